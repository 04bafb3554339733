// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): the texture view that keeps the video's aspect ratio.
package com.norvabex.sspsdk.video;

import android.content.Context;
import android.view.TextureView;

class VideoTextureView extends TextureView {
	private int videoWidth;
	private int videoHeight;

	VideoTextureView(Context context) {
		super(context);
	}

	void setVideoSize(int width, int height) {
		videoWidth = width;
		videoHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = getDefaultSize(videoWidth, widthSpec);
		int h = getDefaultSize(videoHeight, heightSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			if ((long) videoWidth * h > (long) w * videoHeight) h = w * videoHeight / videoWidth;
			else w = h * videoWidth / videoHeight;
		}
		setMeasuredDimension(w, h);
	}
}
