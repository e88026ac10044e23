// Stand-in for the custom ijkplayer fork's IjkVideoView: a player view with no decoding and no
// network access. Opening an address only checks that it looks playable, then "plays" a
// 90-second 1280x720 video on the uptime clock, driving the same listeners the real view calls.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {

    public static final int DURATION_MS = 90_000;
    public static final int VIDEO_WIDTH = 1280;
    public static final int VIDEO_HEIGHT = 720;
    /** Delay between opening an address and onPrepared / onError. */
    public static final long PREPARE_DELAY_MS = 200;
    /** Interval of the playback tick that reports buffering and completion. */
    public static final long TICK_MS = 250;
    /** The "what" passed to onError when an address cannot be opened (extra is 0). */
    public static final int ERROR_CANNOT_OPEN = 1;
    private static final int BUFFER_STEP_PERCENT = 10;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_ERROR = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The player handed to the listeners. */
    private final IMediaPlayer mMediaPlayer = new IMediaPlayer() {
    };
    private final Runnable mPrepareTask = this::onOpened;
    private final Runnable mTickTask = this::onTick;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnPlayingBufferCacheListener mOnPlayingBufferCacheListener;

    private Uri mUri;
    private String mUserAgent;
    private String mAllowCrossProtocolRedirects;
    private String mReferer;
    private String mOrigin;
    private String mIp;
    private String mCookie;
    private boolean mUseExo;
    private int mBuffering;

    private int mState = STATE_IDLE;
    /** Whether start() was asked for (kept across a new address, cleared by pause/completion). */
    private boolean mTargetPlaying;
    private boolean mPlaying;
    private int mSeekWhenPrepared;
    private float mSpeed = 1f;
    /** Playback position (ms) at mBaseTime; while playing it advances at mSpeed. */
    private long mBasePosition;
    private long mBaseTime;
    private int mBufferPercent;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnPlayingBufferCacheListener(IMediaPlayer.OnPlayingBufferCacheListener listener) {
        mOnPlayingBufferCacheListener = listener;
    }

    /** Buffering setting of the fork; stored only. */
    public void setbuffering(int buffering) {
        mBuffering = buffering;
    }

    public int getBuffering() {
        return mBuffering;
    }

    /** Opens a path or URI string without request headers. */
    public void setVideoPath(String path) {
        setSource(path == null ? null : Uri.parse(path), null, null, null, null, null, null, false);
    }

    /** Opens uri with the request settings the app hands over (kept for the getters below). */
    public void setVideoURI(Uri uri, String userAgent, String allowCrossProtocolRedirects, String referer,
                            String origin, String ip, String cookie, boolean useExo) {
        setSource(uri, userAgent, allowCrossProtocolRedirects, referer, origin, ip, cookie, useExo);
    }

    private void setSource(Uri uri, String userAgent, String allowCrossProtocolRedirects, String referer,
                           String origin, String ip, String cookie, boolean useExo) {
        stopPlayback();
        mUri = uri;
        mUserAgent = userAgent;
        mAllowCrossProtocolRedirects = allowCrossProtocolRedirects;
        mReferer = referer;
        mOrigin = origin;
        mIp = ip;
        mCookie = cookie;
        mUseExo = useExo;
        mState = STATE_PREPARING;
        mHandler.postDelayed(mPrepareTask, PREPARE_DELAY_MS);
    }

    /** The address being played, or null after release(). */
    public Uri getVideoUri() {
        return mUri;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public String getAllowCrossProtocolRedirects() {
        return mAllowCrossProtocolRedirects;
    }

    public String getReferer() {
        return mReferer;
    }

    public String getOrigin() {
        return mOrigin;
    }

    public String getIp() {
        return mIp;
    }

    public String getCookie() {
        return mCookie;
    }

    public boolean isUseExo() {
        return mUseExo;
    }

    public void start() {
        mTargetPlaying = true;
        if (mState != STATE_PREPARED || mPlaying) {
            return;
        }
        if (mBasePosition >= DURATION_MS) {
            mBasePosition = 0;
        }
        mPlaying = true;
        mBaseTime = SystemClock.uptimeMillis();
        scheduleTick();
    }

    public void pause() {
        mTargetPlaying = false;
        if (mPlaying) {
            mBasePosition = position();
            mPlaying = false;
            mHandler.removeCallbacks(mTickTask);
        }
    }

    /** Moves to msec, clamped to [0, duration]; before onPrepared it is applied on prepare. */
    public void seekTo(int msec) {
        if (mState != STATE_PREPARED) {
            mSeekWhenPrepared = msec;
            return;
        }
        mBasePosition = Math.max(0, Math.min(msec, DURATION_MS));
        mBaseTime = SystemClock.uptimeMillis();
        if (mPlaying) {
            mHandler.removeCallbacks(mTickTask);
            scheduleTick();
        }
    }

    /** Playback rate from the current position on; values of 0 or below are ignored. */
    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        mBasePosition = position();
        mBaseTime = SystemClock.uptimeMillis();
        mSpeed = speed;
        if (mPlaying) {
            mHandler.removeCallbacks(mTickTask);
            scheduleTick();
        }
    }

    /** Stops playback and drops the address; clearTargetState also forgets a pending start(). */
    public void release(boolean clearTargetState) {
        stopPlayback();
        mUri = null;
        if (clearTargetState) {
            mTargetPlaying = false;
        }
    }

    public int getCurrentPosition() {
        return mState == STATE_PREPARED ? (int) position() : 0;
    }

    public int getDuration() {
        // Before prepare this gives 0. The ijkplayer example view, like Android's VideoView, gives
        // -1 outside playback states.
        return mState == STATE_PREPARED ? DURATION_MS : 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public int getVideoWidth() {
        return mState == STATE_PREPARED ? VIDEO_WIDTH : 0;
    }

    public int getVideoHeight() {
        return mState == STATE_PREPARED ? VIDEO_HEIGHT : 0;
    }

    private void stopPlayback() {
        mHandler.removeCallbacks(mPrepareTask);
        mHandler.removeCallbacks(mTickTask);
        mState = STATE_IDLE;
        mPlaying = false;
        mSeekWhenPrepared = 0;
        mSpeed = 1f;
        mBasePosition = 0;
        mBufferPercent = 0;
    }

    private long position() {
        if (!mPlaying) {
            return mBasePosition;
        }
        long played = (long) ((SystemClock.uptimeMillis() - mBaseTime) * (double) mSpeed);
        return Math.min(mBasePosition + played, DURATION_MS);
    }

    private void scheduleTick() {
        long remaining = (long) Math.ceil((DURATION_MS - position()) / (double) mSpeed);
        mHandler.postDelayed(mTickTask, Math.max(0, Math.min(TICK_MS, remaining)));
    }

    /** An address can be opened when it is an http(s)/rtmp/rtsp URI with a host, a file: URI or an absolute path. */
    private static boolean canOpen(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            String path = uri.getPath();
            return path != null && path.startsWith("/");
        }
        switch (scheme.toLowerCase(Locale.ROOT)) {
            case "file":
                return !TextUtils.isEmpty(uri.getPath());
            case "http":
            case "https":
            case "rtmp":
            case "rtsp":
                return !TextUtils.isEmpty(uri.getHost());
            default:
                return false;
        }
    }

    private void onOpened() {
        if (!canOpen(mUri)) {
            mState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mMediaPlayer, ERROR_CANNOT_OPEN, 0);
            }
            return;
        }
        mState = STATE_PREPARED;
        mBasePosition = Math.max(0, Math.min(mSeekWhenPrepared, DURATION_MS));
        mSeekWhenPrepared = 0;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mMediaPlayer);
        }
        // The listener may have started, paused or replaced the video itself.
        if (mTargetPlaying && mState == STATE_PREPARED && !mPlaying) {
            start();
        }
    }

    private void onTick() {
        if (!mPlaying) {
            return;
        }
        if (mBufferPercent < 100) {
            mBufferPercent = Math.min(100, mBufferPercent + BUFFER_STEP_PERCENT);
            if (mOnPlayingBufferCacheListener != null) {
                mOnPlayingBufferCacheListener.onPlayingBufferCache(mMediaPlayer, mBufferPercent);
            }
            if (!mPlaying) {
                return;
            }
        }
        if (position() >= DURATION_MS) {
            mBasePosition = DURATION_MS;
            mPlaying = false;
            mTargetPlaying = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mMediaPlayer);
            }
            return;
        }
        scheduleTick();
    }
}
