/*
 * Checks a gesture pattern against the key stored under "shoushikey". On a match, it logs in with
 * the stored user id and the encoded key. On a mismatch, it shows red "password error" text and
 * plays the shake animation. It loads the user's avatar from a per-user file only if that file
 * exists. The forgot-password link opens LoginActivity and finishes this screen.
 */
package com.QZ.mimisend.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.QZ.mimisend.R;
import com.QZ.mimisend.util.PasswordEncoder;
import com.QZ.mimisend.util.FileUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.view.CircleImageView;
import com.QZ.mimisend.view.GestureEvents;
import com.QZ.mimisend.view.GestureLockView;

import java.io.File;

/**
 * 手势密码验证页：验证失败时显示"密码错误"并抖动，验证成功后用手势密码登录
 */
public class GestureActivity extends BaseActivity {

    @BindView(R.id.gesture_container)
    FrameLayout mGestureContainer;
    @BindView(R.id.text)
    TextView mTextTitle;
    @BindView(R.id.text1)
    TextView forgetpwd;
    @BindView(R.id.touxiang)
    CircleImageView touxiangtv;

    /**
     * Built in initViews and used inside its own callbacks to clear the drawn pattern.
     */
    private GestureLockView gestureView;
    /**
     * Read once in initViews. The same value is given to the lock view and, encoded, to the login
     * call.
     */
    private String gestureKey;
    private AccountActionHandler loginClient;

    @Override
    protected void initViews() {
        ButterKnife.bind(this);

        // 加载用户头像
        String filePath = FileUtils.getSaveDirectory(GestureActivity.this, 6, "", ConfigStore.getString(this, "userid", new String[0])) + "/touxiang.jpg";
        File file = new File(filePath);
        Uri avatarUri = Uri.fromFile(file);
        if (file.exists()) {
            touxiangtv.setImageURI(avatarUri);
        }

        // 忘记密码 → 跳登录页
        forgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GestureActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing here means back from the login screen does not return to this one.
                finish();
            }
        });

        // 初始化手势锁视图
        gestureKey = ConfigStore.getString(GestureActivity.this, "shoushikey", new String[0]);
        gestureView = new GestureLockView(GestureActivity.this, true, gestureKey, new GestureEvents.Callback() {

            @Override
            public void onCheckSuccess() {
                // 解锁成功：走登录流程
                gestureView.clearPattern(0L);
                // A new handler is created for each successful check.
                loginClient = new AccountActionHandler(GestureActivity.this, getString(R.string.gesture_login));
                String sUserId = ConfigStore.getString(GestureActivity.this, "userid", new String[0]);
                // The encoded form of gestureKey is submitted with the stored user id as the login
                // credential; gestureKey itself stays plain, so a retry submits the same value.
                loginClient.submitUserCredentials(sUserId, PasswordEncoder.encode(gestureKey));
            }

            @Override
            public void onCheckFail() {
                // 解锁失败：提示密码错误并播放抖动动画
                gestureView.clearPattern(1300L);
                mTextTitle.setVisibility(View.VISIBLE);
                // The message colour is set with an HTML font tag, rendered through Html.fromHtml.
                mTextTitle.setText(Html.fromHtml("<font color='#d94242'>密码错误</font>"));
                Animation shakeAnimation = AnimationUtils.loadAnimation(GestureActivity.this, R.anim.shake);
                mTextTitle.startAnimation(shakeAnimation);
            }

            @Override
            public void onPatternDrawn(String s) {

            }
        });
        // The lock view is placed into the container from the layout.
        gestureView.setParentView(mGestureContainer);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture;
    }
}
