/*
 * Opens a file handed in by an intent: the data URI becomes a path, and only a path containing
 * ".qz" goes on; anything else, including no data, gets a toast. For such a path a product code
 * and a layout number are read through EncryptedFileCodec, an invite request is sent with the code
 * and the device id, and the layout number picks which dialog gets the TextView, path, dao and
 * code. Expired records in the dao are cleaned last.
 */
package com.QZ.mimisend.activities;

import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.QZ.mimisend.R;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.bean.WaiDataDao;
import com.QZ.mimisend.biz.DatabaseManager;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.InputValidator;
import com.QZ.mimisend.view.DialogUtils;

import java.io.File;

public class OpenActivity extends BaseActivity {
    String filePath;
    WaiDataDao dao;
    AccountActionHandler adRequest;
    @BindView(R.id.tv)
    TextView text;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open;
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
       dao = DatabaseManager.getInstance().refreshSession().getWaiDataDao();
        text = (TextView) findViewById(R.id.tv);
        Uri uri = getIntent().getData();
        if (uri != null) {
            filePath = uri.getPath();
            // An opaque URI has no path, so the whole URI string is used instead.
            if (filePath == null) {
                filePath = uri.toString();
            }
        }

        if (filePath != null && filePath.contains(".qz")) {
            String productcode = "";

            // A path with no file behind it is mapped onto external storage: with sdpath
            // /storage/emulated/0, /external_files/a.qz becomes /storage/emulated/0/a.qz;
            // /external_files is tried first because replacing /external alone would leave
            // /storage/emulated/0_files/a.qz.
            if (!new File(filePath).exists()) {
                String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (!filePath.contains(sdpath)) {
                    if (filePath.contains("/external_files")) {
                        filePath = filePath.replace("/external_files", sdpath);
                    } else {
                        filePath = filePath.replace("/external", sdpath);
                    }
                }
                // Cutting at the last sdpath drops whatever came before it, e.g.
                // /x/storage/emulated/0/a.qz becomes /storage/emulated/0/a.qz; without sdpath the
                // path is kept as is.
                int beginIndex = filePath.lastIndexOf(sdpath);
                if (beginIndex >= 0) {
                    filePath = filePath.substring(beginIndex);
                }
            }
            try {
                // If the read throws, productcode stays empty and is still sent below; a code that
                // is not alphanumeric becomes 10000.
                productcode = EncryptedFileCodec.readProductCode(filePath);
                if (AppUtils.isAlphanumeric(productcode) == false) {
                    productcode = "10000";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String uniId = AppUtils.getDeviceId(this);
            adRequest = new AccountActionHandler(this, getString(R.string.ad_adress));
            adRequest.submitInvite(productcode, "DecryptAD", uniId);
            try {
                // Layout 3 opens the ad input dialog and 2 the confirm dialog; other values open
                // nothing, and the file is read again for the second test.
                if (EncryptedFileCodec.readLayoutFromFile(filePath) == 3) {

                    DialogUtils.showAdInputDialogFromActivity(this, text, filePath, dao, productcode);
                } else if (EncryptedFileCodec.readLayoutFromFile(filePath) == 2) {

                    DialogUtils.showConfirmDialog(this, text, filePath, dao, productcode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            InputValidator.cleanExpiredRecords(dao);
        } else {
            Toast.makeText(this, "你打开的不是私密文件", Toast.LENGTH_LONG).show();
        }
    }
}
