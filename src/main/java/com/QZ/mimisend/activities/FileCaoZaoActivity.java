/*
 * Shows the documents of one type through a DocumentListManager that gets the title view and the
 * list view, with select, search, encrypt, decrypt and a toggle chosen by the "mode" extra.
 * getLayoutId reads "type" and "mode" and must run before initViews, which uses them. Each resume
 * reads login and "ischeck" from ConfigStore, and these gate the actions. The "isfan" flag asks
 * for one saveAndRefresh on the next resume. Search opens SearchActivity instead of acting on the
 * list.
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
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.biz.DocumentListManager;

public class FileCaoZaoActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listView;

    /**
     * Found only outside mifa_str mode, and null otherwise.
     */
    TextView miToggle;

    String mode;
    String fileType;
    DocumentListManager manager;
    /**
     * Both are read again on each resume. loggedIn chooses between the action and
     * openGestureOrLogin.
     */
    boolean loggedIn = false;
    boolean isCheck = false;

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        title.setText(fileType);
        // The manager gets the title view when it is built, and the list view is attached
        // afterwards through setListView.
        manager = new DocumentListManager(this, fileType, title);
        manager.setListView(listView);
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
        fileType = getIntent().getStringExtra("type");
        // If the "mode" extra is absent, mode is null and the next equals throws
        // NullPointerException.
        mode = getIntent().getStringExtra("mode");
        // 根据 mode 选择布局
        if (mode.equals(getString(R.string.mifa_str))) {
            return R.layout.activity_file_cao_zao;
        }
        return R.layout.activity_mi_file_cao_zao;
    }

    @Override
    public void onBackPressed() {
        // Clears the flag and always leaves. Unlike FileAllActivity, the manager gets no chance to
        // use the back press.
        ConfigStore.putBoolean(this, "isfan", false);
        super.onBackPressed();
    }

    public void onMi() {
        Drawable drawable;
        // Unlike FileAllActivity, the same manager is kept. Label mi_qu switches to ming_qu and
        // loadDocuments; any other label switches to mi_qu and reloads the fileType category.
        if (miToggle.getText().toString().trim().equals(getString(R.string.mi_qu))) {
            miToggle.setText(R.string.ming_qu);
            drawable = getResources().getDrawable(R.mipmap.mingwen);
            manager.loadDocuments();
        } else {
            miToggle.setText(R.string.mi_qu);
            drawable = getResources().getDrawable(R.mipmap.miwen);
            manager.loadCategory(fileType);
        }
        // Puts the chosen icon in the top drawable slot.
        miToggle.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    @Override
    protected void onResume() {
        // Set by ExportTask after a send. It triggers one saveAndRefresh and is then cleared.
        if (ConfigStore.getBoolean(this, "isfan", new boolean[]{false})) {
            manager.saveAndRefresh();
            ConfigStore.putBoolean(this, "isfan", false);
        }
        loggedIn = ConfigStore.getBoolean(this, "loginstate", new boolean[]{false});
        isCheck = ConfigStore.getBoolean(this, "ischeck", new boolean[]{false});
        super.onResume();
    }

    @Optional
    @OnClick(R.id.select)
    public void onSelect() {
        // Outside mifa_str mode, select does nothing.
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
        // Passes "type" and "mode", the same extra keys that getLayoutId reads, to the search
        // screen.
        Intent intent = new Intent(FileCaoZaoActivity.this, SearchActivity.class);
        intent.putExtra("type", fileType);
        intent.putExtra("mode", mode);
        startActivity(intent);
    }

    @Optional
    @OnClick(R.id.jiami)
    public void onjiami() {
        if (loggedIn) {
            // Stores the "filekey" value with fixed arguments 1, 1, 0, "0", "0" before it
            // encrypts. onjiemi stores the same config before it decrypts.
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
