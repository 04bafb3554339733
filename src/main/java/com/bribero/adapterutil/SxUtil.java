package com.bribero.adapterutil;

import android.app.Activity;

import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.enums.InstallType;
import com.bribero.util.DialogUtil;
import com.bribero.util.DownFileUtils;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;
import com.bribero.util.MyHttpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Samsung: the font comes as an app package (SDPATH/bribero/<path>/<path>.apk). The package
 * installer installs it, and the font is then picked in the system font settings.
 */
public class SxUtil {
	private final Activity context;

	public SxUtil(Activity context) {
		this.context = context;
	}

	public void installFont(Font font) {
		File apk = new File(FileUtils.SDPATH + "bribero/" + font.getPath() + "/" + font.getPath() + ".apk");
		if (!apk.exists()) {
			DialogUtil.alert(context, "字库安装失败", "没有找到字体安装包，请重新下载", "确认", null);
			return;
		}
		DownFileUtils.installApk(context, font.getName(), apk);
		FontUtil.install(context, font.getId());
		Map<String, String> params = new HashMap<>();
		params.put("type", InstallType.INTALL_TYPE_DEFAULT.type);
		MyHttpUtil.post(context, URLConfig.URL_INSTALL, params);
	}

	public void changeFont(Font font) {
		installFont(font);
	}
}
