/*
 * Profile menu screen: it shows the avatar, name and VIP badge, and routes row taps to other
 * screens. onResume reloads the login and check flags from ConfigStore each time the screen comes
 * to the front. The member, settings and avatar taps open their screen when logged in, and
 * otherwise call AppUtils.openGestureOrLogin with the check flag. initView hides the member row
 * while a fixed parsed time still lies ahead of the current time.
 */
package com.QZ.mimisend.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QZ.mimisend.R;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileUtils;
import com.QZ.mimisend.util.UiHelper;
import com.QZ.mimisend.view.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserActivity extends BaseActivity {
    @BindView(R.id.touxiang)
    CircleImageView circleImageView;
    @BindView(R.id.username)
    TextView userName;
    @BindView(R.id.usetime)
    TextView usertime;
    @BindView(R.id.relate1)
    RelativeLayout relativeLayout;
    /**
     * Both flags start false and are refreshed in onResume, so a login made on another screen
     * takes effect when the user returns here.
     */
    boolean isLogin=false;
    boolean isCheck=false;
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Current time in milliseconds, compared below with the fixed parsed time.
        long time= System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
        Date date = null;
        long longdate2 = 0;
        // If parsing fails, longdate2 stays 0, which is never greater than the current time, so
        // the member row stays visible.
        try {
            date = dateFormat.parse("2019-9-10 12:30:45");
            longdate2 = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Hide the member entry until the fixed date has passed
        if(longdate2>time){
            relativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user;
    }

    @OnClick(R.id.back)
    public void onback(){
        onBackPressed();
    }
    @OnClick(R.id.relate1)
    public void onhuiyuan(){
        // Gated row: logged in opens MemberActivity; otherwise the stored check flag picks the
        // route inside openGestureOrLogin.
        if(isLogin){
            startActivity(new Intent(this, MemberActivity.class));
        }else{
            AppUtils.openGestureOrLogin(this,isCheck);
        }
    }
    @OnClick(R.id.relate2)
    public void onTui(){
        startActivity(new Intent(this, TuiActivity.class));
    }
    @OnClick(R.id.relate3)
    public void onsetsys(){
        if(isLogin){
            startActivity(new Intent(this, SystemActivity.class));
        }else{
            AppUtils.openGestureOrLogin(this,isCheck);
        }
    }
    @OnClick(R.id.relate4)
    public void onhelp(){
        startActivity(new Intent(this, HelpActivity.class));
    }
    @OnClick(R.id.touxiang)
    public void ontouxiang(){
        if(isLogin){
            startActivity(new Intent(this, UserInfoActivity.class));
        }else{
            AppUtils.openGestureOrLogin(this,isCheck);
        }
    }

    @Override
    protected void onResume() {
        isLogin=ConfigStore.getBoolean(UserActivity.this,"loginstate",false);
        isCheck=ConfigStore.getBoolean(UserActivity.this,"ischeck",false);
        // The avatar path is built per user id under the save directory for mode 6; when no file
        // is there, the view keeps the image from the layout.
        String path=FileUtils.getSaveDirectory(this,6,"", ConfigStore.getString(this,"userid")) +"/touxiang.jpg";
        File file = new File(path);
        if(file.exists()){
            Uri uri=Uri.fromFile(file);
            circleImageView.setImageURI(uri);
        }
        if(isLogin){
            // An empty stored name falls back to the default username string resource.
            if(ConfigStore.getString(UserActivity.this,"username").equals("")){
                userName.setText(R.string.username);
            }else {
                userName.setText(ConfigStore.getString(UserActivity.this,"username"));
            }
            usertime.setVisibility(View.GONE);
            // The day count from getDaysToEndTime is turned into text and placed between the
            // usetime string and the 天 suffix.
            String s=AppUtils.getDaysToEndTime(UserActivity.this)+"";
            usertime.setText(getString(R.string.usetime)+s+"天");
            // An "isvip" value of "0" selects the non-VIP drawable and any other value selects the
            // VIP one; the last argument is true here and false in the logged-out branch.
            if(ConfigStore.getString(UserActivity.this,"isvip").equals("0")){
                UiHelper.setVipDrawableAligned(UserActivity.this,userName,false,true);
            }else{
                UiHelper.setVipDrawableAligned(UserActivity.this,userName,true,true);
            }

        }else{
            usertime.setVisibility(View.GONE);
            userName.setText(R.string.login);
            // When logged out, the badge follows the remaining days instead: for example -1 picks
            // the non-VIP drawable, while 0 or more picks the VIP one.
            if(AppUtils.getDaysToEndTime(UserActivity.this)<0){
                UiHelper.setVipDrawableAligned(UserActivity.this,userName,false,false);
            }else{
                UiHelper.setVipDrawableAligned(UserActivity.this,userName,true,false);
            }
        }
        super.onResume();
    }
}
