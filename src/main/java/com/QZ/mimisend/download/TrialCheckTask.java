/*
 * Checks whether a protected file may be opened once more, counting opens per file in a local
 * TrialRecord table, then either opens it or reports why not. The password is set as the codec key
 * before any read of the file. A file passes if its integrity check succeeds, the current time
 * lies between the create and modify times it carries, and its open count is below the limit
 * stored in it. A signature with no record starts a new record at count 1. Files that fail the
 * time or count check are deleted, and the outcome code drives the dialog, the label and the
 * activity on the UI thread.
 */
package com.QZ.mimisend.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.QZ.mimisend.R;
import com.QZ.mimisend.bean.TrialRecord;
import com.QZ.mimisend.bean.WaiDataDao;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.FileOpener;
import com.QZ.mimisend.view.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.util.List;

public class TrialCheckTask extends AsyncTask<Void, Integer, Integer> {
    private boolean cancelable=false;

    private LoadingDialog loadingDialog;

    private Activity activity;
    private AlertDialog dialog;
    private TextView integralView;
    private String filePath;
    private String password;
    private WaiDataDao dao;

    public TrialCheckTask(Activity activity, TextView integralView, AlertDialog dialog, String filePath, String password, WaiDataDao dao) {
      this.activity=activity;
      this.integralView=integralView;
      this.dialog=dialog;
      this.filePath=filePath;
      this.dao=dao;
      this.password=password;
      loadingDialog=new LoadingDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setMessage("正在执行...");
        loadingDialog.show();
        super.onPreExecute();
    }

    private static final int SHIBAI_OR_LUOSHUI=0;
    private static final int SCUESS=1;
    private static final int NOCHANCE_OR_EXPIRED=2;
    private static final int DELETED_OR_WAIGAUSING=3;
    private static final int FILE_BEPOCHANED=4;

    @Override
    protected Integer doInBackground(Void... params) {
        int result=0;
        // result reported if a later step throws
        int errorResult=SHIBAI_OR_LUOSHUI;
        try{
            EncryptedFileCodec.setCipherKey(password);
            if(!EncryptedFileCodec.verifyFile(filePath)){
                result=FILE_BEPOCHANED;
                return result;
            }
            String salt_code= EncryptedFileCodec.readSignature(filePath);
            // Records are keyed by the file's signature stored in SaltPwd, and the first match is
            // used.
            List<TrialRecord> list=dao.queryBuilder().where(WaiDataDao.Properties.SaltPwd.eq(salt_code)).list();

            // The else-if below is also reached when a record matches but verifySignature fails,
            // so such a file is handled as if it had no record.
            if(list.size()>0 && EncryptedFileCodec.verifySignature(filePath,list.get(0).getSaltPwd())){
                // Both times are compared in the number form returned by parseCompactTime. The
                // window is open when the create time is before now and the modify time is after
                // now; a time equal to now at either end counts as outside.
                if(EncryptedFileCodec.readCreateTime(filePath)-AppUtils.parseCompactTime(AppUtils.getCurrentTimeString())<0 && EncryptedFileCodec.readModifyTime(filePath)-AppUtils.parseCompactTime(AppUtils.getCurrentTimeString())>0) {
                    TrialRecord r = list.get(0);
                    int count=r.getCount();
                    // The value from readStoredSize serves as the allowed number of opens. With 3
                    // stored, a count of 2 gives 1, so the open proceeds and the count becomes 3;
                    // the next check gives 0 and the file is deleted.
                    if(EncryptedFileCodec.readStoredSize(filePath)-count<=0){
                        result=NOCHANCE_OR_EXPIRED;
                        // errorResult is set before deleteFile so that an exception from the
                        // deletion still reports NOCHANCE_OR_EXPIRED.
                        errorResult=NOCHANCE_OR_EXPIRED;
                        AppUtils.deleteFile(filePath);
                        return result;
                    }
                    // Set before the update, so if dao.update throws, the task still reports
                    // success and the file is opened.
                    errorResult=SCUESS;
                    r.setCount(count + 1);
                    dao.update(r);
                    result=SCUESS;
                }else{
                    // Outside the time window the file is deleted; setting errorResult first keeps
                    // this code if the deletion throws.
                    errorResult=DELETED_OR_WAIGAUSING;
                    AppUtils.deleteFile(filePath);
                    result=DELETED_OR_WAIGAUSING;
                }
            }else if(EncryptedFileCodec.readCreateTime(filePath)-AppUtils.parseCompactTime(AppUtils.getCurrentTimeString())<0 && EncryptedFileCodec.readModifyTime(filePath)-AppUtils.parseCompactTime(AppUtils.getCurrentTimeString())>0) {
                // A first open inserts a record with count 1, so that open already counts against
                // the limit.
                TrialRecord r = new TrialRecord();
                r.setCreateTime(AppUtils.getCurrentTimeString());
                r.setFilename(new File(filePath).getName());
                r.setFilePath(filePath);
                r.setCount(1);
                r.setSaltPwd(EncryptedFileCodec.readSignature(filePath));
                dao.insert(r);
                result=SCUESS;
            }else{
                errorResult=DELETED_OR_WAIGAUSING;
                AppUtils.deleteFile(filePath);
                result=DELETED_OR_WAIGAUSING;
            }
        }catch(Exception e){
            result=errorResult;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        loadingDialog.dismiss();
            // FILE_BEPOCHANED only shows a toast and leaves the dialog open; every other failure
            // closes the dialog and puts its message in integralView instead.
            switch (result) {
                case FILE_BEPOCHANED:
                    Toast.makeText(activity, R.string.error_4, Toast.LENGTH_SHORT).show();
                    break;//文件受损
                case SCUESS:
                    // On success, the file is opened first, then the prompt dialog closes and the
                    // hosting activity finishes.
                    FileOpener.openFile(activity, new File(filePath));
                    dialog.dismiss();
                    activity.finish();
                    break;//执行成功
                case NOCHANCE_OR_EXPIRED:
                    dialog.dismiss();
                    integralView.setText(R.string.error_2);
                    break;//机会用完
                case DELETED_OR_WAIGAUSING:
                    dialog.dismiss();
                    integralView.setText(R.string.error_3);
                    break;
                case SHIBAI_OR_LUOSHUI:
                    dialog.dismiss();
                    integralView.setText(R.string.error_1);
                    break;
            }
    }
}
