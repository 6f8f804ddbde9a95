// Stand-in for ijkplayer's ITrackInfo.
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int getTrackType();

    String getLanguage();
}
