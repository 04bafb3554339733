package com.bribero.util;

import android.content.Context;

import java.io.File;

/** Folders under the shared storage root (Content.SYS_PATH). */
public class SystemFileUtil {

	public SystemFileUtil(Context context) {
	}

	public File createSDDir(String dir) {
		File file = new File(Content.SYS_PATH + "/" + dir);
		file.mkdirs();
		return file;
	}
}
