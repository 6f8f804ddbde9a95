/*
 * Sets a gesture password by asking for the same pattern twice. A GestureLockView inside
 * gesture_container reports each finished pattern as a string. Patterns shorter than four
 * characters are refused. The first accepted pattern is kept in firstGesture and shown on the lock
 * indicator, and the next one is compared with it. On a match the plain pattern is stored under
 * "shoushikey", and the encoded one is sent with the stored user id through AccountActionHandler.
 * On a mismatch the tip shakes and the user draws again. The screen title comes from the "title"
 * intent extra.
 */
package com.QZ.mimisend.activities;

import android.text.Html;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.PasswordEncoder;
import com.QZ.mimisend.view.GestureEvents;
import com.QZ.mimisend.view.GestureLockView;
import com.QZ.mimisend.view.LockIndicator;

public class SetGestureActivity extends BaseActivity {

    @BindView(R.id.lock_indicator) LockIndicator mLockIndicator;
    @BindView(R.id.text_tip) TextView mTextTip;
    @BindView(R.id.gesture_container) FrameLayout mGestureContainer;
    @BindView(R.id.title) TextView titleView;
    private GestureLockView gesturePanel;
    /**
     * Stays true until the first accepted pattern; a refused first draw returns early and leaves
     * it set.
     */
    private boolean firstDraw = true;
    /**
     * Holds the plain first pattern. Every later draw is compared with it, and a mismatch does not
     * reset it, so the user retries against the same first pattern.
     */
    private String firstGesture = null;

    AccountActionHandler changeService;

    @OnClick(R.id.back)
    public void onback() {
        onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_gesture;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);

        // 初始化手势面板
        this.gesturePanel = new GestureLockView(this, false, "", new GestureEvents.Callback() {
            @Override
            public void onCheckSuccess() {
            }

            @Override
            public void onCheckFail() {
            }

            @Override
            public void onPatternDrawn(String pass) {
                // This check runs before the firstDraw test, so a short pattern never counts as
                // either draw.
                if (!SetGestureActivity.this.isValidPattern(pass)) {
                    SetGestureActivity.this.mTextTip.setText(Html.fromHtml("<font color='#d94242'>最少链接4个点, 请重新输入</font>"));
                    SetGestureActivity.this.gesturePanel.clearPattern(0L);
                    return;
                }

                // First draw: the pattern is remembered and echoed on the indicator, and the panel
                // is cleared at once for the confirmation draw.
                if (SetGestureActivity.this.firstDraw) {
                    SetGestureActivity.this.mTextTip.setText(Html.fromHtml("<font color='#47494a'>请再次绘制一次</font>"));
                    firstGesture = pass;
                    showPattern(pass);
                    SetGestureActivity.this.gesturePanel.clearPattern(0L);
                } else {
                    // On a match, the plain pattern is stored under "shoushikey" first. Its
                    // encoded form is then sent with the user id; firstGesture stays plain, so a
                    // later draw on this screen is still compared with the plain pattern.
                    if (pass.equals(firstGesture)) {
                        // 保存手势密码
                        ConfigStore.putString(SetGestureActivity.this, "shoushikey", firstGesture);
                        // 提交修改
                        changeService = new AccountActionHandler(SetGestureActivity.this, getString(R.string.chang_shoushi));
                        String userID = ConfigStore.getString(SetGestureActivity.this, "userid", new String[0]);
                        changeService.submitUserPair(userID, PasswordEncoder.encode(firstGesture));
                        SetGestureActivity.this.gesturePanel.clearPattern(0L);
                    } else {
                        SetGestureActivity.this.mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
                        Animation shakeAnimation = AnimationUtils.loadAnimation(SetGestureActivity.this, R.anim.shake);
                        SetGestureActivity.this.mTextTip.startAnimation(shakeAnimation);
                        // On a mismatch, clearPattern is passed 1300 instead of the 0 used
                        // elsewhere, while the tip shakes.
                        SetGestureActivity.this.gesturePanel.clearPattern(1300L);
                    }
                }
                // Reached after any accepted draw, first or second; a refused pattern has already
                // returned above.
                firstDraw = false;
            }
        });
        this.gesturePanel.setParentView(mGestureContainer);
        // An empty path resets the indicator before any drawing.
        showPattern("");

    }

    private void showPattern(String pass) {
        mLockIndicator.setPath(pass);
    }

    private boolean isValidPattern(String pattern) {
        // A length test: "123" is refused and "1234" is accepted, and TextUtils.isEmpty refuses
        // null and empty strings.
        if (TextUtils.isEmpty(pattern) || pattern.length() < 4) {
            return false;
        } else
            return true;
    }




}
