package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Layer of image stickers; it moves, rotates, scales and deletes them as the brush layer does.
 */
public class StickerView extends BrushStickerView {

	public StickerView(Context context) {
		super(context);
	}

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
