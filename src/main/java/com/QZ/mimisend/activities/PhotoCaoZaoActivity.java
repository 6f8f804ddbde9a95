/*
 * Grid screen for one file type, given "type" and "mode" extras: mode picks one of two layouts,
 * and PhotoSelector runs the grid and the file work. In mifa mode select sends one file; in the
 * other mode a toggle switches between folder files and a category query, and encrypt and decrypt
 * act on the selection. Actions run only when onResume read loginstate as true; otherwise the
 * gesture or login screen opens for result, and returning with request code 100 refreshes the
 * list.
 */
package com.QZ.mimisend.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.QZ.mimisend.R;
import com.QZ.mimisend.biz.PhotoSelector;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;

public class PhotoCaoZaoActivity extends BaseActivity {
    @BindView(R.id.id_gridView)
    GridView gridView;
    PhotoSelector fileManager;
    @BindView(R.id.title)
    TextView title;
    TextView modeButton;
    String type, mode;
    boolean loggedIn = false;
    boolean checkEnabled = false;

    @Override
    public int getLayoutId() {
        // Extras are read here because the layout choice needs mode; a missing mode extra makes
        // mode.equals throw a NullPointerException.
        type = getIntent().getStringExtra("type");
        mode = getIntent().getStringExtra("mode");
        if (mode.equals(getString(R.string.mifa_str))) {
            return R.layout.activity_photo_cao;
        }
        return R.layout.activity_mi_photo_cao;
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
        title.setText(type);
        fileManager = new PhotoSelector(this, type, title);
        fileManager.setGridView(gridView);
        // modeButton stays null in mifa mode, so onMi must only be reached through this listener.
        if (!mode.equals(getString(R.string.mifa_str))) {
            modeButton = findViewById(R.id.mi);
            modeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onMi();

                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 100 is the request code startGestureOrLogin uses for login and gesture. The list
        // refreshes on return whatever the result code.
        if(requestCode==100){
            fileManager.refresh();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Clearing isfan on leaving means a send flagged before going back is not recorded by a
        // later onResume.
        ConfigStore.putBoolean(this, "isfan", false);
        super.onBackPressed();
    }

    public void onMi() {
        // The toggle reads its own label: showing mi_qu switches it to ming_qu with the mingwen
        // icon and loads folder files; any other label switches it to mi_qu with the miwen icon
        // and queries by type.
        String btntext = modeButton.getText().toString().trim();
        Drawable drawable = null;
        if (btntext.equals(getString(R.string.mi_qu))) {
            modeButton.setText(R.string.ming_qu);
            drawable = getResources().getDrawable(R.mipmap.mingwen);
            fileManager.loadFolderFiles();
        } else {
            modeButton.setText(R.string.mi_qu);
            drawable = getResources().getDrawable(R.mipmap.miwen);
            // 这里调用查询方法,参数为要查询的类型
            fileManager.queryFilesByCategory(type);
        }
        modeButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

    }

    @Override
    protected void onResume() {
        // ExportTask sets "isfan" after a send, so coming back records that send once and clears
        // the flag.
        if (ConfigStore.getBoolean(this, "isfan", new boolean[]{false})) {
            fileManager.recordSend();
            ConfigStore.putBoolean(this, "isfan", false);
        }

        // Login and gesture flags are read again on every resume, so returning from the login
        // screen changes what the buttons do.
        loggedIn = ConfigStore.getBoolean(this, "loginstate", new boolean[]{false});
        checkEnabled = ConfigStore.getBoolean(this, "ischeck", new boolean[]{false});

        super.onResume();
    }

    @OnClick(R.id.jiami)
    @Optional
    public void onjiami() {
        // When logged in, the send config is rewritten from the stored filekey and fixed values
        // before encrypting; otherwise the gesture or login screen opens and nothing is encrypted.
        if (loggedIn) {
            //处理配置
            AppUtils.saveSendConfig(this, ConfigStore.getString(this, "filekey", new String[0]), (short) 1, (short) 1, 0, "0", "0");
            //加密
            fileManager.encryptSelected();
        } else {
            startGestureOrLogin(this, checkEnabled);
        }
    }

    @OnClick(R.id.jiemi)
    @Optional
    public void onjiemi() {
        // Same guard and config step as onjiami, ending in decryptSelected.
        if (loggedIn) {
            //处理配置
            AppUtils.saveSendConfig(this, ConfigStore.getString(this, "filekey", new String[0]), (short) 1, (short) 1, 0, "0", "0");
            //解密
            fileManager.decryptSelected();
        } else {
            startGestureOrLogin(this, checkEnabled);
        }
    }

    @OnClick(R.id.select)
    @Optional
    public void onSelect() {
        // Outside mifa mode a select click does nothing.
        if (mode.equals(getString(R.string.mifa_str))) {
            if (loggedIn) {
                fileManager.sendSingle();
            } else {
                startGestureOrLogin(this, checkEnabled);
            }
        }
    }

    @OnClick(R.id.back)
    public void onback() {
        onBackPressed();
    }

    /**
     * ischeck picks GestureActivity over LoginActivity; both use request code 100, which
     * onActivityResult matches to refresh the list.
     */
    public static void startGestureOrLogin(Activity context, boolean ischeck) {
        if (ischeck) {
            context.startActivityForResult(new Intent(context, GestureActivity.class), 100);
        } else {
            context.startActivityForResult(new Intent(context, LoginActivity.class), 100);
        }
    }
}
