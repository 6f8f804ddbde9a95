/*
 * Shows a list of media files of the type given by the intent's "type" extra, with a
 * MediaFileManager bound to the list view and title doing the loading and file operations. The
 * "mode" extra picks one of two layouts in getLayoutId. initView wires the mi toggle button only
 * for the layout that is not mifa_str, so the select, jiami and jiemi handlers are marked
 * optional. initView relies on fileType and mode having already been filled by getLayoutId.
 * onResume refreshes the login and check flags that gate select, encrypt and decrypt; without
 * login those open the gesture or login screen instead.
 */
package com.QZ.mimisend.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.QZ.mimisend.R;
import com.QZ.mimisend.biz.MediaFileManager;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;

public class VideoCaoZaoActivity extends BaseActivity {
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.title)
    TextView title;
    MediaFileManager fileManager;
    TextView miButton;
    boolean loggedIn = false;
    boolean checkState = false;
    String fileType, mode;

    @Override
    public void onBackPressed() {
        // Clears the flag so that a later onResume of this screen does not run saveAndRefresh.
        ConfigStore.putBoolean(this, "isfan", false);

        super.onBackPressed();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        title.setText(fileType);
        // The manager gets the title view as well as the context and type, so it can update the
        // heading itself.
        fileManager = new MediaFileManager(this, fileType, title);
        fileManager.setListView(listView);
        // The mi view exists only in the non-mifa_str layout. miButton stays null otherwise, so
        // onMi is reachable only through this listener.
        if (!mode.equals(getString(R.string.mifa_str))) {
            miButton = findViewById(R.id.mi);
            miButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMi();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        // Both extras are kept in fields for initView, onsearch and onSelect. The intent must
        // carry "mode", since equals is called on it here.
        fileType = getIntent().getStringExtra("type");
        mode = getIntent().getStringExtra("mode");
        if (mode.equals(getString(R.string.mifa_str)))
            return R.layout.activity_file_cao_zao;
        return R.layout.activity_mi_file_cao_zao;
    }

    @OnClick(R.id.back)
    public void onback() {
        onBackPressed();
    }

    /**
     * Switches the list between its two file views and updates the button text and icon.
     */
    public void onMi() {

        Drawable drawable = null;
        // The button text holds the state. If it shows mi_qu, it becomes ming_qu with the mingwen
        // icon and the manager runs scanVideoFiles. Otherwise it becomes mi_qu with miwen and the
        // manager reloads the files of fileType.
        if (miButton.getText().toString().trim().equals(getString(R.string.mi_qu))) {
            miButton.setText(R.string.ming_qu);
            drawable = getResources().getDrawable(R.mipmap.mingwen);
            fileManager.scanVideoFiles();
        } else {
            miButton.setText(R.string.mi_qu);
            drawable = getResources().getDrawable(R.mipmap.miwen);
            fileManager.loadFiles(fileType);
        }

        // The icon goes in the top slot, above the text.
        miButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

    }

    @OnClick(R.id.search)
    public void onsearch() {
        // Both extras are forwarded so the search screen works on the same type and mode.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("type", fileType);
        intent.putExtra("mode", mode);
        startActivity(intent);
    }

    @Override
    protected void onResume() {

        // ExportTask sets "isfan" after a send. On return the list is saved and refreshed once,
        // then the flag is cleared.
        if (ConfigStore.getBoolean(this, "isfan", false)) {
            fileManager.saveAndRefresh();
            ConfigStore.putBoolean(this, "isfan", false);
        }
        // These flags are read again on every resume, so a login finished in the screen opened by
        // openGestureOrLogin takes effect on return.
        loggedIn = ConfigStore.getBoolean(this, "loginstate", false);
        checkState = ConfigStore.getBoolean(this, "ischeck", false);
        super.onResume();
    }

    @Optional
    @OnClick(R.id.select)
    public void onSelect() {
        // In any other mode the click does nothing.
        if (mode.equals(getString(R.string.mifa_str))) {
            if (loggedIn) {
                fileManager.sendSelected();
            } else {
                AppUtils.openGestureOrLogin(this, checkState);
            }

        }
    }

    @Optional
    @OnClick(R.id.jiami)
    public void onjiami() {
        if (loggedIn) {
            // The send config is saved from the stored "filekey" with fixed values before the
            // manager encrypts. onjiemi makes the same call before it decrypts.
            AppUtils.saveSendConfig(this, ConfigStore.getString(this, "filekey"), (short) 1, (short) 1, 0, "0", "0");
            fileManager.encrypt();
        } else AppUtils.openGestureOrLogin(this, checkState);
    }

    @Optional
    @OnClick(R.id.jiemi)
    public void onjiemi() {
        if (loggedIn) {
            AppUtils.saveSendConfig(this, ConfigStore.getString(this, "filekey"), (short) 1, (short) 1, 0, "0", "0");
            fileManager.decrypt();
        } else AppUtils.openGestureOrLogin(this, checkState);
    }
}
