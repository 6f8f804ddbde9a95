/*
 * Decrypts the user's selected files in the background behind a non-cancelable loading dialog,
 * then reports one outcome on the UI thread. Each selected index picks a file from files, and only
 * files the codec recognises as encrypted with layout 1 are decrypted. A FileData row, found by
 * the file's name, supplies the original path. With that path, decryptFileAndDeleteSource is
 * called on it; without it, the file is decrypted in place; the row is deleted either way. The
 * outcome code maps to a toast, and success also sends a media-scan broadcast and calls the shared
 * completion callback.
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

import com.QZ.mimisend.R;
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

import org.greenrobot.greendao.query.QueryBuilder;

public class DecryptTask extends AsyncTask<Void, Integer, Integer> {
    private boolean cancelable=false;

    /**
     * Static, so one callback serves every DecryptTask; it must be set before a run that ends in
     * DECRYPT_SUCCESS, since onPostExecute calls it without a null check.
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

    public DecryptTask(Activity activity, List<Integer> selectedIndexes,List<File> files, ListView listView, BaseAdapter adapter) {
      this.activity=activity;
      this.selectedIndexes=selectedIndexes;
      this.files=files;
      this.listView=listView;
      this.adapter=adapter;
      // refreshSession is called at construction, so the DAO belongs to the session current when
      // the task is built, not when it runs.
      fileDao= DatabaseManager.getInstance().refreshSession().getFileDataDao();
      loadingDialog=new LoadingDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setMessage("正在解密中...");
        loadingDialog.show();
        super.onPreExecute();
    }

    /**
     * DECRYPT_FAIL equals 0, the starting value of result, so it is what an empty selection or an
     * IOException on every file reports.
     */
    private static final int DECRYPT_FAIL=0;
    private static final int DECRYPT_SUCCESS=1;
    private static final int RECEIVED_ENCRYPTED_FILE=2;
    private static final int NOT_ENCRYPT_FILES=3;

    @Override
    protected Integer doInBackground(Void... params) {
        int result=0;
        // result is overwritten for each file, so only the last file that finished without an
        // IOException decides the message. For example, an unencrypted file selected after a
        // decrypted one reports NOT_ENCRYPT_FILES.
        for (int i =0; i < selectedIndexes.size(); i++) {
            String path=files.get(selectedIndexes.get(i)).getAbsolutePath();
            try {
                if (EncryptedFileCodec.isEncryptedFile(path)) {
                    // Layout 1 is the only value decrypted; any other layout yields
                    // RECEIVED_ENCRYPTED_FILE and leaves the file untouched.
                    if(EncryptedFileCodec.readLayoutFromFile(path)==1){
                    String oldfilePath="";
                    QueryBuilder<FileData> query=fileDao.queryBuilder();
                    // Rows match on bare file name only, and the first match wins if several share
                    // a name; with no match oldfilePath stays empty, which selects in-place
                    // decryption.
                    query.where(FileDataDao.Properties.Filename.eq(new File(path).getName()));
                    List<FileData> records=query.list();
                    if(records.size()!=0){
                        oldfilePath=records.get(0).getOldfilepath();
                    }
                    if(oldfilePath.equals("")){
                       EncryptedFileCodec.decryptFileInPlace(path);
                    }else{
                        EncryptedFileCodec.decryptFileAndDeleteSource(path,oldfilePath);
                    }
                    // The row is deleted only after decryption returns, so an IOException from the
                    // codec keeps the row for a later attempt.
                    if(records.size()!=0){
                        fileDao.delete(records.get(0));
                    }
                        result=DECRYPT_SUCCESS;
                    }else{
                        result=RECEIVED_ENCRYPTED_FILE;
                    }
                } else {
                    result=NOT_ENCRYPT_FILES;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    @Override
    protected void onPostExecute(Integer result) {
        loadingDialog.dismiss();
            switch (result) {
                case DECRYPT_FAIL:
                    Toast.makeText(activity, R.string.error_1, Toast.LENGTH_SHORT).show();
                    break;
                case DECRYPT_SUCCESS:
                    // Asks the media scanner to rescan from the storage root so the changed files
                    // are picked up by other apps.
                    Uri intentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, intentUri);
                    activity.sendBroadcast(intent);
                    Toast.makeText(activity, R.string.jie_scuess, Toast.LENGTH_SHORT).show();
                    completionCallback.onFinished();
                    break;
                case RECEIVED_ENCRYPTED_FILE:
                    Toast.makeText(activity,R.string.jie_err4, Toast.LENGTH_SHORT).show();
                    break;
                case NOT_ENCRYPT_FILES:
                    Toast.makeText(activity, R.string.jie_err1, Toast.LENGTH_SHORT).show();
                    break;
            }
    }
}
