/*
 * Static view helpers for activities. They set up a translucent, tinted status bar and insert a
 * centred FrameLayout into a parent, then place a ContentFragment or AudioFragment in it. They
 * also choose VIP and button icons and toggle checkbox visibility. The content fragment receives
 * the phone number saved through ConfigStore, and VIP state can also come from that store.
 */
package com.QZ.mimisend.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.QZ.mimisend.R;
import com.QZ.mimisend.constant.AppConstants;
import com.QZ.mimisend.fragment.AudioFragment;
import com.QZ.mimisend.fragment.ContentFragment;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class UiHelper {
    /**
     * 沉浸式状态栏，做出充满整个屏幕的效果
     */
    public static void applyTranslucentStatusBar(Activity activity) {
        // The translucent flag is set only on API 19 and up, yet the tint manager below is created
        // on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//版本不低于19
            Window window = activity.getWindow();//得到这个activity的window
            WindowManager.LayoutParams layoutParams = window.getAttributes();//得到 layout的attributes
            // The OR keeps any window flags already set.
            layoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    layoutParams.flags);//应用状态栏
            window.setAttributes(layoutParams);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);//创建新的bar
        tintManager.setStatusBarTintEnabled(true); //是否变色
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setNavigationBarTintColor(AppConstants.TRANSPARENT_COLOR);//改变脚部
    }


    public static void addContentFragment(AppCompatActivity act, ViewGroup viewGroup) {
        if (viewGroup != null) {
            FrameLayout frameLayout = new FrameLayout(act);
            // These are RelativeLayout params, so the centring rule only takes effect when
            // viewGroup is a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Writing into the rules array has the same effect as addRule(CENTER_IN_PARENT).
            params.getRules()[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE;//居中显示
            frameLayout.setLayoutParams(params);
            // The fragment transaction finds its container by this id, so it must be set before
            // the replace call.
            frameLayout.setId(R.id.container);
            viewGroup.addView(frameLayout);

            // getString returns an empty string when no number is stored, so the fragment always
            // receives a non-null "key".
            String phoneNum = ConfigStore.getString(act, "phoneNum");//得到本地存储的电话号码
            ContentFragment f = new ContentFragment();

            Bundle bundle = new Bundle();
            bundle.putString("key",phoneNum);
            f.setArguments(bundle);
            // commit schedules the transaction, so the fragment is attached later on the main
            // thread, not before this method returns.
            act.getSupportFragmentManager().beginTransaction().replace(frameLayout.getId(), f).commit();
        }
    }
    public static void addAudioFragment(AppCompatActivity act, ViewGroup viewGroup) {
        if (viewGroup != null) {
            FrameLayout frameLayout = new FrameLayout(act);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.getRules()[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE;//居中显示
            frameLayout.setLayoutParams(params);
            frameLayout.setId(R.id.audiocontainer);
            viewGroup.addView(frameLayout);

            // Unlike the content fragment, this one is given no arguments.
            AudioFragment f = new AudioFragment();

            act.getSupportFragmentManager().beginTransaction().replace(frameLayout.getId(), f).commit();
        }
    }


    public static void setVipDrawable(Context mContext, TextView levelTv, boolean isVip) {
        // A missing "isvip" value reads as "", so only a stored "99" or a true isVip argument
        // counts as VIP.
        boolean isVipAcc = ConfigStore.getString(mContext, "isvip").equals("99");//本地存取数据判断是不是vip账号
        boolean isVipBool = isVipAcc||isVip;//是否是vip
        Drawable icon = isVipBool?mContext.getResources().getDrawable(R.mipmap.tuiyuan):mContext.getResources().getDrawable(R.mipmap.unhuiyuan);

        // Both branches place the chosen icon to the left of the text.
        if(isVipBool){
            levelTv.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
        }else{
            levelTv.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
        }
    }
    public static void setVipDrawableAligned(Context mContext, TextView levelTv, boolean isVip,boolean showIcon) {

        Drawable icon = isVip?mContext.getResources().getDrawable(R.mipmap.tuiyuan):mContext.getResources().getDrawable(R.mipmap.unhuiyuan);

        //显示时图标放在右侧
        if(showIcon){
            levelTv.setCompoundDrawablesWithIntrinsicBounds(null,null,icon,null);
        }else{
            // With showIcon false, every compound drawable is cleared, including any set earlier.
            levelTv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
    }
    public static void setButtonIcon(Context mContext,boolean isBack,Button btn){
        Drawable icon = isBack?mContext.getResources().getDrawable(R.mipmap.wback):mContext.getResources().getDrawable(R.mipmap.close);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; without this the icon would have empty bounds and not be drawn.
        icon.setBounds(0,0,icon.getMinimumWidth(),icon.getMinimumHeight());
        btn.setCompoundDrawables(icon,null,null,null);
    }
    public static void setCheckBoxVisibility(final CheckBox box,final ImageView imageView,final boolean isVisible){
        //设置checkbox显示或隐藏
        if(!isVisible){
            // The cast requires imageView to sit in a RelativeLayout. Margins here are raw pixels:
            // -50 pulls the image over the space that the invisible box still occupies.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.rightMargin = -50;
            imageView.setLayoutParams(params);
            box.setVisibility(View.INVISIBLE);
        }else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.rightMargin = 20;
            imageView.setLayoutParams(params);
            box.setVisibility(View.VISIBLE);
        }
    }
}
