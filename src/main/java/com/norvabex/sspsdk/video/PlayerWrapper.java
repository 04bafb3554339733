/*
 * Wraps one MediaPlayer for one ad video and writes its events back into the VideoPlayerView that
 * owns it. configure stores the main and backup URLs and a User-Agent header, then loadSource sets
 * the main source; the view calls prepare separately to start asynchronous preparation. After a
 * failure, reload switches to the backup URL and prepares on its own. PlayerListener receives all
 * six MediaPlayer callbacks and casts the host to VideoPlayerView.PlayerHostImpl. It updates the
 * view's package-private state fields (playState, loadState, position, duration) and forwards each
 * event to the view's listener.
 */
package com.norvabex.sspsdk.video;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.View;

import com.norvabex.sspsdk.ad.model.AdInfo;
import com.norvabex.sspsdk.ad.report.AdEventReporter;
import com.norvabex.sspsdk.config.SdkConfig;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.util.ContextHolder;
import com.norvabex.sspsdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

class PlayerWrapper {

    private final PlayerListener listener;
    private final MediaPlayer mediaPlayer;
    /**
     * Must be a VideoPlayerView.PlayerHostImpl, because every listener callback casts it to reach
     * the view.
     */
    private final PlayerHost owner;
    private HashMap<String, String> headers;
    private int[] levels;
    private String fallbackUrl;
    private String url;
    private int playerId;
    /**
     * Counts loadSource calls since the last configure; zero selects the main URL.
     */
    private int sourceIndex = 0;

    PlayerWrapper(PlayerHost host) {
        this.owner = host;
        // Created before the MediaPlayer so that one object can be registered for every callback
        // below.
        this.listener = new PlayerListener();
        this.mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setScreenOnWhilePlaying(true);
        this.mediaPlayer.setOnPreparedListener(listener);
        this.mediaPlayer.setOnCompletionListener(listener);
        this.mediaPlayer.setOnBufferingUpdateListener(listener);
        this.mediaPlayer.setOnErrorListener(listener);
        this.mediaPlayer.setOnInfoListener(listener);
        this.mediaPlayer.setOnVideoSizeChangedListener(listener);
    }

    // The first call uses the main url, later calls switch to the fallback url.
    private void loadSource() {
        try {
            // Post-increment: the first call sees 0 and loads the main URL without preparing,
            // because the view prepares it. Every later call resets the player, loads fallbackUrl
            // and prepares here, since after reset the player needs a new source and prepare.
            if (sourceIndex++ == 0) {
                mediaPlayer.setDataSource(ContextHolder.getContext(), Uri.parse(url), headers);
            } else {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(ContextHolder.getContext(), Uri.parse(fallbackUrl), headers);
                prepare();
            }
        } catch (Exception e) {
            Logger.error("ssp_player_", playerId + " setUrl", e);
            // Routed through the same error handler as MediaPlayer errors, so the view shows the
            // cover, enters state -1 and may report a failure.
            listener.onError(mediaPlayer, -999, -1);
        }
    }

    // ----------------------interfaces----------------------

    boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    int getPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    int getDuration() {
        return mediaPlayer.getDuration();
    }

    void pause() {
        mediaPlayer.pause();
    }

    void play() {
        mediaPlayer.start();
    }

    void prepare() {
        // Only url is checked; a failed prepareAsync, such as a call in a wrong player state, is
        // turned into the shared error path.
        if (url != null) {
            try {
                mediaPlayer.prepareAsync();
            } catch (Exception err) {
                listener.onError(mediaPlayer, -999, -1);
            }
        }
    }

