// Stand-in for PictureSelector v3 (not served): the media kinds a picker can ask for; only images here.
package com.luck.picture.lib.config;

public final class SelectMimeType {
	public static int ofImage() {
		return 1;
	}
}
