package com.bribero.adapterutil;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.view.View;

import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.enums.InstallType;
import com.bribero.enums.RequestCode;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * OPPO, realme and OnePlus: puts the font package into the theme store's folder, from where the
 * theme store applies it. The folder (under shared storage) is the server setting
 * is_oppo_change_path_key, else bribero/download/. From Android 11 a folder under Android/data is
 * written through the document tree the user grants (kept in key_oppo_uri_store).
 */
public class OppoUtil {
	private final Context context;

	public OppoUtil(Context context) {
		this.context = context;
	}

	/** Installs the downloaded package SDPATH/bribero/<path>/<path>.apk. */
	public void oppoFont(Font font) {
		File apk = new File(FileUtils.SDPATH + "bribero/" + font.getPath() + "/" + font.getPath() + ".apk");
		if (install(apk, font.getPath() + ".apk")) {
			FontUtil.install(context, font.getId());
		}
	}

	public void changeFont(Font font) {
		oppoFont(font);
	}

	public void oppoLocalInstall(File file) {
		install(file, file.getName());
	}

	/** Removes the package of this font from the theme folder, if there. */
	public void remove(String fontpath) {
		String name = fontpath + ".apk";
		try {
			if (needsTree()) {
				Uri tree = tree();
				if (tree != null) {
					DocumentsContract.deleteDocument(context.getContentResolver(),
							DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree) + "/" + name));
				}
			} else {
				FileUtils.deleteFile(FileUtils.OUT_SDPATH + folder() + name);
			}
		} catch (Exception e) {
			LogUtil.w(e.getMessage());
		}
	}

	private String folder() {
		String path = SpUtil.getInstance(context).read("is_oppo_change_path_key", "");
		if (StringUtil.isEmpty(path)) {
			return "bribero/download/";
		}
		return path.endsWith("/") ? path : path + "/";
	}

	private boolean needsTree() {
		return Build.VERSION.SDK_INT >= 30 && folder().startsWith("Android/data/");
	}

	private Uri tree() {
		String uri = SpUtil.getInstance(context).read("key_oppo_uri_store", "");
		return StringUtil.isEmpty(uri) ? null : Uri.parse(uri);
	}

	/** Copies source into the theme folder as name; false when not written. */
	private boolean install(File source, String name) {
		try {
			if (needsTree()) {
				Uri tree = tree();
				if (tree == null) {
					askTree();
					return false;
				}
				ContentResolver resolver = context.getContentResolver();
				try {
					DocumentsContract.deleteDocument(resolver,
							DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree) + "/" + name));
				} catch (Exception ignored) {
					// not there yet
				}
				Uri doc = DocumentsContract.createDocument(resolver,
						DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree)),
						"application/octet-stream", name);
				try (InputStream in = new FileInputStream(source); OutputStream out = resolver.openOutputStream(doc)) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				}
			} else {
				new FileUtils().writeToFile(source, new File(FileUtils.OUT_SDPATH + folder() + name));
			}
		} catch (Exception e) {
			LogUtil.w(e.getMessage());
			DialogUtil.alert(context, "字库安装失败", "字体未能放入主题文件夹，请稍后再试", "确认", null);
			return false;
		}
		DialogUtil.alert(context, "字库安装成功", "字体已放入主题文件夹，请在系统主题中应用", "确认", null);
		Map<String, String> params = new HashMap<>();
		params.put("type", InstallType.INTALL_TYPE_OPPO.type);
		MyHttpUtil.post(context, URLConfig.URL_INSTALL, params);
		return true;
	}

	/** Asks for the theme folder; the activity stores the granted tree (RequestCode.ANDROID_DATA). */
	private void askTree() {
		final Activity activity = DialogUtil.scanForActivity(context);
		DialogUtil.alert(activity, "信息提示", "安装字体需要授权访问主题文件夹，授权后请再次安装", "去授权", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String folder = folder();
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
				intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri(
						"com.android.externalstorage.documents", "primary:" + folder.substring(0, folder.length() - 1)));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
						| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
				activity.startActivityForResult(intent, RequestCode.ANDROID_DATA.code);
			}
		}, "取消");
	}
}
