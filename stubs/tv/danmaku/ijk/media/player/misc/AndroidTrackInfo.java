// Stand-in for ijkplayer's AndroidTrackInfo: a track of android.media.MediaPlayer as an ITrackInfo.
package tv.danmaku.ijk.media.player.misc;

import android.media.MediaPlayer;

public class AndroidTrackInfo implements ITrackInfo {
    private final MediaPlayer.TrackInfo info;

    private AndroidTrackInfo(MediaPlayer.TrackInfo info) {
        this.info = info;
    }

    public static ITrackInfo[] fromMediaPlayer(MediaPlayer mp) {
        // Has no API-level check, while ijkplayer returns null below API 16, where getTrackInfo is
        // missing.
        MediaPlayer.TrackInfo[] infos = mp.getTrackInfo();
        ITrackInfo[] tracks = new ITrackInfo[infos.length];
        for (int i = 0; i < infos.length; i++) {
            tracks[i] = new AndroidTrackInfo(infos[i]);
        }
        return tracks;
    }

    @Override
    public int getTrackType() {
        return info.getTrackType();
    }

    @Override
    public String getLanguage() {
        return info.getLanguage();
    }
}
