/*
 * Full-width bottom popup for one row of the send history, with two actions. One shares the
 * exported file again through the system chooser; the other shares the file name and key as text
 * through AppUtils.sendFile. The constructor fills the layout and wires its three clickable rows
 * to onClick. Every click first dismisses the popup and then acts on the row's id, so the cancel
 * row only closes it.
 */
package com.QZ.mimisend.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.QZ.mimisend.R;
import com.QZ.mimisend.base.BaseApplication;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.FileOpener;

import java.io.File;

/**
 * Popup of a send-history row: sends the exported file again, or its key. Reuses the forget_popu
 * layout with its rows relabelled, as ChoosePhotoPopupWindow does.
 */
public class ResendPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private String key;
    /**
     * Name only; the file is looked up under BaseApplication.getSendPath() when the row is
     * clicked.
     */
    private String fileName;

    public ResendPopup(Context context, String key, String fileName) {
        super(context);
        this.context = context;
        this.key = key;
        this.fileName = fileName;
        View contentView = LayoutInflater.from(context).inflate(R.layout.forget_popu, null);
        ((TextView) contentView.findViewById(R.id.title)).setText(fileName);
        ((TextView) contentView.findViewById(R.id.phone)).setText(R.string.send_again);
        ((TextView) contentView.findViewById(R.id.email)).setText(R.string.send_key_to);
        contentView.findViewById(R.id.relate2).setOnClickListener(this);
        contentView.findViewById(R.id.relate3).setOnClickListener(this);
        contentView.findViewById(R.id.cancal).setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input, including the back key.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0x33000000));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.relate2:
                File file = new File(BaseApplication.getSendPath(), fileName);
                // Existence is checked at click time; a missing file shows a toast instead of
                // starting a share with no content.
                if (file.exists()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Lets the receiving app read the content Uri produced by
                    // FileOpener.getFileUri.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileOpener.getFileUri(context, file));
                    // Any MIME type is declared, since the file's real type is not determined
                    // here.
                    shareIntent.setType("*/*");
                    context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.send_again)));
                } else {
                    Toast.makeText(context, R.string.file_unexit, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relate3:
                // The cast requires the popup to be built with an Activity as its context.
                AppUtils.sendFile((Activity) context, fileName, key);
                break;
        }
    }
}
