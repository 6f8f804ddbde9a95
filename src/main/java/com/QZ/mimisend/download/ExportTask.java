/*
 * Encrypts a chosen file into a new .qz copy on a background thread, then hands that copy to the
 * system share sheet, saves a record of it in the local database and submits a report about it.
 * onPreExecute shows a loading dialog that cannot be cancelled. doInBackground does the encryption
 * and stores the result path in the outputPath field. onPostExecute reads that field only when
 * encryption succeeded. The key and type given to the constructor go unchanged into the saved
 * FileRecord, and the key is also written to ConfigStore before sharing.
 */
package com.QZ.mimisend.download;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.widget.Toast;

import com.QZ.mimisend.R;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.bean.FileRecord;
import com.QZ.mimisend.bean.UserDataDao;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileOpener;
import com.QZ.mimisend.util.FileUtils;
import com.QZ.mimisend.view.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class ExportTask extends AsyncTask<Void, Integer, Boolean> {
    private Activity activity;
    private UserDataDao userDataDao;
    private LoadingDialog loadingDialog;
    private String filePath = "";
    /**
     * Set by doInBackground only after the encrypted file is confirmed on disk and empty
     * otherwise, which is why onPostExecute reads it only on success.
     */
    private String outputPath = "";
    private String key;

    /**
     * Copied into every FileRecord this task saves.
     */
    private int type = 0;
    private boolean cancelable = false;// 是否可以被取消

    public ExportTask(Activity activity, String filePath, String key, int type, UserDataDao userDataDao) {
        this.activity = activity;
        this.filePath = filePath;
        this.userDataDao = userDataDao;
        this.key = key;
        this.type = type;
        loadingDialog = new LoadingDialog(this.activity);
    }

    private void shareFile(String filePath) {
        // This share passes a content URI; other screens' intents still carry file URIs and need the check off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//应对官方的StrictMode
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Stored under "koukey" before the chooser opens, so it is written whether or not the user
        // completes the share.
        ConfigStore.putString(activity, "koukey", key);
        File file = new File(filePath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FileOpener builds the URI for the encrypted copy, and the read grant flag lets the
        // chosen app open it.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileOpener.getFileUri(activity, file));
        shareIntent.setType("*/*");//此处可发送多种文件
        activity.startActivity(Intent.createChooser(shareIntent, "发送到（部分APP不支持大文件传输）"));
        // The record is saved right after the chooser is launched, not after a target is picked,
        // so dismissing the chooser still leaves a record.
        saveRecord(filePath);
    }

    /**
     * Sends the file's extension and name, a formatted current time, the stored user id and the
     * device id through AccountActionHandler. It runs on the UI thread after shareFile, with the
     * same encrypted path.
     */
    private void reportFile(String filePath) {
        String userid = ConfigStore.getString(activity, "userid");
        File file = new File(filePath);
        String fileSuffix = AppUtils.getFileExtension(file);
        String dateTime = AppUtils.formatDateTime(System.currentTimeMillis());
        new AccountActionHandler(activity, activity.getString(R.string.data_collection)).submitDataCollection(userid, fileSuffix, file.getName(), dateTime, AppUtils.getDeviceId(activity));
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean success = false;
        try {
            // A file the codec already recognises as its own is not encrypted again, so success
            // stays false and the user sees the error toast.
            if (!EncryptedFileCodec.isEncryptedFile(filePath)) {//判断是否为本软件加密文件
                File file = new File(filePath);
                // Example: /x/photo.jpg becomes <directory FileUtils returns for 7>/photo.jpg.qz,
                // which keeps the original name and adds the suffix.
                String outputPath = FileUtils.getSaveDirectory(activity, 7, "", "") + File.separator + file.getName() + ".qz";
                boolean encrypted = EncryptedFileCodec.encryptToFileAlt(filePath, outputPath);
                File outputFile = new File(outputPath);
                // Both checks must pass: the codec must report success and the output must exist.
                // A true return with no file on disk still counts as failure.
                if (outputFile.exists()) {
                    this.outputPath = outputPath;
                    success = encrypted;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    protected void onPreExecute() {
        loadingDialog.setCancelable(cancelable); //判断是否可以被取消，一般是false
        loadingDialog.setMessage("正在执行...");
        loadingDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        loadingDialog.dismiss();
        if (success) {
            // Records whether the last export succeeded, on both branches.
            ConfigStore.putBoolean(activity, "isfan", true);
            shareFile(outputPath);
            reportFile(outputPath);
        } else {
            ConfigStore.putBoolean(activity, "isfan", false);
            Toast.makeText(activity, R.string.jie_err3, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a FileRecord from the file at that path and inserts it through UserDataDao. The
     * record holds the file's size in bytes as a string, the current time and weekday, and this
     * task's type and key.
     */
    public void saveRecord(String filePath) {
        FileRecord record = new FileRecord();
        record.setFileName(new File(filePath).getName());
        record.setType(type);
        record.setFilePath(filePath);
        record.setCreateTime(AppUtils.getCurrentTimeString());
        record.setKey(key);
        record.setWeekday(AppUtils.getWeekdayName());
        record.setSize(Long.toString(new File(filePath).length()));
        userDataDao.insert(record);
    }

}
