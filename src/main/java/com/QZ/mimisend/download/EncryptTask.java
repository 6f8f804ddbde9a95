/*
 * Encrypts the user's selected files in the background behind a non-cancelable loading dialog.
 * Files the codec already sees as encrypted are skipped, and every other file goes to
 * encryptToAppDir. On success, a FileData row records the file's name, modified time, size and
 * original path; DecryptTask later looks up this row by name to restore the file. The returned
 * flag is the result of the last encryption attempted, and only true leads to a toast, a
 * media-scan broadcast and the shared completion callback.
 */
package com.QZ.mimisend.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.QZ.mimisend.bean.DataCallback;
import com.QZ.mimisend.bean.FileData;
import com.QZ.mimisend.bean.FileDataDao;
import com.QZ.mimisend.biz.DatabaseManager;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.view.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EncryptTask extends AsyncTask<Void, Integer, Boolean> {
    private boolean cancelable=false;

    /**
     * Static and shared by every EncryptTask; it must be set before a successful run, because
     * onPostExecute calls it without a null check.
     */
    public static DataCallback completionCallback;
    public static void setCallback(DataCallback callback){
        completionCallback=callback;
    }

    private LoadingDialog loadingDialog;

    private Activity activity;
    private ListView listView;
    private BaseAdapter adapter;
    private FileDataDao fileDao;

    public List<Integer> selectedIndexes = new ArrayList<>();
    List<File> files=new ArrayList<>();

    public EncryptTask(Activity activity, List<Integer> selectedIndexes,List<File> files, ListView listView, BaseAdapter adapter) {
      this.activity=activity;
      this.selectedIndexes=selectedIndexes;
      this.files=files;
      this.listView=listView;
      this.adapter=adapter;
      fileDao= DatabaseManager.getInstance().refreshSession().getFileDataDao();
      loadingDialog=new LoadingDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setMessage("正在加密中...");
        loadingDialog.show();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result=false;
        // result is overwritten for each attempted file, so one failure after an earlier success
        // yields false and no success feedback; skipped files and IOException files leave it
        // unchanged.
        for (int i = 0; i < selectedIndexes.size(); i++) {
            String path=files.get(selectedIndexes.get(i)).getAbsolutePath();
            try {
                if (!EncryptedFileCodec.isEncryptedFile(path)) {
                    result=EncryptedFileCodec.encryptToAppDir(activity, path);
                    if(result) saveFileRecord(path);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Reads the file's metadata at call time, which is after encryption has returned. lastModified
     * is epoch milliseconds, and both it and the size are stored as decimal strings, so a
     * 2048-byte file gives "2048".
     */
    private void saveFileRecord(String oldfilepath){
        File file=new File(oldfilepath);
        FileData data=new FileData();
        data.setFilename(file.getName());
        long lastmodified=file.lastModified();
        long filelength=file.length();
        data.setModifiedTime(""+lastmodified);
        data.setFileSize(""+filelength);
        data.setOldfilepath(oldfilepath);
        fileDao.insert(data);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // When result is false, including for an empty selection, the dialog just closes with no
        // message.
        loadingDialog.dismiss();
        if (result) {
            Toast.makeText(activity, "加密成功", Toast.LENGTH_SHORT).show();
            Uri intentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, intentUri);
            activity.sendBroadcast(intent);
            completionCallback.onFinished();
        }
    }
}
