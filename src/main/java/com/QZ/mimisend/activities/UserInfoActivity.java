/*
 * Shows the user's profile fields and lets each one be edited through its own dialog, date picker
 * or photo flow. Each edit updates the on-screen label and then sends a single-field update
 * through updateUserInfo, with every other field passed as "". initData fills the labels from
 * ConfigStore and computes photoPath, the one avatar file that the camera, crop and resize steps
 * all write to and read back from. ButterKnife.bind runs inside initData, so the bound view fields
 * stay null until it has run. Avatar results come back through onActivityResult, routed by request
 * code: 1 for the camera, 9162 to start cropping a gallery pick, and 6709 for the crop's outcome.
 */
package com.QZ.mimisend.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.biz.ChoosePhotoPopupWindow;
import com.QZ.mimisend.crop.CropHelper;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileUtils;
import com.QZ.mimisend.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.touxiang)
    CircleImageView touxiang;
    @BindView(R.id.birth)
    TextView birth_tv;
    @BindView(R.id.phone_bang)
    TextView phone_tv;
    @BindView(R.id.name)
    TextView username_tv;
    @BindView(R.id.email_bang)
    TextView email_tv;
    @BindView(R.id.gender)
    TextView gender_tv;
    /**
     * Recreated on every avatar tap and kept here so avatarClickListener can dismiss it, so it
     * must be set before any popup button fires.
     */
    ChoosePhotoPopupWindow avatarPopup;
    /**
     * Replaced by a new handler on each updateUserInfo call, so it only ever holds the most recent
     * one.
     */
    AccountActionHandler userInfoUpdater;
    /**
     * Set once in initData and shared by the camera, crop and resize paths, which all overwrite
     * this same file in place.
     */
    String photoPath;
    /**
     * Gives text such as 1999-01-05, which is shown in birth_tv and then read back from the label
     * as the birth value that is sent.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Starts at the current time and is overwritten by every date pick, so it is the date the
     * picker opens on. The picker's upper limit is today.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);

    /**
     * The layout must contain every id that the binding class looks up, because a required view
     * that is missing makes binding fail.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    /**
     * 图片裁切：以图片中心为中心，最大化裁切一边
     */
    public void cropToSquare(Bitmap bitmap, String photoPath) {
        // Without a bitmap nothing is written, and the avatar view keeps what it already shows.
        if (bitmap == null) {
            return;
        }
        // Worked example: a 640x480 image gives retX = (640 - 480) / 2 = 80 and retY = 0, so a
        // 480x480 square starting at column 80 is cut. A 480x640 image gives retX = 0 and retY =
        // 80. A square image is kept whole from (0, 0).
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int retX;//基于原图，取正方形左上角x坐标
        int retY;
        retX = w > h ? (w - h) / 2 : 0;//宽大于高，x轴裁剪坐标有值,保证图片正中间裁剪正方形
        retY = w > h ? 0 : (h - w) / 2;
        //宽大于高，则以高的大小裁剪正方形，最后裁剪正中间部分
        Bitmap squareBitmap = Bitmap.createBitmap(bitmap, retX, retY, w > h ? h :
                w, w > h ? h : w, null, false);
        // The square overwrites the file at photoPath. A failure is only printed, and the method
        // still goes on to show whatever the file then holds.
        try {
            File file = new File(photoPath);
            FileOutputStream out = new FileOutputStream(file);
            if (squareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
//释放原图占用的资源
        if (bitmap != null && !bitmap.equals(squareBitmap) && !bitmap.isRecycled())
            bitmap.recycle();
        // The equality check above matters for square input, because createBitmap may return the
        // source object itself, and that object must not be recycled. The view shows a fresh
        // decode of the saved file, so it matches what was written.
        Bitmap savedBitmap = BitmapFactory.decodeFile(photoPath);
        touxiang.setImageBitmap(savedBitmap);
    }

    //选择日期
    @OnClick(R.id.relate4)
    public void changdate() {
        // The dialog opens on the date held in calendar, so after one pick it reopens on that
        // date. The month it passes is zero-based, the same form onDateSet receives.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, dateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The limit is today, not the shared calendar, which after a pick holds that chosen date.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Worked example: picking year 1999, month 0, day 5 stores January 5 in calendar, shows
     * 1999-01-05 and sends only that birth text.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int
                dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            birth_tv.setText(dateFormat.format(calendar.getTime()));
            //调用api对用户修改的信息进行更新
            updateUserInfo("", "", "", "", birth_tv.getText().toString());
        }
    };

    //修改电子邮箱
    @OnClick(R.id.relate6)
    public void changeEmail() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.testDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_items, null);
        builder.setView(view);
        // The dialog is created before the listeners are attached so that the inner classes can
        // capture it. Both it and input are effectively final, which Java requires for that
        // capture.
        AlertDialog dialog = builder.create();
        EditText input = view.findViewById(R.id.et1);
        input.setHint(R.string.chang_email_et);
        input.setSingleLine();
        TextView title = view.findViewById(R.id.title);
        title.setText(R.string.chang_email);
        TextView tv = view.findViewById(R.id.tv1);
        tv.setText(R.string.email);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView submit = view.findViewById(R.id.submit);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A blank or whitespace-only entry leaves the label as it was, and the update is
                // still sent with the entry, where "" leaves the stored email unchanged.
                if (!TextUtils.isEmpty(input.getText().toString().trim())) {
                    email_tv.setText(input.getText().toString().trim());
                }
                //调用api对用户修改的信息进行更新
                updateUserInfo("", "", input.getText().toString().trim(), "", "");
            }
        });
        dialog.show();
    }

    //修改用户名
    @OnClick(R.id.relate2)
    public void changeName() {
        // Follows the same flow as changeEmail, except that the trimmed text goes into the
        // username slot of updateUserInfo.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.testDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_items, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        EditText input = view.findViewById(R.id.et1);
        input.setHint(R.string.user_name_et);
        input.setSingleLine();
        TextView title = view.findViewById(R.id.title);
        title.setText(R.string.chang_username);
        TextView tv = view.findViewById(R.id.tv1);
        tv.setText(R.string.name);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView submit = view.findViewById(R.id.submit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Same rule as the email dialog: blank input keeps the current label and sends "",
                // which leaves the stored name unchanged.
                if (!TextUtils.isEmpty(input.getText().toString().trim())) {
                    username_tv.setText(input.getText().toString().trim());
                }
                //调用api对用户修改的信息进行更新
                updateUserInfo("", input.getText().toString().trim(), "", "", "");
            }
        });
        dialog.show();
    }

    //修改性别
    @OnClick(R.id.relate3)
    public void changeSex() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.testDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_choose_item, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        CheckBox chbox = view.findViewById(R.id.chbox);
        CheckBox chbox2 = view.findViewById(R.id.chbox2);
        // The two listeners keep the pair mutually exclusive. Checking chbox unchecks chbox2, and
        // that callback's setChecked(true) on chbox changes nothing, so the chain stops there.
        // After any toggle by the user, exactly one box is set.
        chbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean
                    isChecked) {
                chbox2.setChecked(!isChecked);
            }
        });
        chbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean
                    isChecked) {
                chbox.setChecked(!isChecked);
            }
        });
        TextView title = view.findViewById(R.id.title);
        title.setText(R.string.sex_chang);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView submit = view.findViewById(R.id.submit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A checked chbox sets the R.string.man label. Otherwise, including when neither
                // box is checked, the R.string.woman label is set.
                if (chbox.isChecked()) {
                    gender_tv.setText(R.string.man);
                } else {
                    gender_tv.setText(R.string.woman);
                }
                String gen;
                // The code is derived from the label text, so "1" is sent only when R.string.man
                // resolves to "男", the same text initData shows for a stored sex of "1". Any other
                // label sends "0".
                if (gender_tv.getText().toString().equals("男")) {
                    gen = "1";
                } else {
                    gen = "0";
                }
                //调用api对用户修改的信息进行更新
                updateUserInfo("", "", "", gen, "");
            }
        });
        dialog.show();
    }


    //拍照后反馈的图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // Request code 1 is the camera intent from avatarClickListener. Its "data" extra is a
        // small thumbnail bitmap. It is written to photoPath first, and cropToSquare then
        // overwrites that file with the centred square.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The camera was launched without an output location, so the result is carried as a
            // small bitmap extra.
            Bundle extras = data.getExtras();
            Bitmap bitmap = (Bitmap) extras.get("data");//data是返回的intent返回的数据
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(photoPath);
                //压缩图片
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // cropToSquare works from the in-memory bitmap and rewrites the same file.
                // photoPath, not the image data, is what goes in as the head argument.
                cropToSquare(bitmap, photoPath);
                updateUserInfo(photoPath, "", "", "", "");
            } catch (Exception e) {
                Log.i("error", e.getMessage());
            }
        }
        //获取相册的图片
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            startCrop(data.getData());
        } else if (requestCode == 6709) {
            //裁剪结果
            handlePickResult(resultCode, data);
        }
    }

    //修改密码
    @OnClick(R.id.relate5)
    public void onSurepwd() {
        startActivity(new Intent(this, SurePwdActivity.class));
    }

    @OnClick(R.id.back)
    public void onback() {
        onBackPressed();
    }
    //修改头像
    @OnClick(R.id.touxiang)
    public void ontouxiang() {
        // A new popup is made on each tap, anchored to the bottom centre of the window that holds
        // the avatar view.
        avatarPopup = new ChoosePhotoPopupWindow(UserInfoActivity.this, avatarClickListener);
        avatarPopup.showAtLocation(touxiang, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //响应不同按钮的功能
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed first and the click is then routed by the view's id: relate2
            // starts the camera with request code 1, and relate3 goes to CropHelper.pickImage. Any
            // other id only closes the popup.
            avatarPopup.dismiss();
            switch (v.getId()) {
                case R.id.relate2: //启动相机程序
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 1);
                    break;

                case R.id.relate3:
                    CropHelper.pickImage(UserInfoActivity.this);
                    break;
            }
        }
    };

    //位图压缩的工具
    public void transImage(String fromFile, String toFile, int width, int
            height, int quality) {
        // Scales the image to exactly width by height using separate x and y factors, saves it as
        // JPEG at the given quality and shows the result. Worked example: a 540x405 source at
        // 135x135 gives factors 0.25 and 0.333, so the aspect ratio is not kept.
        try {
            // fromFile and toFile may be the same path, as handlePickResult passes them. The
            // source is fully decoded before the file is reopened for writing, which lets the
            // image be overwritten in place.
            Bitmap bitmap = BitmapFactory.decodeFile(fromFile);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(((float) width / bitmapWidth), ((float) height / bitmapHeight));//产生缩放后的Bitmap对象
            Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmapWidth, bitmapHeight, matrix, false);//使用compress方法以JPEG格式存储文件
            File file = new File(toFile);
            FileOutputStream outputStream = new FileOutputStream(file);
            if (resizeBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
                outputStream.flush();
                outputStream.close();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (!resizeBitmap.isRecycled()) {
                resizeBitmap.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This runs even after an IO exception and decodes whatever toFile holds. Both bitmaps
        // were recycled above, so the view needs this fresh decode.
        Bitmap savedBitmap = BitmapFactory.decodeFile(toFile);
        touxiang.setImageBitmap(savedBitmap);
        updateUserInfo(photoPath, "", "", "", "");
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
        // Only a stored value equal to "" shows the "未填写" placeholder, and phone, username, email
        // and birthday all follow this pattern.
        if (ConfigStore.getString(this, "phoneNum").equals("")) {
            phone_tv.setText("未填写");
        } else {
            phone_tv.setText(ConfigStore.getString(this, "phoneNum"));
        }
        if (ConfigStore.getString(this, "username").equals("")) {
            username_tv.setText("未填写");
        } else {
            username_tv.setText(ConfigStore.getString(this, "username"));
        }
        if (ConfigStore.getString(this, "email").equals("")) {
            email_tv.setText("未填写");
        } else {
            email_tv.setText(ConfigStore.getString(this, "email"));
        }
        // A stored sex of "1" shows 男, and any other value, including an empty one, shows 女.
        // changeSex maps the label back to a code by the same rule.
        if (ConfigStore.getString(this, "sex").equals("1")) {
            gender_tv.setText("男");
        } else {
            gender_tv.setText("女");
        }
        if (ConfigStore.getString(this, "birthday").equals("")) {
            birth_tv.setText("未填写");
        } else {
            birth_tv.setText(ConfigStore.getString(this, "birthday"));
        }
        //头像路径
        photoPath = FileUtils.getSaveDirectory(this, 6, "",
                ConfigStore.getString(this, "userid")) + File.separator +
                "touxiang.jpg";
        File photoFile = new File(photoPath);
        // An existing file is shown at once. Otherwise only its parent directory is created, so
        // later writes to photoPath have a place to go.
        if (photoFile.exists()) {
            Uri uri = Uri.fromFile(photoFile);
            touxiang.setImageURI(uri);
        } else {
            File photoDir = new File(photoFile.getParent());
            if (!photoDir.exists()) {
                photoDir.mkdirs();  //创建路径
            }
        }
    }

    //图片裁剪
    private void startCrop(Uri uri) {
        // The crop output goes straight to photoPath, which handlePickResult then resizes in
        // place.
        CropHelper.create(uri, Uri.fromFile(new File(photoPath)))
                .build()
                .start(this);
    }

    private void handlePickResult(int resultCode, Intent data) {
        // On success the cropped file is scaled to 135x135 at quality 100, in place. Result code
        // 404 shows CropHelper's error message, and any other code, such as a cancel, does
        // nothing.
        if (resultCode == RESULT_OK) {
            CropHelper.handleResult(data);
            transImage(photoPath, photoPath, 135, 135, 100);
        } else if (resultCode == 404) {
            Throwable error = CropHelper.getError(data);
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateUserInfo(String head, String username, String email, String
            sex, String birth) {
        // This method takes its arguments as head, username, email, sex, birth but passes them on
        // as username, sex, head, birth, email. Each caller sets one field and leaves the rest as
        // "".
        userInfoUpdater = new AccountActionHandler(this,
                getString(R.string.user_info));
        userInfoUpdater.updateUserInfo(username, sex, head, birth, email);
    }
}
