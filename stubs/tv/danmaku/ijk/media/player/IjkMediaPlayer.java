// Stand-in for ijkplayer's native IjkMediaPlayer: playback is handed on to android.media.MediaPlayer,
// and the native library calls do nothing.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

public class IjkMediaPlayer extends MediaPlayer implements IMediaPlayer {

    /**
     * Loads nothing and ignores libLoader, while ijkplayer loads its native libraries here.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
