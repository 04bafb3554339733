/*
 * A FrameLayout that plays one ad video on a VideoTextureView, with an optional cover image, and
 * drives a PlayerWrapper through integer state fields that the wrapper's listener also writes.
 * create sets up the view; with autoPlay it builds and prepares the player at once, otherwise this
 * happens when the surface texture first becomes available. Playback is driven by startPlayback.
 * In WIFI mode it registers a connectivity receiver; in other modes it starts a VisibilityMonitor
 * whose callbacks post pause and resume. While state is 3, progress runs on a one-thread scheduler
 * every second. Detaching from the window calls reset, which releases the player and both
 * surfaces.
 */
package com.norvabex.sspsdk.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyVideoPlayOption;
import com.norvabex.sspsdk.ad.model.AdInfo;
import com.norvabex.sspsdk.ad.report.AdEventReporter;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.util.VisibilityMonitor;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoPlayerView extends FrameLayout {

    /**
     * 两个用来存储数据的变量 SurfaceTexture 和 Surface：
     * SurfaceTexture 负责截取图像数据，Surface才负责绘制图像，也就是显示图像
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    /**
     * Passed to every PlayerWrapper; it is the object the wrapper casts to reach this view.
     */
    private final PlayerHost callback = new PlayerHostImpl();

    QYNiceImageView coverView;
    AdInfo adItem;
    int videoHeight;
    int videoWidth;
    VideoPlayerListener listener;

    // 播放器对象
    PlayerWrapper player;
      /**
       * Makes onStart fire once per playback; reset clears it so the next play reports onStart
       * again.
       */
      final AtomicBoolean firstPlayed = new AtomicBoolean(false);

    final VideoTextureView textureView;
    /**
     * -1:error;0:init;1:loading;2:already_load(加载成功);3:playing;4:pause(播放暂停);5:playback_complete(播放结束)
     */
    int playState = 0;
    /**
     * Set only when a visible view is shown; onWindowFocusChanged restarts playback only after
     * that has happened.
     */
    private int visibilityState = 0;
    /**
     * 上次的执行命令：0:初始化；3:开始；4:暂停
     */
    int lastCommand = 0;
    // 初始状态：0 播放初始状态；1 已加载 loading；2 加载失败
    int loadState = 0;
    // 自动播放 or 手动播放(点击播放)
    private QyVideoPlayOption playOption = QyVideoPlayOption.ALWAYS;
    private SystemEventObserver connectivityObserver;
    /**
     * Starts true; startTimer refuses to run in WIFI mode while it is false.
     */
    boolean wifiConnected = true;

    // 自定义播放器相关
    private final Context context;

    private VisibilityMonitor timer;
    private TimerTask progressTask;
    /**
     * Guards start and stop so only one progress task is scheduled at a time.
     */
    private final AtomicBoolean progressFlag = new AtomicBoolean(false);
    private ScheduledExecutorService scheduler;

    /**
     * 初始音量类型:0:静音;1:有声音;2:免打扰
     */
    private int volumeType = 0;
    /**
     * Replaced in create: volumeType 1 unmutes, while 0 and 2 stay muted.
     */
    boolean muted = true;
    /**
     * A positive value makes onPrepared seek there once preparation completes.
     */
    int seekOnPrepare = 0;
    float scale;
    /**
     * Seeded from the ad info in create and replaced with the player's duration in onPrepared.
     */
    int duration = -1;   // 视频时长
    int position = 0;  // 视频播放位置

    private final TextureView.SurfaceTextureListener surfaceListener =
            new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // First availability creates the Surface and, when autoPlay did not, the player. A
            // later call reattaches the stored texture, which is possible because
            // onSurfaceTextureDestroyed returns false and the TextureView does not release it.
            if (surfaceTexture == null) {
                surfaceTexture = surface;
                if (VideoPlayerView.this.surface == null) {
                    VideoPlayerView.this.surface = new Surface(surfaceTexture);
                }
                if (player == null) {
                    player = new PlayerWrapper(callback);
                    player.configure(adItem);
                }
                player.setSurface(VideoPlayerView.this.surface);
                // Prepares only from state 0; autoPlay has already set state 1 and called prepare,
                // so it is not prepared twice.
                if (playState == 0) {
                    playState = 1;
                    player.prepare();
                    notifyLoading(VideoPlayerView.this);
                }
            } else {
                textureView.setSurfaceTexture(surfaceTexture);
            }
            startPlayback();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            pause();
            stopTimer();
            // Returning false leaves the SurfaceTexture to this class, which releases it in reset.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) { }
    };

      // ----------------------监听定时器变化----------------------

    private final VisibilityMonitor.Callback timerCallback = new VisibilityMonitor.Callback() {
        @Override
        public void onHidden() {
            // Posted so pause and resume run on the view's thread, whatever thread the monitor
            // calls back on.
            VideoPlayerView.this.post(new Runnable() {
                @Override
                public void run() {
                    pause();
                }
            });
        }

        @Override
        public void onShown() {
            VideoPlayerView.this.post(new Runnable() {
                @Override
                public void run() {
                    resume();
                }
            });
        }
    };

    VideoPlayerView(@NonNull Context context) {
        super(context);
        this.context = context;
        this.textureView = new VideoTextureView(context);
        textureView.setSurfaceTextureListener(surfaceListener);
        addView(textureView, 0, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // White until a cover image is added, which switches the background to transparent.
        setBackgroundColor(Color.WHITE);
    }

    static void notifyLoading(final VideoPlayerView view) {
        // reset never clears loadState, so the loading event is reported at most once per view.
        if (view.loadState == 0) {
            view.loadState = 1;
            AdEventReporter.getInstance().report(
                    view.adItem, AdEvent.AD_EVENT_LOADING, null);
        }
    }

    static void reportProgress(final VideoPlayerView view) {
        try {
            // Reads the position only while playing; any exception, including a null player, is
            // swallowed.
            if (view.playState != 3) {
                return;
            }
            view.position = view.player.getPosition();

            if (view.listener != null) {
                view.listener.onProgress(view.adItem, view.duration, view.position);
            }
        } catch (Exception e) {
            // ignore any exceptions
        }
    }

    static void cancelTimer(final VideoPlayerView view) {
        // Takes the view's lock, the same one startTimer holds, and unlike stopTimer leaves the
        // connectivity receiver in place.
        synchronized (view) {
            if (view.timer != null) {
                view.timer.stop();
                view.timer = null;
            }
        }
    }

    // ---------------------View 相关--------------------- //

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the player and both surfaces, so the view has to get a new surface texture to
        // play again.
        reset();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Shown alone is not enough; ViewUtils.isVisible must also hold before playback is
            // driven again.
            if (ViewUtils.isVisible(this)) {
                visibilityState = visibility;
                startPlayback();
            }
        } else {
            pause();
            stopTimer();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Regained focus restarts playback only if the view was recorded as visible.
            if (visibilityState != VISIBLE) {
                return;
            }
            startPlayback();
        } else {
            pause();
            stopTimer();
        }
    }

    // ---------------------相关逻辑--------------------- //

    /**
     * 开启可见性检测定时器，根据可见性暂停或继续播放。
     */
    final synchronized void startTimer() {
        // MANUAL never starts the monitor, and WIFI waits for wifiConnected, so neither
        // auto-resumes.
        if (playOption == QyVideoPlayOption.MANUAL) { // 手动播放返回
            return;
        }
        if (playOption == QyVideoPlayOption.WIFI && !wifiConnected) {
            return;
        }
        // The monitor is reused while it exists; stopTimer nulls it, so the next start builds a
        // fresh one.
        if (timer == null) {
            timer = new VisibilityMonitor(VideoPlayerView.this, 1.0f, 300);
        }
        timer.start(timerCallback);
    }

    private void stopTimer() {
        if (connectivityObserver != null) {
            // Dropping the connectivity receiver here means WIFI mode must go through
            // startPlayback again to re-register.
            connectivityObserver.unregister(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        synchronized (this) {
            if (timer != null) {
                timer.stop();
                timer = null;
            }
        }
    }

    // ---------------------播放过程中相关回调--------------------- //

    final void stopProgress() {
        // 停止监听音量变化
        if (connectivityObserver != null) {
            connectivityObserver.unregister("android.media.VOLUME_CHANGED_ACTION");
        }

        synchronized (progressFlag) {
            // The compare-and-set makes repeated stops harmless. Both objects are nulled because a
            // shut-down executor cannot accept new tasks, so startProgress must build a new one.
            if (progressFlag.compareAndSet(true, false)) {
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                if (progressTask != null) {
                    progressTask.cancel();
                    progressTask = null;
                }
            }
        }
    }

    final void startProgress() {
        // 开始监听音量变化
        if (connectivityObserver != null && volumeType != 2) {
            connectivityObserver.register("android.media.VOLUME_CHANGED_ACTION");
        }

        synchronized (progressFlag) {
            if (progressFlag.compareAndSet(false, true)) {
                if (progressTask == null) {
                    progressTask = new ProgressTask(this);
                }
                if (scheduler == null) {
                    scheduler = Executors.newScheduledThreadPool(1);
                }
                // First tick runs at once, then each one starts one second after the previous
                // finishes.
                scheduler.scheduleWithFixedDelay(progressTask, 0, 1, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * 设置播放方式
     */
    private void startPlayback() {
        // In WIFI mode register pushes the current Wi-Fi state at once, and the monitor is not
        // started directly here.
        if (connectivityObserver != null && playOption == QyVideoPlayOption.WIFI) {
            connectivityObserver.register(ConnectivityManager.CONNECTIVITY_ACTION);
        } else {
            startTimer();
        }
    }

    /**
     * 播放
     */
    public void resume() {
        // Playable means loaded, playing, paused or complete. Only a move from paused (4) restarts
        // progress and calls onResume; from loaded, the first rendered frame does that in onInfo.
        if (isPlayable()) {
            player.play();
            int lastState = playState;
            playState = 3;

            if (lastState == 4 && listener != null) {
                startProgress();
                listener.onResume(adItem);
            }
        } else if (playState == -1) { // 出错时重新设置url
            if (player != null) {
                // In the error state, reload loads and prepares the fallback URL.
                player.reload();
            }
        }
        // Recorded even when nothing played, so onPrepared starts playback if preparation is still
        // running.
        lastCommand = 3;
    }

    /**
     * 暂停
     */
    public void pause() {
        // Progress stops even when the player is not paused, for example while still loading.
        stopProgress();
        if (isPlayable() && player.isPlaying()) {
            player.pause();
            playState = 4;

            if (listener != null) {
                listener.onPause(adItem);
            }
        }
        // Recorded so onPrepared will not auto-start after a pause request.
        lastCommand = 4;
    }

    /**
     * 播放器重置
     */
    public void reset() {
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
        // After reset, a new surface texture is handled as the first one, which builds a new
        // player.
        firstPlayed.set(false);

        lastCommand = 0;
        playState = 0;

        stopProgress();
        stopTimer();

        if (player != null) {
            // The player is released before the surfaces it draws to.
            player.release();
            player = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (listener != null) {
            // onStop receives the last known duration and position, which reset does not clear.
            listener.onStop(adItem, duration, position);
        }
    }

    /**
     * 设置播放器静音模式
     * @param muted true or false
     */
    public void setMuted(boolean muted) {
        // Stored so onPrepared can reapply it to a player created later.
        this.muted = muted;
        if (player != null) {
            player.setMuted(muted);
        }
    }

    public static VideoPlayerView create(final Context context, final AdInfo adItem,
            final QyAdSlot slot, boolean showCover, boolean autoPlay, VideoPlayerListener listener) {

        final VideoPlayerView view = new VideoPlayerView(context);

        view.adItem = adItem;
        view.duration = adItem.getVideoDuration();

        if (showCover) {
            view.coverView = new QYNiceImageView(view.context);
            view.coverView.setImageUrl(view.adItem.getCoverImageUrl());
            view.addView(view.coverView, 0, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        // Builds and prepares the player before any surface exists; the surface is attached when
        // the texture becomes available.
        if (autoPlay) {
            if (view.player == null) {
                view.player = new PlayerWrapper(view.callback);
                view.player.configure(view.adItem);
            }
            view.playState = 1;
            view.player.prepare();

            // Same once-only loading report as notifyLoading.
            if (view.loadState == 0) {
                view.loadState = 1;
                AdEventReporter.getInstance().report(
                        view.adItem, AdEvent.AD_EVENT_LOADING, null);
            }
        }

        //添加自动播放设置 点击播放设置
        view.playOption = slot.getQyVideoPlayOption();
        //自定义播放器设置初始声音
        view.volumeType = slot.getVolumeType();
        // Example: volumeType 1 gives muted false; 0 or 2 give true.
        view.muted = (view.volumeType != 1);

        // Only WIFI mode gets an observer, so every receiver register and unregister call in this
        // class is skipped in other modes.
        if (view.playOption == QyVideoPlayOption.WIFI) {
            view.connectivityObserver = new SystemEventObserver();
            view.connectivityObserver.setListener(new SystemEventHandler(view));
        }
        view.listener = listener;

        return view;
    }

    // ---------------------private methods--------------------- //

    private boolean isPlayable() {
        // States -1, 0 and 1 (error, initial and loading) are not playable; 2 through 5 are.
        return player != null && playState != -1
                && playState != 0 && playState != 1;
    }

    // Gives the player access to the view that owns it.
    final class PlayerHostImpl implements PlayerHost {
        VideoPlayerView getView() {
            return VideoPlayerView.this;
        }
    }
}
