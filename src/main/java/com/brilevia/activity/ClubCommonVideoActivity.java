/*
 * Plays one video from a URL in a looping ExoPlayer view, with close, download and share buttons.
 * init copies the url, iconUrl and name extras into fields, and initVideo then builds the player
 * from url, so init must run first. A download click asks for permission through the base class,
 * whose permissionSuccess callback runs download. download copies a local file and falls back to
 * fetching url. The player lives from onCreate until onDestroy releases it.
 */
package com.brilevia.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.util.Content;
import com.bribero.util.FileUtils;
import com.bribero.util.ImageUtil;
import com.bribero.util.PermissionUtil;
import com.bribero.util.ShareUtil;
import com.bribero.util.StringUtil;

import java.io.File;
import java.util.Collections;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClubCommonVideoActivity extends BaseFragmentActivity {
    @ViewInject(id = R.id.club_video)
    private PlayerView club_video;
    /**
     * Each stays null when its extra is missing or empty, because init only assigns non-empty
     * values; path is read by download as the copy source.
     */
    private String url, iconUrl, name, path;
    private SimpleExoPlayer player;
    @ViewInject(id = R.id.image_show_close, click = "closeClick")
    private ImageView image_show_close;
    @ViewInject(id = R.id.image_show_download, click = "downloadClick")
    private ImageView image_show_download;
    @ViewInject(id = R.id.image_show_share, click = "shareClick")
    private ImageView image_show_share;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        fullWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_common);
        // Binds the @ViewInject fields and click handlers after setContentView, and before
        // initVideo uses club_video.
        FinalActivity.initInjectedView(this);
        init();
        initVideo();
    }

    public void init() {
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("url"))) {
            this.url = getIntent().getStringExtra("url");
        }
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("iconUrl"))) {
            this.iconUrl = getIntent().getStringExtra("iconUrl");
        }
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("name"))) {
            this.name = getIntent().getStringExtra("name");

        }
    }

    public void initVideo() {
        player = new SimpleExoPlayer.Builder(this).build();
        club_video.setPlayer(player);
        // REPEAT_MODE_ONE restarts the same item when it ends, so the clip loops until the screen
        // closes.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        // Every HTTP request for the media carries a fixed Referer header taken from Content.
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory().setDefaultRequestProperties(
                Collections.singletonMap("Referer", Content.TXY_WHITE_LIST_CONTENT));
        // 网络媒体源
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(url));
        player.setMediaSource(mediaSource);
        player.prepare();
        // Playback is started each time the player reaches STATE_READY, including after buffering;
        // other states are ignored.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    case Player.STATE_READY:
                        player.play();
                        break;
                }
            }
        });
    }


    public void downloadClick(View view) {
        permission(R.string.permission_download_alert);
    }

    @Override
    protected void permissionSuccess(String permission) {
        download();
    }

    private void download() {
        // On Android 11 (API 30) and later, without all-files access the method only shows the
        // alert and returns; the user has to click download again after granting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            PermissionUtil.managePermissionAlert(this);
        } else {
            // The target name is name plus the extension taken from the last "." of url's last
            // path segment. For example, name "clip" with ".../a.mp4" gives "clip.mp4".
            String segment = Uri.parse(url).getLastPathSegment();
            // This local path is the copy target and shadows the field; this.path below is the
            // source.
            String path = FileUtils.OUT_SDPATH + "bribero/download/" +
                    this.name + (segment != null && segment.contains(".") ? segment.substring(segment.lastIndexOf(".")) : "");
            try {
                // Any exception from the copy is caught, and the video is then fetched from url
                // under name instead.
                FileUtils.copyFile(new File(this.path), new File(path));
                toast(R.string.pb_end);
            } catch (Exception e) {
                ImageUtil.download(currActivity, url, name);
            }
        }
    }

    public void shareClick(View view) {
        // Shares the remote url with iconUrl, not a downloaded file.
        ShareUtil.shareLocalVideo(currActivity, url, iconUrl);
    }

    public void closeClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player is null only if onCreate never reached initVideo; release frees its resources.
        if (player != null) {
            player.stop();
            player.release();
        }
    }
}
