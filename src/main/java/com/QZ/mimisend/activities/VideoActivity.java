/*
 * Plays a local or shared media file in an IjkVideoView with an AndroidMediaController and answers
 * track queries from a TracksFragment. onCreate reads the path from the launching intent, and
 * either configures EncLoader for an encrypted file or clears it. It then lets ACTION_VIEW and
 * ACTION_SEND replace the source, records the path as recent and starts playback. onStart chooses
 * an audio or content fragment for the drawer by file extension. onStop either keeps playing in
 * the background or releases the player, depending on backPressed.
 */
package com.QZ.mimisend.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.QZ.mimisend.R;
import com.QZ.mimisend.biz.RecentMediaStorage;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.fragment.TracksFragment;
import com.QZ.mimisend.util.PlayerSettings;
import com.QZ.mimisend.util.UiHelper;
import com.QZ.mimisend.view.widget.media.AndroidMediaController;
import com.QZ.mimisend.view.widget.media.IjkVideoView;
import com.qizhou.enc.EncLoader;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class VideoActivity extends AppCompatActivity implements TracksFragment.TrackSelectionListener {
    private static final String TAG = "VideoActivity";
    private AndroidMediaController mediaController;
    private IjkVideoView videoView;
    private TextView toastTextView;
    private DrawerLayout drawerLayout;
    private ViewGroup rightDrawer;
    private String videoPath;
    private Uri videoUri;
    /**
     * Set only by onBackPressed and never reset, so once back has been pressed, onStop always
     * tears playback down.
     */
    private boolean backPressed;
    private PlayerSettings playbackHelper;

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoPath = getIntent().getStringExtra("videoPath");
        try {
            // The encryption check uses the path from the launching intent's extra, before any
            // ACTION_VIEW or ACTION_SEND override below. An IOException here is only printed, and
            // setup continues.
            if (EncryptedFileCodec.isEncryptedFile(videoPath)) {
                String etcSeq = getIntent().getStringExtra("rkey");
                String stcSeq = getIntent().getStringExtra("wkey");
                byte[] ctrSeq = getIntent().getByteArrayExtra("ctrSequeue");
                int fromid = getIntent().getIntExtra("userid", 1);
                // The int extra is widened to long and passed as both of the last two arguments.
                // Each int extra that is missing defaults to 1.
                long timeSeconds = getIntent().getIntExtra("depmentid", 1);
                EncLoader.setKeys(stcSeq, etcSeq, videoPath, ctrSeq, fromid, timeSeconds, timeSeconds);
            }else{
                EncLoader.clearKeys();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        playbackHelper = new PlayerSettings(this);
        Intent intent = getIntent();
        String intentAction = intent.getAction();
        if (!TextUtils.isEmpty(intentAction)) {
            if (intentAction.equals(Intent.ACTION_VIEW)) {
                videoPath = intent.getDataString();
            } else if (intentAction.equals(Intent.ACTION_SEND)) {
                // On Ice Cream Sandwich and later the shared Uri is used as it is. Older versions
                // accept only the android.resource scheme, which is turned into a path, and finish
                // on any other scheme.
                videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    String scheme = videoUri.getScheme();
                    if (TextUtils.isEmpty(scheme)) {
                        Log.e(TAG, "Null unknown ccheme\n");
                        finish();
                        return;
                    }
                    if (scheme.equals(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
                        videoPath = videoUri.getPath();
                    } else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                        Log.e(TAG, "Can not resolve content below Android-ICS\n");
                        finish();
                        return;
                    } else {
                        Log.e(TAG, "Unknown scheme " + scheme + "\n");
                        finish();
                        return;
                    }
                }
            }
        }
        //向ijk存储播放信息的db中进行存储
        if (!TextUtils.isEmpty(videoPath)) {
            // Only videoPath is recorded, so a source that exists only as a shared Uri is not
            // saved here.
            new RecentMediaStorage(this).saveUrl(videoPath);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        mediaController = new AndroidMediaController(this, false);
        mediaController.setSupportActionBar(actionBar);
        toastTextView = findViewById(R.id.toast_text_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        rightDrawer = findViewById(R.id.right_drawer);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        // The native libraries are loaded once before the view receives a source. The profiling
        // started here is ended in onStop.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(mediaController);
        // videoPath takes priority over videoUri. With neither of them, the activity finishes
        // without starting playback.
        if (videoPath != null) {
            videoView.setVideoPath(videoPath);
        } else if (videoUri != null) {
            videoView.setVideoURI(videoUri);
        } else {
            Log.e(TAG, "Null Data Source\n");
            finish();
            return;
        }
        videoView.start();

    }

    @Override
    protected void onStart() {
        // Worked example: "/x/Song.MP3" gives "/Song.MP3", lowered to "/song.mp3", which selects
        // the audio fragment. Because contains is used, "clip.mp3.mp4" also counts as audio. A
        // shared URI without a path is named by the URI.
        String source = videoPath != null ? videoPath : videoUri.toString();
        int index = source.lastIndexOf("/");
        String filename;
        // With no slash the name stays empty. For example, a bare "song.mp3" falls through to the
        // content fragment.
        if (index < 0){
            filename = "";
        }else{
            filename = source.substring(index);
        }
        //按文件扩展名区分音频与视频
        if (filename.toLowerCase().contains(".mp3") || filename.toLowerCase().contains(".wav") || filename.toLowerCase().contains(".amr")) {
            UiHelper.addAudioFragment(this,drawerLayout);
        } else {
            UiHelper.addContentFragment(this,drawerLayout);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Background play is kept only when the stop did not come from back and the view allows
        // background play. Otherwise the player is stopped, fully released and its background play
        // ended. Native profiling ends in both cases.
        if (!backPressed && videoView.isBackgroundPlayEnabled()) {
            videoView.enterBackground();
        } else {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        }
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    public int getSelectedTrack(int trackType) {
        // While videoView is unset, callers get -1 here and null from getTrackInfo in place of
        // track data.
        if (videoView == null)
            return -1;
        return videoView.getSelectedTrack(trackType);
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        if (videoView == null)
            return null;
        return videoView.getTrackInfo();
    }

    @Override
    public void selectTrack(int stream) {
        videoView.selectTrack(stream);
    }

    @Override
    public void deselectTrack(int stream) {
        videoView.deselectTrack(stream);
    }
}
