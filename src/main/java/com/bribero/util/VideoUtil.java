package com.bribero.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class VideoUtil {

	public interface CropEvent {
		void success();

		void error();
	}

	/**
	 * Prepares the downloaded video as the wallpaper file at target. The player of
	 * VideoWallPaperService scales it to the screen, so the file is taken as it is. Blocking.
	 */
	public static void processVideoWallPaper(Context context, String source, String target, CropEvent event) {
		try {
			FileUtils.copyFile(new File(source), new File(target));
			event.success();
		} catch (IOException e) {
			LogUtil.w(e.getMessage());
			event.error();
		}
	}
}
