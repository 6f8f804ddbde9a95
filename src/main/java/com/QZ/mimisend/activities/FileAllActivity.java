/*
 * Lists files of one type (the "type" intent extra) through a FileListManager tied to the list
 * view, and offers select, search, encrypt, decrypt and a toggle; which of these work depends on
 * the "mode" extra. getLayoutId must run before initViews, because it fills mode and fileType and
 * initViews reads both. Login state and the "ischeck" flag are read from ConfigStore on every
 * resume and gate each action. The "isfan" flag in ConfigStore asks the list to refresh once on
 * the next resume.
 */
package com.QZ.mimisend.activities;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.QZ.mimisend.R;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.biz.FileListManager;

public class FileAllActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listView;


    /**
     * Set only when mode is not mifa_str, and stays null in mifa mode, so onMi is reached only
     * through the listener set in initViews.
     */
    TextView miToggle;

    String mode;
    String fileType;
    FileListManager manager;
    /**
     * Both flags are read again from ConfigStore in each onResume. loggedIn decides between
     * running an action and calling openGestureOrLogin, and isCheck is passed to that call.
     */
    boolean loggedIn = false;
    boolean isCheck = false;

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        title.setText(fileType);
        manager = new FileListManager(this, fileType, listView);
        // 非 mifa 模式才有明文/密文切换按钮
        if (!mode.equals(getString(R.string.mifa_str))) {
            miToggle = findViewById(R.id.mi);
            miToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMi();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        // Extras are read here because the layout depends on mode. A missing "mode" extra makes
        // mode null, and the equals call below then throws NullPointerException.
        fileType = getIntent().getStringExtra("type");
        mode = getIntent().getStringExtra("mode");
        // 根据 mode 选择布局
        if (mode.equals(getString(R.string.mifa_str))) {
            return R.layout.activity_file_cao_zao;
        }
        return R.layout.activity_mi_file_cao_zao;
    }

    @Override
    public void onBackPressed() {
        // Clears the flag first, so a later onResume does not run a stale refresh.
        ConfigStore.putBoolean(this, "isfan", false);
        // The activity closes only when navigateUp returns true; when it returns false, the back
        // press stays inside the manager.
        if (manager.navigateUp()) {
            super.onBackPressed();
        }
    }

    public void onMi() {
        Drawable drawable;
        // The trimmed label text sets the state. For example, the label mi_qu becomes ming_qu with
        // the mingwen icon and loads download files. The next tap sets mi_qu again and replaces
        // the manager with a new one, which drops the old one's state.
        if (miToggle.getText().toString().trim().equals(getString(R.string.mi_qu))) {
            miToggle.setText(R.string.ming_qu);
            drawable = getResources().getDrawable(R.mipmap.mingwen);
            manager.loadDownloadFiles();
        } else {
            miToggle.setText(R.string.mi_qu);
            drawable = getResources().getDrawable(R.mipmap.miwen);
            manager = new FileListManager(this, fileType, listView);
        }
        // The icon goes in the top drawable slot.
        miToggle.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    @Override
    protected void onResume() {
        // The flag is used once: refresh, then clear, before super.onResume runs.
        if (ConfigStore.getBoolean(this, "isfan", new boolean[]{false})) {
            manager.refresh();
            ConfigStore.putBoolean(this, "isfan", false);
        }
        loggedIn = ConfigStore.getBoolean(this, "loginstate", new boolean[]{false});
        isCheck = ConfigStore.getBoolean(this, "ischeck", new boolean[]{false});
        super.onResume();
    }

    @Optional
    @OnClick(R.id.select)
    public void onSelect() {
        // Does nothing outside mifa_str mode, even when a select view is bound.
        if (!mode.equals(getString(R.string.mifa_str))) {
            return;
        }
        if (loggedIn) {
            manager.sendSelected();
        } else {
            AppUtils.openGestureOrLogin(this, isCheck);
        }
    }

    @OnClick(R.id.search)
    public void onsearch() {
        manager.openSearch(mode);
    }

    @Optional
    @OnClick(R.id.jiami)
    public void onjiami() {
        if (loggedIn) {
            // Saves the "filekey" value with the fixed arguments 1, 1, 0, "0", "0", then encrypts
            // the selection. onjiemi saves the same config before it decrypts.
            AppUtils.saveSendConfig(this, ConfigStore.getString(this, "filekey", new String[0]), (short) 1, (short) 1, 0, "0", "0");
            manager.encryptSelected();
        } else {
            AppUtils.openGestureOrLogin(this, isCheck);
        }
    }

    @Optional
    @OnClick(R.id.jiemi)
    public void onjiemi() {
        if (loggedIn) {
            AppUtils.saveSendConfig(this, ConfigStore.getString(this, "filekey", new String[0]), (short) 1, (short) 1, 0, "0", "0");
            manager.decryptSelected();
        } else {
            AppUtils.openGestureOrLogin(this, isCheck);
        }
    }

    @OnClick(R.id.back)
    public void onback() {
        onBackPressed();
    }
}
