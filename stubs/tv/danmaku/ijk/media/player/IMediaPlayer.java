// Stand-in for ijkplayer's IMediaPlayer.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    boolean isPlaying();

    void stop();

    void release();
}
