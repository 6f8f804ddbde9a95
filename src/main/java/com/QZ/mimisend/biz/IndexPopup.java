/*
 * Bottom popup on the home screen that sends a tapped category to the screen that handles it. The
 * constructor inflates the layout and titles it with mode. It wires every row except local_photo
 * to this class, and hides local_photo when no listener is given. A tap dismisses the popup first,
 * then starts the matching screen through open, which passes the chosen label and the mode as
 * extras.
 */
package com.QZ.mimisend.biz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.FileAllActivity;
import com.QZ.mimisend.activities.FileCaoZaoActivity;
import com.QZ.mimisend.activities.PhotoCaoZaoActivity;
import com.QZ.mimisend.activities.VideoCaoZaoActivity;

/**
 * Category picker of the home screen. Each row opens its category screen with extras "type" (the
 * category label) and "mode" (the popup title: mifa_str opens the send layout, jiami the vault
 * layout). The local_photo row shows only when a listener for it is given.
 */
public class IndexPopup extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private String mode;

    public IndexPopup(Activity activity, String mode, View.OnClickListener localPhotoListener) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.index_popu, null);
        ((TextView) contentView.findViewById(R.id.title)).setText(mode);
        // cancal is wired here but has no case in onClick, so tapping it only dismisses.
        int[] rows = {R.id.photo, R.id.video, R.id.audio, R.id.wendang, R.id.qq, R.id.wei, R.id.all_file, R.id.cancal};
        for (int id : rows) {
            contentView.findViewById(id).setOnClickListener(this);
        }
        View localPhoto = contentView.findViewById(R.id.local_photo);
        if (localPhotoListener == null) {
            localPhoto.setVisibility(View.GONE);
        } else {
            // Clicks on local_photo go only to the given listener; onClick never sees them, so
            // this class does not dismiss the popup for that row.
            localPhoto.setOnClickListener(localPhotoListener);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input, including back, instead of the window beneath
        // it.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0x33000000));
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the switch, so every row closes the popup, even one with no case.
        dismiss();
        switch (v.getId()) {
            case R.id.photo:
                open(PhotoCaoZaoActivity.class, R.string.photo_str);
                break;
            case R.id.video:
                open(VideoCaoZaoActivity.class, R.string.video_str);
                break;
            case R.id.audio:
                open(FileCaoZaoActivity.class, R.string.audio_str);
                break;
            case R.id.wendang:
                open(FileCaoZaoActivity.class, R.string.wendang_str);
                break;
            case R.id.qq:
                open(FileAllActivity.class, R.string.qq_str);
                break;
            case R.id.wei:
                open(FileAllActivity.class, R.string.wei_str);
                break;
            case R.id.all_file:
                open(FileAllActivity.class, R.string.all_str);
                break;
        }
    }

    private void open(Class<?> screen, int type) {
        Intent intent = new Intent(activity, screen);
        // The label text is passed, not its resource id. The receiving screen tells audio from
        // documents, or the three FileAllActivity rows apart, only by this string.
        intent.putExtra("type", activity.getString(type));
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
    }
}
