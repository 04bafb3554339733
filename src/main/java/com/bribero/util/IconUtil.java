/*
 * Shows user head icons and per-code sign images in image views through one lazily created shared
 * instance. A sign image is decoded from a file under FileUtils.SDPATH when one exists. Otherwise
 * the code is posted to the sign-create URL, and the returned data is turned into a bitmap by
 * FileUtils, with an empty-image drawable shown on failure.
 */
package com.bribero.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bribero.activity.R;
import com.bribero.config.URLConfig;

import java.util.HashMap;
import java.util.Map;

public class IconUtil {

	private static IconUtil iconUtil;

	/**
	 * Built from the activity of the first getInstance call and reused for every later one.
	 */
	private FileUtils fileUtils;

	private IconUtil(Activity activity) {
		fileUtils = new FileUtils(activity);
	}

	public static IconUtil getInstance(Activity activity) {
		if (null == iconUtil) {
			iconUtil = new IconUtil(activity);
		}
		return iconUtil;
	}

	public void setIcon(Activity activity, String userIcon, ImageView imageView) {
		// The load is skipped when StringUtil.isEmpty reports the icon empty or the activity is
		// null or finishing.
		if (!StringUtil.isEmpty(userIcon) && null != activity && !activity.isFinishing()) {
			ImageShowUtil.getInstance().showHeadIcon(activity, imageView, userIcon);
		}
	}

	/**
	 * Path is SDPATH + "bribero/signfile/" + code + ".png", e.g. code "abc" gives
	 * ".../signfile/abc.png". An existing file is shown directly. Otherwise the image is requested
	 * from the server.
	 */
	public String setSignImage(final Activity activity, final String code, final ImageView imageView) {
		StringBuilder fileName = new StringBuilder();
		fileName.append(FileUtils.SDPATH)
				.append("bribero/signfile/")
				.append(code)
				.append(".png");
		if (fileUtils.isFileExitsNoSdpath(fileName.toString())) {
			Bitmap signBitmap = BitmapFactory.decodeFile(fileName.toString());
			imageView.setImageBitmap(signBitmap);
			return fileName.toString();
		}
		Map<String, String> parameters = new HashMap<>();
		parameters.put("code", code);
		MyHttpUtil.post(activity, URLConfig.URL_SIGN_CREATE, parameters, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String json) {
				JSONUtil.Result result = JSONUtil.getResult(json);
				if (result.success) {
					// result.data and the code go to createSignImage, and its bitmap replaces the
					// view's image.
					Bitmap bitmap = fileUtils.createSignImage(result.data, code);
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageResource(R.drawable.ic_empty_image);
				}
			}

			@Override
			public void fail(String msg) {
				imageView.setImageResource(R.drawable.ic_empty_image);
			}
		});
		// The same path is returned once the request is issued; the image itself is set separately
		// by the callback.
		return fileName.toString();
	}
}
