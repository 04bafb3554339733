/*
 * Copies a font file into shared storage bribero/download/ for the vivo theme app. installVivo
 * first waits for FontUtil.getFont to hand back an unpacked path, while installVivoLocal copies a
 * picked file as it is. Both go through save, which shows the result dialog and reports a
 * successful install to URL_INSTALL.
 */
package com.bribero.adapterutil;

import android.app.Activity;

import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.enums.InstallType;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * vivo: saves the font as a .ttf to shared storage bribero/download/, where the system theme
 * app installs it from.
 */
public class VivoUtil {
	private final Activity context;

	public VivoUtil(Activity context) {
		this.context = context;
	}

	/** The downloaded font, unpacked from its .mfs by FontUtil.getFont. */
	public void installVivo(final Font font) {
		// The copy runs only inside the success callback, so nothing is saved until getFont has
		// produced a path.
		FontUtil.getFont(context, font, new FontUtil.GetFontEvent() {
			@Override
			public void success(String path) {
				// The saved file is named after the font name, not its path, and the install is
				// recorded only when save returns true.
				if (save(new File(path), font.getName() + ".ttf")) {
					FontUtil.install(context, font.getId());
				}
			}
		});
	}

	/**
	 * A local file keeps its own name, and FontUtil.install is not called because there is no font
	 * id.
	 */
	public void installVivoLocal(File file) {
		save(file, file.getName());
	}

	/**
	 * Returns false after the failure dialog. On success it shows a dialog and posts install type
	 * VIVO_GT.
	 */
	private boolean save(File source, String name) {
		try {
			new FileUtils().writeToFile(source, new File(FileUtils.OUT_SDPATH + "bribero/download/" + name));
		} catch (Exception e) {
			LogUtil.w(e.getMessage());
			DialogUtil.alert(context, "字库安装失败", "字体文件保存失败，请稍后再试", "确认", null);
			return false;
		}
		DialogUtil.alert(context, "字库安装成功", "字体已保存到bribero/download，请在系统主题中安装应用", "确认", null);
		Map<String, String> params = new HashMap<>();
		params.put("type", InstallType.INTALL_TYPE_VIVO_GT.type);
		MyHttpUtil.post(context, URLConfig.URL_INSTALL, params);
		return true;
	}
}
