// Stand-in for ijkplayer's IjkLibLoader.
package tv.danmaku.ijk.media.player;

/**
 * Has no loadLibrary(String), unlike ijkplayer's interface.
 */
public interface IjkLibLoader {
}
