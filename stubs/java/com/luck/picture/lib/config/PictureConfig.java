// Stand-in for PictureSelector v3 (not served): the default request code of a picker.
package com.luck.picture.lib.config;

public final class PictureConfig {
	public static final int CHOOSE_REQUEST = 188;
}
