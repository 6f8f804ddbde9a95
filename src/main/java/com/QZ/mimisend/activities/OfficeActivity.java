/*
 * Shows a document named by the "filepath" intent extra inside a TbsReaderView added full-size to
 * the root layout. initView binds the views, creates the reader, derives the file name and calls
 * openFile. openFile asks the reader to prepare for the file's extension and opens the file only
 * if that succeeds. onDestroy stops the reader.
 */
package com.QZ.mimisend.activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.QZ.mimisend.R;
import com.QZ.mimisend.util.UiHelper;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class OfficeActivity extends BaseActivity implements TbsReaderView.ReaderCallback {
    @BindView(R.id.rl_root)
    RelativeLayout rootRl;
    private TbsReaderView readerView;
    private String filePath,fileName;
    private File file;

    @Override
    public int getLayoutId() {
        return R.layout.activity_office;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        readerView = new TbsReaderView(this, this);
        rootRl.addView(readerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        filePath = getIntent().getStringExtra("filepath");
        file = new File(filePath);
        fileName = file.getName();
        openFile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reader is stopped after the base class teardown, ending its use of the opened file.
        readerView.onStop();
    }

    @Override
    protected void onStart() {
        UiHelper.addContentFragment(OfficeActivity.this,rootRl);
        super.onStart();
    }

    private void openFile(){
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        // The reader takes a temp directory as well as the file; the external storage root is
        // used.
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        // preOpen with the extension returns false for a type the reader cannot handle, and in
        // that case nothing is opened.
        if (readerView.preOpen(getFileExtension(fileName), false)) {
            readerView.openFile(bundle);
        }
    }

    /**
     * Returns the text after the last dot, so "report.docx" gives "docx". A name without a dot
     * gives the whole name, since lastIndexOf returns -1 and substring starts at 0.
     */
    private String getFileExtension(String fileName) {
        return fileName.substring((fileName.lastIndexOf(".") + 1));
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

}
