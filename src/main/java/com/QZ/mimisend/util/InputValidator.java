/*
 * Checks the input of the login, password, phone, email and code forms. Each check shows a Toast
 * from a string resource for the first rule that fails and returns false, and the checks run in a
 * fixed order so the user sees one message at a time. It also runs two background jobs.
 * checkForUpdate fetches a version JSON on a worker thread, keeps its fields in static state and
 * posts a result code to a main-thread Handler, which shows an update dialog or an error Toast.
 * cleanExpiredRecords deletes stored trial records, and their files, once they are older than 30
 * days.
 */
package com.QZ.mimisend.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.QZ.mimisend.R;
import com.QZ.mimisend.bean.TrialRecord;
import com.QZ.mimisend.bean.WaiDataDao;
import com.QZ.mimisend.view.DialogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InputValidator {

    /**
     * Like the two fields below, it is written on the update thread before the result message is
     * sent, and read when the handler handles that message.
     */
    private static String versionName;
    private static String downloadUrl;
    private static String versionDes;
    /**
     * Set by the most recent checkForUpdate call; the handler uses it for the dialog and the
     * Toasts.
     */
    private static Activity activity;
    /**
     * A Handler built without a Looper binds to the thread that first initialises this class, so
     * that thread must have a Looper, normally the main thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 10 means the server's version name differs from the installed one.
                case 10:
                    DialogUtils.showVersionUpdateDialog(activity,
                            downloadUrl, versionDes, versionName);
                    break;
                // 11 means the versions match; nothing is shown.
                case 11:
                    break;
                case 102:
                    Toast.makeText(activity, R.string.json_err1,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 103:
                    Toast.makeText(activity, R.string.json_err2,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 104:
                    Toast.makeText(activity, R.string.json_err3,
                            Toast.LENGTH_SHORT).show();
                    break;
                // This also catches what 0, which the update thread sends when the response code
                // is not 200, so that outcome passes silently.
                default:
                    break;
            }
        }

        ;
    };

    public static boolean validateLogin(Context context, String name, String pwd) {
        // The name is checked before the password, so with both blank only the account message
        // appears.
        if (AppUtils.isBlank(name)) {
            Toast.makeText(context, context.getString(R.string.account_edit),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (AppUtils.isBlank(pwd)) {
            Toast.makeText(context, context.getString(R.string.pwd_edit),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public static boolean validateStoredPassword(Context context, String pwd) {
        if (AppUtils.isBlank(pwd)) {
            Toast.makeText(context, context.getString(R.string.pwd_re_et),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        // The stored password is in encoded form, so the typed value is encoded before comparing.
        String storepwd = ConfigStore.getString(context, "password");
        pwd = PasswordEncoder.encode(pwd);
        // Blank input and a wrong password show the same message.
        if (!storepwd.equals(pwd)) {
            Toast.makeText(context, context.getString(R.string.pwd_re_et),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean validatePasswordChange(Context context, String newPassword, String oldPassword) {
        if (AppUtils.isBlank(oldPassword)) {
            Toast.makeText(context, context.getString(R.string.old_pwd_str),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        // The old password is checked against storage before the new password is looked at at all.
        String password = ConfigStore.getString(context, "password");
        if (!password.equals(PasswordEncoder.encode(oldPassword))) {
            Toast.makeText(context, context.getString(R.string.pwd_re),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (AppUtils.isBlank(newPassword)) {
            Toast.makeText(context,
                    context.getString(R.string.repassword_new), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        // Compares plaintexts, so resubmitting the current password as the new one is rejected.
        if (newPassword.equals(oldPassword)) {
            Toast.makeText(context,
                    context.getString(R.string.changpwd_str), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        // The bounds are inclusive: lengths 6 and 16 pass, 5 and 17 fail.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            Toast.makeText(context, context.getString(R.string.set_pwd_et),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean validatePhoneAndCode(Context context, String phone, String code) {
        // Uses the new-phone message rather than the general phone one.
        if (!validateNewPhone(context, phone)) {
            return false;
        }
        if (!validateCode(context, code)) {
            return false;
        }
        return true;
    }


    public static boolean validateEmail(Context context, String email) {
        if (AppUtils.isBlank(email)) {
            Toast.makeText(context, context.getString(R.string.email_et),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // Checked only after the blank check, so isEmail never sees a blank value.
        if (!AppUtils.isEmail(email)) {
            Toast.makeText(context,
                    context.getString(R.string.email_right_et),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean validatePhone(Context context, String phone) {
        if (AppUtils.isBlank(phone)) {
            Toast.makeText(context, context.getString(R.string.phone_edit),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
    /**
     * Same as validatePhone except for the message resource.
     */
    public static boolean validateNewPhone(Context context, String phone) {
        if (AppUtils.isBlank(phone)) {
            Toast.makeText(context, context.getString(R.string.phone_new_edit),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Order: password present, password length 6–16, confirmation present, confirmation equal,
     * phone present, code present.
     */
    public static boolean validateRegistration(Context context, String password, String password2, String code, String phone) {
        if (AppUtils.isBlank(password)) {
            Toast.makeText(context, context.getString(R.string.pwd_edit),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (6 > password.length() || password.length() > 16) {
            Toast.makeText(context,
                    context.getString(R.string.set_pwd_et),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (AppUtils.isBlank(password2)) {
            Toast.makeText(context, context.getString(R.string.set_pwd_re_et),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!password.equals(password2)) {
            Toast.makeText(context,
                    context.getString(R.string.repassword_password),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!validatePhone(context, phone)) {
            return false;
        }
        if (!validateCode(context, code)) {
            return false;
        }

        return true;
    }


    /**
     * The same password rules as registration, without the phone and code checks.
     */
    public static boolean validateNewPassword(Context context, String password, String password2) {
        if (AppUtils.isBlank(password)) {
            Toast.makeText(context, context.getString(R.string.pwd_edit),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (6 > password.length() || password.length() > 16) {
            Toast.makeText(context,
                    context.getString(R.string.set_pwd_et),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (AppUtils.isBlank(password2)) {
            Toast.makeText(context, context.getString(R.string.set_pwd_re_et),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!password.equals(password2)) {
            Toast.makeText(context,
                    context.getString(R.string.repassword_password),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public static boolean validateCode(Context context, String code) {
        if (AppUtils.isBlank(code)) {
            Toast.makeText(context, context.getString(R.string.codestr),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean validateSetPassword(Context context,String password, String password2, String authCode,String phone) {
        if (AppUtils.isBlank(password)) {
            Toast.makeText(context, context.getString(R.string.pwd_edit),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!(6 <= password.length() && password.length() <= 16)) {
            Toast.makeText(context,
                    context.getString(R.string.set_pwd_et),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (AppUtils.isBlank(password2)) {
            Toast.makeText(context, context.getString(R.string.set_pwd_re_et),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        // Because the confirmation's length is checked before equality, a password "abcdef" with
        // confirmation "abc" shows the length message rather than the mismatch message.
        if (!(6 <= password2.length() && password2.length() <= 16)) {
            Toast.makeText(context,
                    context.getString(R.string.set_pwd_et),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!password.equals(password2)) {
            Toast.makeText(context,
                    context.getString(R.string.repassword_password),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!validatePhone(context, phone)) {
            return false;
        }
        if (!validateCode(context, authCode)) {
            return false;
        }
        return true;
    }
    public static void checkForUpdate(Activity activity) {
        // Assigned before the thread starts, so the handler always has an activity when the result
        // arrives.
        InputValidator.activity = activity;
        new Thread() {
            @Override
            public void run() {
                // what starts at 0 and stays 0 when the response code is not 200.
                Message msg = Message.obtain();
                try {
                    URL url = new URL("http://www.update-server.example/update/version.json");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Two-second connect and read timeouts; a timeout is an IOException and is
                    // reported as 103.
                    conn.setConnectTimeout(2000);
                    conn.setReadTimeout(2000);
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        InputStream is = conn.getInputStream();
                        String result = AppUtils.readStreamToString(is);
                        Log.i("Json", result);

                        JSONObject jsonObject = new JSONObject(result);

                        // A missing key throws JSONException, which is reported as 104.
                        versionName = jsonObject.getString("versionName");
                        versionDes = jsonObject.getString("versionDes");
                        String versionCode = jsonObject.getString("versionCode");
                        downloadUrl = jsonObject.getString("downloadUrl");

                        String installedVersionName = AppUtils.getAppVersionName(activity);

                        // Any difference in the name strings, whether the server's is newer or
                        // older, leads to the update dialog.
                        if (!installedVersionName.equals(InputValidator.versionName)) {
                            msg.what = 10;
                        } else {
                            msg.what = 11;
                            // Stores the matching version name only in the up-to-date case.
                            ConfigStore.putString(activity, "versionname",
                                    InputValidator.versionName);
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    msg.what = 102;
                } catch (IOException e) {
                    e.printStackTrace();
                    msg.what = 103;
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 104;
                } finally {
                    // The finally block sends exactly one message per call, whatever the outcome,
                    // so the handler always runs once.
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    public static void cleanExpiredRecords(WaiDataDao dao) {

        new Thread() {
            @Override
            public void run() {
                // Records are deleted from the DAO, not from this local list, so the index loop
                // keeps walking the full snapshot.
                List<TrialRecord> records = dao.loadAll();
                for (int i = 0; i < records.size(); i++) {

                    // The file path is read before the record is deleted, so the file can still be
                    // removed afterwards.
                    String path = records.get(i).c();
                    long time;
                    try {
                        time = AppUtils.parseCompactTime(AppUtils.getCurrentTimeString()) - AppUtils.parseCompactTime(records.get(i).a());
                        // 2,592,000,000 ms is 30 × 86,400,000 ms, that is 30 days.
                        if (time > 2592000000L)//删除检测时间大于一个月的记录
                        {
                            dao.delete(records.get(i));
                            AppUtils.deleteFile(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

}
