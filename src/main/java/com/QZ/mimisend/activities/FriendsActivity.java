/*
 * Shows a QR code with the logo laid over it, and shares an image of that card with the share SDK.
 * The QR is rebuilt on every resume. If the user is not logged in, a VIP dialog is shown first.
 * Tapping share renders qrCard to a JPEG file and opens a share panel with three platforms. A
 * successful share is reported through AccountActionHandler, and check_phone opens QueryActivity
 * for logged-in users. onActivityResult passes results on to UMShareAPI.
 */
package com.QZ.mimisend.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.StrictMode;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.util.FileUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.account.AccountActionHandler;
import com.QZ.mimisend.view.SRelateLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 分享页：展示二维码并通过 UMeng 分享
 */
public class FriendsActivity extends BaseActivity {
    @BindView(R.id.iv)
    ImageView qrimg;
    @BindView(R.id.relate1)
    SRelateLayout qrCard;

    /**
     * Replaced by a new handler on every successful share and every logged-in check_phone tap.
     */
    AccountActionHandler apiClient;
    /**
     * Written by onrelate and points at the file that is shared.
     */
    String qrPath;
    /**
     * Read again on each resume, and gates oncheck_phone.
     */
    boolean loggedIn = false;

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(FriendsActivity.this, "分享成功了", Toast.LENGTH_SHORT).show();
            // A share to WEIXIN_CIRCLE is submitted with "2", and a share to any other platform
            // with "1".
            if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                apiClient = new AccountActionHandler(FriendsActivity.this, getString(R.string.share_qr));
                apiClient.submitWithExtra("2");
            } else {
                apiClient = new AccountActionHandler(FriendsActivity.this, getString(R.string.share_qr));
                apiClient.submitWithExtra("1");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(FriendsActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(FriendsActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each activity result on to the share SDK as well as to the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        loggedIn = ConfigStore.getBoolean(this, "loginstate", new boolean[]{false});
        if (!loggedIn) {
            // The dialog does not stop the QR code below from being built.
            AppUtils.showVipDialog(this);
        } else {
            String phoneNum = ConfigStore.getString(this, "phoneNum", new String[0]);
        }
        // 生成二维码并叠加 logo
        String shareUrl = "http://www.qr-share.example";
        // The code is generated at 360 by 360, and the logo bitmap is overlaid on it.
        Bitmap qrcode = AppUtils.createQrCode(shareUrl, 360, 360);
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        Bitmap qrWithLogo = AppUtils.overlayBitmap(qrcode, logo);
        qrimg.setImageBitmap(qrWithLogo);
        // super.onResume runs after the image is set.
        super.onResume();
    }

    @OnClick(R.id.back)
    public void onback() {
        onBackPressed();
    }

    @OnClick(R.id.check_phone)
    public void oncheck_phone() {
        // Read fresh here rather than cached, and used only for the openGestureOrLogin call.
        boolean isCheck = ConfigStore.getBoolean(this, "ischeck", new boolean[]{false});
        if (loggedIn) {
            // Opens QueryActivity and then asks a new handler to refresh the user id.
            Intent intent = new Intent(FriendsActivity.this, QueryActivity.class);
            startActivity(intent);
            apiClient = new AccountActionHandler(this, getString(R.string.share_count));
            apiClient.refreshUserId();
        } else {
            AppUtils.openGestureOrLogin(this, isCheck);
        }
    }

    @OnClick(R.id.relate2)
    public void onrelate() {
        // 先把 SRelateLayout 渲染成位图，保存为文件再通过 UMeng 分享
        qrPath = FileUtils.getSaveDirectory(this, 6, "", "") + "qr.jpg";
        // Renders the card layout itself, not the bare QR bitmap.
        Bitmap b = AppUtils.viewToBitmap(qrCard);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(qrPath);
            // JPEG at quality 100. Any failure is only logged, and sharing below continues with
            // the same path.
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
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
        // 适配 Android 7.0 文件分享（关闭 FileUriExposure 限制）
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File file = new File(qrPath);
        UMImage image = new UMImage(this, file);
        // The panel offers QQ, WEIXIN and WEIXIN_CIRCLE, and reports back to shareListener.
        new ShareAction(FriendsActivity.this)
                .withMedia(image)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).open();
    }
}
