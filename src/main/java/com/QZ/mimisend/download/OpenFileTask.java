/*
 * Checks a password against an encrypted file and, if it matches, decrypts the file into the app
 * directory and opens it, all behind a loading dialog that cannot be cancelled. doInBackground
 * returns a string that is either a status code or a path. onPostExecute branches on that string
 * to update the caller's dialog, its status text and the activity.
 */
package com.QZ.mimisend.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.QZ.mimisend.R;
import com.QZ.mimisend.bean.WaiDataDao;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.util.FileOpener;
import com.QZ.mimisend.view.loadingdialog.view.LoadingDialog;

import java.io.File;

public class OpenFileTask extends AsyncTask<Void, Integer, String> {
    private Activity activity;
    private TextView statusText;
    private AlertDialog dialog;
    private String filePath = "";
    private String password = "";
    private WaiDataDao recordDao;
    private LoadingDialog loadingDialog;
    private boolean cancelable = false;// 是否可以被取消

    public OpenFileTask(Activity activity, TextView statusText, AlertDialog dialog, String filePath, String password, WaiDataDao recordDao) {
        this.activity = activity;
        this.statusText = statusText;
        this.dialog = dialog;
        this.filePath = filePath;
        this.recordDao = recordDao;
        this.password = password;
        loadingDialog = new LoadingDialog(this.activity);
    }

    @Override
    protected String doInBackground(Void... params) {
        // Result codes: "0" means an exception or failure, "1" means the file did not verify with
        // this password, and any other value is the path of the decrypted file.
        String outputPath = "0";//默认失败
        try {
            // The key is set on the codec class first because verifyFile and decryptToAppDir are
            // then called statically with only the file path.
            EncryptedFileCodec.setCipherKey(password);//设置密码
            if (EncryptedFileCodec.verifyFile(filePath)) {//密码方式提取内容验证文件完整性
                outputPath = EncryptedFileCodec.decryptToAppDir(activity, filePath);
            } else {//密码错误
                outputPath = "1";
            }
        } catch (Exception e) {
            e.printStackTrace();
            outputPath = "0";
        }
        return outputPath;
    }

    @Override
    protected void onPreExecute() {
        loadingDialog.setCancelable(cancelable); //判断是否可以被取消，一般是false
        loadingDialog.setMessage("正在执行...");
        loadingDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String path) {
        loadingDialog.dismiss();
        if (path.equals("0")) {
            dialog.dismiss();
            statusText.setText(R.string.error_1);
        } else if (path.equals("1")) {
            // The password dialog stays open on a wrong password so the user can try again.
            Toast.makeText(activity, R.string.error_4, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            FileOpener.openFile(activity, new File(path));
            Toast.makeText(activity, R.string.open_mi, Toast.LENGTH_SHORT).show();
            // The calling activity is closed once the decrypted file has been handed to the
            // viewer.
            activity.finish();
        }
    }
}
