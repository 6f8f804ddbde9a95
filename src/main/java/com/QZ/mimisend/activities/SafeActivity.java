/*
 * Shows the gesture-lock switch and keeps the stored "ischeck" flag in step with it. At start the
 * saved flag sets the switch and, when on, the title text. Turning the switch on saves at once,
 * while turning it off asks for the account password before the flag and gesture key are cleared.
 * Tapping the setting row opens SetGestureActivity with the current title only while the switch is
 * on, and leaving with an empty gesture key forces the flag off.
 */
package com.QZ.mimisend.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.PasswordEncoder;

/**
 * 安全设置页面：管理手势密码的开启/关闭，并承载验证提示。
 */
public class SafeActivity extends BaseActivity {

    /**
     * 手势密码开关
     */
    @BindView(R.id.chbox)
    CheckBox checkBox;

    /**
     * 标题（可动态修改提示语）
     */
    @BindView(R.id.tv_hand)
    TextView hand;

    /**
     * 暂存开关状态
     */
    boolean isChecked = false;
    /**
     * Holds the flag as read at setup; later changes are tracked in isChecked instead.
     */
    boolean savechecked = false;

    @Override
    protected void setupViews() {
        ButterKnife.bind(this); // 绑定视图

        // 读取之前保存的开关状态并同步到 UI
        savechecked = ConfigStore.getBoolean(this, "ischeck", new boolean[]{false});
        // The saved state is applied before the listener is attached, so restoring it neither
        // saves again nor opens the close dialog.
        checkBox.setChecked(savechecked);
        if (savechecked) {
            hand.setText(R.string.changehand); // 已开启时提示“修改”
            isChecked = savechecked;
        }

        // 监听开关变化，实时保存并在关闭时弹出确认框
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                isChecked = checked;
                // Turning on is saved at once. Turning off is saved only once the password is
                // confirmed in the dialog; cancel, back or a wrong password sets the box back on.
                if (isChecked) {
                    ConfigStore.putBoolean(SafeActivity.this, "ischeck", true);
                } else {
                    setcloseDialog(); // 弹出关闭确认
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 尚未保存手势密钥时，返回前关闭手势开关
        if (ConfigStore.getString(SafeActivity.this, "shoushikey", new String[0]).equals("")) {
            ConfigStore.putBoolean(SafeActivity.this, "ischeck", false);
        }
        super.onBackPressed();
    }

    @OnClick(R.id.back)
    public void onback() {
        onBackPressed();
    }

    @OnClick(R.id.relate2)
    public void onset() {
        // isChecked follows the switch, so the gesture screen opens only while it is on.
        if (isChecked) {
            ConfigStore.putBoolean(SafeActivity.this, "ischeck", true);
            Intent intent = new Intent(this, SetGestureActivity.class);
            // The title passed on is either the layout's text or changehand, depending on the
            // saved state.
            intent.putExtra("title", hand.getText().toString());
            startActivity(intent);
        } else {
            Toast.makeText(this, "请打开设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 关闭手势密码时弹出密码确认窗口，确保用户本人操作
     */
    public void setcloseDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.testDialog);
        // Inflated with no parent, since the dialog takes the view through setView.
        final View view = getLayoutInflater().inflate(R.layout.dialog_hand, null);
        alertDialog.setView(view);
        final AlertDialog dlg = alertDialog.create();
        final EditText et_pwd = view.findViewById(R.id.et_pwd);
        TextView title = view.findViewById(R.id.title);
        title.setText("提示:(关闭则销毁图形记录)");
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setText(R.string.no);
        TextView sub = view.findViewById(R.id.submit);
        sub.setText(R.string.yes);

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This fires the change listener, which saves "ischeck" as true.
                checkBox.setChecked(true); // 取消关闭时保持开启
                dlg.dismiss();
            }
        });

        sub.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String pwd = ConfigStore.getString(SafeActivity.this, "password", new String[0]);
                String typedPwd = et_pwd.getText().toString().trim();
                String encodedPwd = PasswordEncoder.encode(typedPwd);// 将密码进行加密处理
                // The typed password is encoded and compared with the stored one. On a match the
                // gesture key is cleared and "ischeck" is saved false.
                if (encodedPwd.equals(pwd)) { // 密码正确则真正清除配置
                    ConfigStore.putBoolean(SafeActivity.this, "ischeck", false);
                    ConfigStore.putString(SafeActivity.this, "shoushikey", "");
                    dlg.dismiss();
                } else {
                    // Setting the box back on fires the listener, which saves "ischeck" as true;
                    // the dialog is not dismissed, so the password can be entered again.
                    checkBox.setChecked(true); // 密码错误保持开启
                    Toast.makeText(getApplicationContext(), R.string.pwd_re_et,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Back closes the dialog as cancel does, keeping the switch on.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                checkBox.setChecked(true);
            }
        });
        // Only the buttons or back can close the dialog, so every path decides whether the switch
        // stays on.
        dlg.setCanceledOnTouchOutside(false); // 点击屏幕外不关闭弹窗
        dlg.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe;
    }
}
