// Stand-in for ijkplayer's IMediaPlayer: only the listener family the app registers on
// IjkVideoView. The player handed to the listeners is an opaque token.
package tv.danmaku.ijk.media.player;

/**
 * Declares no playback methods, unlike ijkplayer's IMediaPlayer, which has start and pause.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(IMediaPlayer mp, int percent);
    }
}
