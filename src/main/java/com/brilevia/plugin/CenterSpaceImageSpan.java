package com.brilevia.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Centred emoji image with extra space on its left and right.
 */
public class CenterSpaceImageSpan extends MyImageSpan {

	public CenterSpaceImageSpan(Context context, Bitmap bitmap, int marginLeft, int marginRight) {
		super(new BitmapDrawable(context.getResources(), bitmap));
		getDrawable().setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		this.marginLeft = marginLeft;
		this.marginRight = marginRight;
	}
}
