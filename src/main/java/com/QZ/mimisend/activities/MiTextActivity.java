/*
 * Turns a short typed message into a JPEG picture and sends it through a share dialog. On submit,
 * a logged-in user's text is rendered from the EditText to a bitmap and written to the app's save
 * directory. ShareSettingsDialog then collects recipient, pin and duration before ExportTask runs
 * with the picture path and the session's UserDataDao. Login state and the gesture flag are
 * reloaded in onResume, and they decide whether submit saves or redirects. The image path and
 * recipient of the last send stay in fields so the one-shot "isfan" dialog can reuse them.
 */
package com.QZ.mimisend.activities;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.bean.UserDataDao;
import com.QZ.mimisend.biz.DatabaseManager;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.download.ExportTask;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileUtils;
import com.QZ.mimisend.view.ShareSettingsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MiTextActivity extends BaseActivity {
    @BindView(R.id.et_mi)
    EditText mitext;
    @BindView(R.id.relate_text)
    RelativeLayout textLayout;
    String  recipient;
    String  tag;
    int times;
    private String imagePath;
    /**
     * Returns early with a toast on empty text; text of 300 or more characters after trimming is
     * refused, so 299 is the longest accepted length.
     */
    private void saveTextAsImage()  {
        String text = mitext.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.micontent, Toast.LENGTH_LONG).show();
            return;
        }
        if (text.length()<300){
            // The DAO is fetched from a refreshed session on each save and later handed to
            // ExportTask.
            userDao=DatabaseManager.getInstance().refreshSession().getUserDataDao();
            Bitmap bitmap = AppUtils.viewToBitmap(mitext);
            Date date = new Date(System.currentTimeMillis());
            // File names carry only the time of day, so a save at 14:05:09 ends in 14_05_09.jpg.
            // Two saves within the same second therefore target the same path, and
            // FileOutputStream overwrites the first.
            SimpleDateFormat format = new SimpleDateFormat("HH_mm_ss");
            String time = format.format(date);

            String pictureName = File.separator + "文本消息"+time+".jpg";
            String saveDirectory = FileUtils.getSaveDirectory(this, 7, "", "");
            String picturePath = saveDirectory + pictureName;

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(picturePath);
                // Quality 100 keeps the rendered text as sharp as JPEG allows; a write failure is
                // only logged, and the flow still continues to the dialog.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            imagePath = picturePath;

            // The text is cleared only after the dialog is built, since the bitmap was already
            // captured from it.
            showSendDialog();
            mitext.setText("");
        }else {
            Toast.makeText(this,"字体不得超过300个字",Toast.LENGTH_SHORT).show();
        }

    }

    UserDataDao userDao;
    boolean loggedIn=false;
    boolean gestureChecked=false;

    private void showSendDialog() {

        ShareSettingsDialog dialog = new ShareSettingsDialog(this, R.style.dialog,
                new ShareSettingsDialog.ShareDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean isPinDuration, String phone, String duration,
                                          String pin, boolean bYI) {
                        try {
                            // An image that is already encrypted is not sent again; a layout value
                            // of 0 or 1 shows jie_err2, and the dialog stays open.
                            if (EncryptedFileCodec.isEncryptedFile(imagePath)) {

                                if (EncryptedFileCodec.readLayoutFromFile(imagePath)==1||EncryptedFileCodec.readLayoutFromFile(imagePath)==0){
                                    Toast.makeText(MiTextActivity.this,R.string.jie_err2,Toast.LENGTH_SHORT).show();
                                }


                            } else {
                                // Nothing happens unless isPinDuration is true. With bYI, the send
                                // uses tag "0", zero times and a 2 in the config; otherwise it
                                // uses the user's pin and duration with a 3.
                                if (isPinDuration) {
                                    if (bYI) {
                                        recipient = phone;
                                        tag = "0";
                                        times=0;
                                        AppUtils.saveSendConfig(MiTextActivity.this,recipient, (short) 1, (short) 2, times,tag,ConfigStore.getString(MiTextActivity.this,"invitecode"));
                                        new ExportTask(MiTextActivity.this, imagePath, recipient, times,userDao).execute();
                                        dialog.dismiss();
                                    } else {
                                        recipient = phone;
                                        tag = pin;
                                        times =Integer.parseInt(duration);
                                        // Only durations from 1 to 999 are accepted: 5 sends,
                                        // while 0 or 1000 shows jie_err5 and keeps the dialog open
                                        // for correction.
                                        if (times<1000&&times>0) {
                                            AppUtils.saveSendConfig(MiTextActivity.this,recipient, (short) 1, (short) 3, times,tag,ConfigStore.getString(MiTextActivity.this,"invitecode"));
                                            new ExportTask(MiTextActivity.this, imagePath, recipient, times,userDao).execute();
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(MiTextActivity.this, R.string.jie_err5, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
        dialog.show();
    }

    @Override
    protected void onResume() {
        // The flag is reset right after the dialog is shown, so the dialog appears once each time
        // "isfan" is set.
        if (ConfigStore.getBoolean(this,"isfan")){
            setFanDialog();
            ConfigStore.putBoolean(this,"isfan",false);
        }
        loggedIn= ConfigStore.getBoolean(this,"loginstate");
        gestureChecked=ConfigStore.getBoolean(this,"ischeck");
        super.onResume();
    }

    @OnClick(R.id.back)
    public void onback() {
        onBackPressed();
    }

    @OnClick(R.id.submit)
    public void onsubmit() {
        // Without a login, the user is sent to the gesture or login screen, chosen by the gesture
        // flag read in onResume.
        if (loggedIn){
            saveTextAsImage();
        }else {
            AppUtils.openGestureOrLogin(this,gestureChecked);
        }
    }
    public  void setFanDialog(){
        AppUtils.showSendDialog(this,imagePath,recipient);
    }
    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mi_text;
    }
}
