/*
 * Shows one image in a preview screen that is closed from its close view. The image comes from the
 * "url" extra, or from the "path" extra when "url" is empty.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribero.activity.base.BaseActivity;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.WindowUtil;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 屏幕截图预览
 */
public class ImageShowViewDialogActivity extends BaseActivity {
	@ViewInject(id=R.id.screenshot_view_image)
	private ImageView image;
	/**
	 * 关闭，返回
	 */
	@ViewInject(click="close",id=R.id.screenshot_view_close)
	private TextView screenshot_view_close;
	private RelativeLayout.LayoutParams params;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageshow_view);
		// The width is 640 scaled to the screen by WindowUtil and the height wraps the image.
		params=new RelativeLayout.LayoutParams(WindowUtil.getWidthScaleValue(this,640), RelativeLayout.LayoutParams.WRAP_CONTENT);
		image.setLayoutParams(params);
		// A non-empty url takes priority; otherwise the path extra is passed on even if it is
		// absent.
		if(StringUtil.isNotEmpty(getIntent().getStringExtra("url"))){
			ImageShowUtil.getInstance().show(currActivity, image, getIntent().getStringExtra("url"));	
		} else {
			ImageShowUtil.getInstance().show(currActivity, image, getIntent().getStringExtra("path"));	
		}
	}
	
	public void close(View v){
		finish();
	}
}