    void seekTo(long ms) {
        // On API 26 and up SEEK_CLOSEST lands on the requested frame, not only a sync frame; older
        // APIs take int milliseconds, hence the cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(ms, MediaPlayer.SEEK_CLOSEST);
        } else {
            mediaPlayer.seekTo((int) ms);
        }
    }

    void setMuted(final boolean muted) {
        if (muted) {
            // Sets this player's left and right gain to 0 or 1; the device stream volume is not
            // changed.
            mediaPlayer.setVolume(0, 0);
        } else {
            mediaPlayer.setVolume(1, 1);
        }
    }

    void release() {
        mediaPlayer.release();
    }

    void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    void reload() {
        loadSource();
    }

    void configure(AdInfo adItem) {
        // Reset so the next loadSource uses the main URL again for the newly configured ad.
        sourceIndex = 0;

        playerId = adItem.getAdId();
        url = adItem.getVideoUrl();
        fallbackUrl = adItem.getBackupVideoUrl();
        levels = adItem.getVideoLevels();

        headers = new HashMap<>(1);
        // The header value joins the configured user agent and the SDK version.
        headers.put("User-Agent", SdkConfig.getInstance().getUserAgent() + ";QYPlayer/Android/"
                + SdkConfig.getInstance().getSdkVersion());

        loadSource();
    }

    // ----------------------listeners----------------------

    class PlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnVideoSizeChangedListener {

        /**
         * 准备完成，可以播放。
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Callbacks write straight into the view's fields, so these run on the thread that
            // delivers MediaPlayer events.
            final VideoPlayerView view = ((VideoPlayerView.PlayerHostImpl) owner).getView();

            view.position = 0;
            view.duration = view.player.getDuration();

            // State 2 means loaded; it is what makes isPlayable true for a later resume.
            view.playState = 2;

            // Applies a seek position and a mute setting that the view stored before preparation
            // finished.
            if (view.seekOnPrepare > 0) {
                view.player.seekTo(view.seekOnPrepare);
            }

            if (view.muted) {
                view.player.setMuted(true);
            }

            if (view.listener != null) {
                view.listener.onPrepared(view.adItem);
            }

            // lastCommand 3 means resume was called while the player was still preparing;
            // isPlayable rejected it then, so playback starts here.
            if (view.lastCommand == 3) {
                view.player.play();
            }
        }

        /**
         * 播放完成
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            final VideoPlayerView view = ((VideoPlayerView.PlayerHostImpl) owner).getView();

            if (view.coverView != null) {
                view.coverView.setVisibility(View.VISIBLE);
            }
            // State 5 means playback complete; the progress task is stopped so no more progress
            // ticks follow.
            view.playState = 5;

            view.stopProgress();
            if (view.listener != null) {
                view.listener.onCompletion(view.adItem);
            }
        }

        /**
         * 播放期间已缓存至某个百分比
         * @param percent 已缓存的百分比。
         */
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            final VideoPlayerView view = ((VideoPlayerView.PlayerHostImpl) owner).getView();

            // The last buffered percentage is kept in the view's scale field.
            view.scale = percent;
            if (view.listener != null) {
                view.listener.onBufferingUpdate(view.adItem, percent);
            }
        }

        /**
         * 播放错误
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning true marks the error handled, so MediaPlayer does not go on to call
            // onCompletion.
            if (what == -38) {
                // 忽略 -38 错误
                return true;
            }

            final VideoPlayerView view = ((VideoPlayerView.PlayerHostImpl) owner).getView();

            if (view.coverView != null) {
                view.coverView.setVisibility(View.VISIBLE);
            }
            view.playState = -1;

            view.stopProgress();
            if (view.listener != null) {
                view.listener.onError(view.adItem, what, extra);
            }

            // The failure is reported only on the move from loadState 1 to 2; later errors skip
            // the report because loadState stays 2.
            if (view.loadState == 1) {
                view.loadState = 2;

                Map<String, String> params = new HashMap<>(2);
                params.put("pec", String.valueOf(what));
                params.put("pem", String.valueOf(extra));
                // The report carries the main video URL even when the error came from the fallback
                // source.
                params.put("url", view.adItem.getVideoUrl());

                AdEventReporter.getInstance()
                    .report(view.adItem, AdEvent.AD_EVENT_FAILURE_HTTP_ERROR, params);
            }

            return true;
        }

        /**
         * 播放信息更新
         */
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // First rendered frame: hides the cover, enters state 3 and starts progress ticks.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                final VideoPlayerView view = ((VideoPlayerView.PlayerHostImpl) owner).getView();

                if (view.coverView != null) {
                    view.coverView.setVisibility(View.GONE);
                }
                view.playState = 3;

                view.startProgress();
                if (view.listener != null) {
                    // 只有首次起播才回调 onStart
                    if (view.firstPlayed.compareAndSet(false, true)) {
                        view.listener.onStart(view.adItem);
                    } else {
                        view.listener.onResume(view.adItem); // 从非播放状态转播放状态
                    }
                }

            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                final VideoPlayerView view = ((VideoPlayerView.PlayerHostImpl) owner).getView();
                if (view.listener != null) {
                    view.listener.onBufferingStart(view.adItem);
                }

            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                final VideoPlayerView view = ((VideoPlayerView.PlayerHostImpl) owner).getView();
                if (view.listener != null) {
                    view.listener.onBufferingEnd(view.adItem);
                }
            }

            return true;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            final VideoPlayerView view = ((VideoPlayerView.PlayerHostImpl) owner).getView();
            view.videoWidth = width;
            view.videoHeight = height;
            // The size is stored on the view and also passed on to its texture view.
            view.textureView.setVideoSize(width, height);
        }
    }
}
