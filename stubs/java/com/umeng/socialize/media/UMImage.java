// Stand-in for the Umeng share and sign-in SDK (not served): a shared image.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
	public UMImage(Context context, Bitmap bitmap) {
	}

	public UMImage(Context context, File file) {
	}

	public UMImage(Context context, String pathOrUrl) {
	}

	public UMImage(Context context, int resId) {
	}
}
