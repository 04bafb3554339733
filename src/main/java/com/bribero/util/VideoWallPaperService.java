/*
 * Live wallpaper that plays a looping video onto the wallpaper surface. startWallPaper stores the
 * path in SpUtil and opens the picker; each engine reads that path when its surface is created and
 * again when it becomes visible. The engine pauses when hidden and releases its MediaPlayer when
 * the surface is destroyed, so it holds one player at most.
 */
package com.bribero.util;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * Live wallpaper that loops the chosen video ("key_video_wallpaper_path"), muted unless
 * "key_video_wallpaper_volumn" is on.
 */
public class VideoWallPaperService extends WallpaperService {

	private static final String KEY_PATH = "key_video_wallpaper_path";

	/** Remembers the video and, unless this wallpaper is already set, opens the system's live wallpaper picker on it. */
	public static void startWallPaper(Activity activity, String path) {
		// The path is saved before the check, so an already running engine picks up the new video
		// at its next visibility change.
		SpUtil.getInstance(activity).write(KEY_PATH, path);
		WallpaperInfo info = WallpaperManager.getInstance(activity).getWallpaperInfo();
		if (info != null && activity.getPackageName().equals(info.getPackageName())) {
			return;
		}
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, VideoWallPaperService.class));
		activity.startActivity(intent);
	}

	@Override
	public Engine onCreateEngine() {
		return new VideoEngine();
	}

	class VideoEngine extends Engine {

		private MediaPlayer player;
		/** The file played, with its modification time, so a replaced video is reloaded. */
		private String playing;

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			start(holder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// With no player, as after a failed start, visibility changes do nothing until a new
			// surface arrives.
			if (player == null) {
				return;
			}
			if (!visible) {
				player.pause();
			} else if (!current().equals(playing)) {
				start(getSurfaceHolder());
			} else {
				player.start();
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			release();
		}

		private void start(SurfaceHolder holder) {
			// The previous player is freed first so a restart never leaves two running.
			release();
			SpUtil sp = SpUtil.getInstance(VideoWallPaperService.this);
			String path = sp.read(KEY_PATH, "");
			playing = current();
			try {
				player = new MediaPlayer();
				player.setSurface(holder.getSurface());
				player.setDataSource(path);
				player.setLooping(true);
				float volume = sp.read("key_video_wallpaper_volumn", true) ? 1f : 0f;
				player.setVolume(volume, volume);
				// Playback begins once asynchronous preparation ends; the sound setting defaults
				// to on, giving volume 1.
				player.setOnPreparedListener(MediaPlayer::start);
				player.prepareAsync();
			} catch (Exception e) {
				// A failed setup is logged and the player freed, leaving player null.
				LogUtil.w(e.getMessage());
				release();
			}
		}

		private String current() {
			String path = SpUtil.getInstance(VideoWallPaperService.this).read(KEY_PATH, "");
			return path + "@" + new File(path).lastModified();
		}

		private void release() {
			if (player != null) {
				player.release();
				player = null;
			}
		}
	}
}
