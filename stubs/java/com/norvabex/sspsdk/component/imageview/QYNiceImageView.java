// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): an image view that loads a URL.
package com.norvabex.sspsdk.component.imageview;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class QYNiceImageView extends ImageView {
	public QYNiceImageView(Context context) {
		super(context);
	}

	public void setImageUrl(String url) {
		Glide.with(getContext()).load(url).into(this);
	}
}
