/*
 * Opens the font preview screens, fetches and applies per-font icon and preview typefaces, sells
 * and runs font export, and hands font changes to maker-specific helpers. Icon and preview fonts
 * are cached under bribero/catchttf/ as <path>_icon.lnt and <path>_preview.lnt: setIconTTF
 * downloads the icon file when it is absent, and setTypeface then loads it into a view. Fonts
 * stored as <path>.mfs packages under bribero/<path>/ are unzipped by importFont for export and by
 * getFont for temporary use. Stored fonts are found through the FinalDb from BaseDAO, by path in
 * checkExits and by the ext4 column in getFont.
 */
package com.bribero.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevia.util.MenuUtil;
import com.bribero.activity.FontViewActivity;
import com.bribero.activity.R;
import com.bribero.activity.ViewActivity;
import com.bribero.adapterutil.HuaWeiUtil;
import com.bribero.adapterutil.OppoUtil;
import com.bribero.adapterutil.SxUtil;
import com.bribero.adapterutil.VivoUtil;
import com.bribero.adapterutil.XMUtil;
import com.bribero.bean.Collect;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.enums.ResponseState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.FinalDb;

public class FontUtil {

	private static FontUtil fontUtil = new FontUtil();//字体工具类
	private static FileUtils fileUtils = new FileUtils();//文件工具类
	/**
	 * Scratch builders shared by setIconTTF, setTypeface and setPreviewTTF. Each call reassigns
	 * them before it reads them, so no value is meant to carry over from one call to the next.
	 */
	private static StringBuilder url;//字体预览网络地址
	private static StringBuilder sdDir;//预览存于本地sd的地址
	private static StringBuilder file;//预览存于本地的文件名称
	private static StringBuilder oldFile;//字体缓存文件名称
	/**
	 * bgSize is filled by setBgImage from the number of entries in assets/bg and is reused after
	 * that. It stays 0 until that lookup succeeds.
	 */
	private static Random bgRandom = new Random();//预览背景图片随机
	private static int bgSize = 0;//预览背景图片总数

	/**
	 * With a view, plays the font_down animation on it and opens the screen 100 ms later through
	 * the view's message queue. A null view opens the screen at once.
	 */
	public static void toView(Activity activity, Font font, View v) {

		if (v == null) {
			toView(activity, font);
			return;
		}

		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.font_down));
		final Activity finalActivity = activity;
		final Font finalFont = font;
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				toView(finalActivity, finalFont);
			}
		}, 100);
	}

	/**
	 * point 打开字体预览界面
	 *
	 * @param act
	 * @param font
	 */
	private static void toView(Activity act, Font font) {

		// Both branches send the same fontId extra; a Collect carries the font's id in getFontId
		// rather than getId. Fonts already stored locally open ViewActivity, and all others open
		// FontViewActivity.
		if (checkExits(act, font)) {
			Intent intent = new Intent();
			if (font instanceof Collect) {
				intent.putExtra("fontId", String.valueOf(((Collect) font).getFontId()));
			} else {
				intent.putExtra("fontId", String.valueOf(font.getId()));
			}
			intent.setClass(act, ViewActivity.class);
			act.startActivity(intent);
		} else {
			Intent intent = new Intent();
			if (font instanceof Collect) {
				intent.putExtra("fontId", String.valueOf(((Collect) font).getFontId()));
			} else {
				intent.putExtra("fontId", String.valueOf(font.getId()));
			}
			intent.setClass(act, FontViewActivity.class);
			act.startActivity(intent);
		}
	}

	/**
	 * point 判断字体是否存在
	 *
	 * @param act
	 * @param font
	 * @return
	 */
	public static boolean checkExits(Context act, Font font) {
		// True only when a local file exists and a Font row with the same path is stored. The file
		// can be either bribero/<path>/<path>.mlf or the packed .mfs. For path "abc" the files
		// checked are bribero/abc/abc.mlf and bribero/abc/abc.mfs.
		String fileName = font.getPath();
		String name = font.getPath();
		boolean mlfExists, mfsExists;
		String zipFileName = "bribero" + "/" + font.getPath() + "/" + font.getPath() + "." + "mfs";
		FileUtils fileUtils = new FileUtils();
		// Doubling single quotes keeps a path inside the quoted literal. For example, path o'k
		// becomes the condition path = 'o''k'.
		FinalDb db = BaseDAO.getDb(act);
		// 单引号转义，避免拼接出错误的查询条件
		List<Font> list = db.findAllByWhere(Font.class,
				"path = '" + String.valueOf(font.getPath()).replace("'", "''") + "'");
		// These paths carry no FileUtils.SDPATH prefix, unlike the File checks in other methods,
		// which build absolute paths.
		mlfExists = fileUtils.isFileExits("bribero/" + fileName + "/" + name + ".mlf");
		mfsExists = fileUtils.isFileExits(zipFileName);
		if ((mlfExists || mfsExists) && !list.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Called by buyFontImport only after the server confirms the purchase, and before the font is
	 * unzipped.
	 */
	public interface ImportEvent {
		void success();
	}

	/**
	 * Overloads that take a Font use its path as the icon code; those without a bold flag pass
	 * false.
	 */
	public static  void setIconTTF(Font font, TextView fontView) {
		setIconTTF(font.getPath(), fontView,false);
	}
	public static  void setIconTTF(Font font, TextView fontView, boolean bold) {
		setIconTTF(font.getPath(), fontView, bold);
	}


	public static void setIconTTF(final String code, final TextView fontView) {
		setIconTTF(code, fontView, false);
	}

	/**
	 * point 设置字体图标
	 *
	 * @param code 字体code
	 * @param fontView 要设置字体的view
	 */
	public static void setIconTTF(final String code, final TextView fontView, final boolean bold) {
		// A null code does nothing. If the cached icon file is missing, preview/<code>_icon.ttf is
		// downloaded from the cloud base URL and saved under the .lnt name, and the typeface is
		// applied in the success callback. Download errors are only logged and leave the view's
		// font unchanged. For code "abc" the cache file is bribero/catchttf/abc_icon.lnt.
		if (code != null) {
			oldFile = new StringBuilder("bribero/catchttf/").append(code).append("_icon.lnt");

			if (!fileUtils.isFileExits(oldFile.toString())) {

				url = new StringBuilder(Content.YUNSPACE_URL).append("preview/")
						.append(code).append("_icon.ttf");
				sdDir = new StringBuilder(FileUtils.SDPATH).append("bribero/catchttf/");
				file = new StringBuilder(code).append("_icon.lnt");

				MyHttpUtil.downloadTTF(url.toString(), sdDir.toString(), file.toString(),
						new MyHttpUtil.HttpFileBack() {

							@Override
							public void success(File response) {
								setTypeface(code, fontView,bold);
							}

							@Override
							public void error(String msg) {
								LogUtil.w(msg);
							}
						});
			} else {
				setTypeface(code, fontView,bold);
			}
		}
	}

	/**
	 * Prefetches the icon font into the cache without touching any view, so a later setIconTTF
	 * call finds the file and skips the download. A successful download does nothing more, and
	 * errors are only logged.
	 */
	public static void setIconTTF(final String code) {

		if (code != null) {

			oldFile = new StringBuilder("bribero/catchttf/").append(code).append("_icon.lnt");

			if (!fileUtils.isFileExits(oldFile.toString())) {

				url = new StringBuilder(Content.YUNSPACE_URL).append("preview/")
						.append(code).append("_icon.ttf");
				sdDir = new StringBuilder(FileUtils.SDPATH).append("bribero/catchttf/");
				file = new StringBuilder(code).append("_icon.lnt");
				MyHttpUtil.downloadTTF(url.toString(), sdDir.toString(), file.toString(),
						new MyHttpUtil.HttpFileBack() {

							@Override
							public void success(File response) {

							}

							@Override
							public void error(String msg) {
								LogUtil.w(msg);
							}
						});

			}
		}
	}

	/**
	 * Builds the absolute cache path from FileUtils.SDPATH and applies the font with BOLD or
	 * NORMAL style. A missing file changes nothing, and an unreadable file is caught and printed,
	 * so the view keeps its current font.
	 */
	public static void setTypeface(String code, TextView fontView, boolean bold) {

		oldFile = new StringBuilder(FileUtils.SDPATH).append("bribero/catchttf/").append(code)
				.append("_icon.lnt");
		File oldFileTemp = new File(oldFile.toString());
		if (oldFileTemp.exists()) {
			try {
				Typeface typeface = Typeface.createFromFile(oldFileTemp);
				fontView.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * When the cache file bribero/catchttf/<path>_preview.lnt exists, back.success runs at once on
	 * the caller's thread with that file. Otherwise preview/<path>_preview.ttf is downloaded under
	 * that name, and the downloader calls back.
	 */
	public static void setPreviewTTF(final Font font, final MyHttpUtil.HttpFileBack back) {
		// 存在缓存文件名称
		oldFile = new StringBuilder(FileUtils.SDPATH).append("bribero/catchttf/")
				.append(font.getPath()).append("_preview.lnt");

		// 查看缓存文件是否存在，避免重复下载TTF,转换成lnt文件再加载

		if (font != null && !fileUtils.isFileExits(oldFile.toString())) {
			// 预览字体网络地址
			url = new StringBuilder(Content.YUNSPACE_URL).append("preview/")
					.append(font.getPath()).append("_preview.ttf");
			// 字体本地存放地址
			sdDir = new StringBuilder(FileUtils.SDPATH).append("bribero/catchttf/");
			// 本地文件名称
			if (font.getPath() != null) {
				file = new StringBuilder(font.getPath()).append("_preview.lnt");

			}
			MyHttpUtil.downloadTTF(url.toString(), sdDir.toString(), file.toString(), back);
		} else {
			back.success(new File(FileUtils.SDPATH + "bribero/catchttf/" + font.getPath() + "_preview.lnt"));
		}
	}

	/**
	 * point 购买字体导出权
	 *
	 * @param activity
	 */
	public static void buyFontImport(final Activity activity, final Font font,
									 final ImportEvent importEvent) {

		// Checks run in this order: isSave 2 blocks export with a toast, and a missing .mfs
		// package blocks it too. An export already bought (isBuyImport 1), or a getCid equal to
		// Content.CONSUMER_SJZK_ID, exports at once. Only when none of these apply is the purchase
		// dialog shown.
		if (font.getIsSave() == 2) {
			AlertUtil.toast(activity, R.string.import_not_alert);
			return;
		}

		if (!new File(FileUtils.SDPATH + "bribero/" + font.getPath() + "/"
				+ font.getPath() + ".mfs").exists()) {
			AlertUtil.toast(activity, R.string.font_import_notfound);
			return;
		}

		if (font.getIsBuyImport() == 1) {
			importFont(activity, font);
			return;
		}

		if (NumberUtil.getLongValue(font.getCid()) == Content.CONSUMER_SJZK_ID) {
			importFont(activity, font);
			return;
		}

		// The price in the text comes from PriceUtil.getPrice(5). Confirming posts cid and fid to
		// URL_BUY_FONT_IMPORT, and cancelling does nothing.
		DialogUtil.alert(activity, R.string.title_system_alert, "解锁该字体的导出功能需要花费"
				+ PriceUtil.getPrice(5) + "金币，确认要解锁吗？", R.string.title_success, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Map<String, String> params = new HashMap<String, String>();
				params.put("cid", LoginUtil.getCidForString(activity));
				params.put("fid", StringUtil.getValue(font.getId()));

				MyHttpUtil.post(activity, URLConfig.URL_BUY_FONT_IMPORT, params,
						new MyHttpUtil.HttpCallBack() {

							@Override
							public void success(String response) {
								// On success the Font object is marked as bought, the caller is
								// told, and then the export runs. A RESULT_ENOUGH_ERROR code sends
								// the user to the gold task screen. A failed request shows
								// nothing.
								JSONUtil.Result result = JSONUtil.getResult(response);
								if (result.success) {
									AlertUtil.toast(activity, R.string.menu_lock_success);
									font.setIsBuyImport(1);
									if (importEvent != null) {
										importEvent.success();
									}
									importFont(activity, font);
								}

								if (ResponseState.RESULT_ENOUGH_ERROR.code
										.equals(result.code)) {
									MenuUtil.toGoldTask(activity);
								}
							}

							@Override
							public void fail(String msg) {

							}

						});
			}
		}, R.string.title_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Unzips the .mfs into OUT_SDPATH/bribero/import/, then renames <path>.ttf to <name>.ttf.
	 * For example, path "abc" and name "Song" turn import/abc.ttf into import/Song.ttf.
	 */
	private static void importFont(final Activity activity, Font font) {

		// The source is SDPATH/bribero/<path>/<path>.mfs, the same package that buyFontImport
		// checked; the output folder is under OUT_SDPATH instead.
		StringBuilder sb = new StringBuilder();
		sb.append(FileUtils.SDPATH);
		sb.append("bribero");
		sb.append("/");
		sb.append(font.getPath());
		sb.append("/");
		sb.append(font.getPath());
		sb.append(".");
		sb.append("mfs");
		File f = new File(sb.toString());
		StringBuilder outPutStringBuilder = new StringBuilder();
		outPutStringBuilder.append(FileUtils.OUT_SDPATH);
		outPutStringBuilder.append("bribero/import/");

		if (f.exists()) {

			Zip4jUtil.unZip(sb.toString(), outPutStringBuilder.toString(), "<FONT_ZIP_PASSWORD>");

			// The rename happens only if the archive yielded <path>.ttf in the import folder.
			outPutStringBuilder.append(font.getPath()).append(".").append("ttf");
			File updateFontFile = new File(outPutStringBuilder.toString());
			if (updateFontFile.exists()) {
				String updateFontFileName = outPutStringBuilder.toString().replace(
						font.getPath(), font.getName());
				File backUpdateFontFile = new File(updateFontFileName);
				updateFontFile.renameTo(backUpdateFontFile);
			}
		}

		// This dialog is shown in every case, including when the .mfs is absent or nothing was
		// renamed.
		DialogUtil.alert(activity, R.string.title_system_alert, R.string.font_import_success_alert,
			R.string.menu_know, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

	}

	/**
	 * Success is judged by whether the target exists after the copy. A copy exception is printed
	 * and gives false, unless a file with that name was already there. For targetFileName "Song"
	 * the target is OUT_SDPATH/bribero/download/Song.ttf.
	 */
	public static boolean downloadFont(String filename, String targetFileName) {
		StringBuilder realTargetFileName = new StringBuilder();
		realTargetFileName.append(FileUtils.OUT_SDPATH);
		realTargetFileName.append("bribero/download/");
		realTargetFileName.append(targetFileName);
		realTargetFileName.append(".ttf");
		File f = new File(realTargetFileName.toString());

		try {
			FileUtils.copyFile(new File(filename), new File(realTargetFileName.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f.exists();
	}

	/**
	 * Posts fid and cid to URL_FONT_INSTALL_SAVE with no callback. The post is skipped when
	 * context is null.
	 */
	public static void install(Context context, long fontId) {
		Map<String, String> params = new HashMap<>();
		params.put("fid", StringUtil.getValue(fontId));
		params.put("cid", LoginUtil.getCidForString(context));
		if (context != null) {
			MyHttpUtil
					.post(DialogUtil.scanForActivity(context), URLConfig.URL_FONT_INSTALL_SAVE,
							params);
		}
	}

	/**
	 * Same request shape as install, but sent to URL_MYFONT_SAVE.
	 */
	public static void downloadHistory(Context context, long fontId) {
		Map<String, String> params = new HashMap<>();
		params.put("cid", LoginUtil.getCidForString(context));
		params.put("fid", StringUtil.getValue(fontId));

		MyHttpUtil.post(DialogUtil.scanForActivity(context), URLConfig.URL_MYFONT_SAVE, params);
	}

	/**
	 * Receives the absolute path of the .ttf that getFont extracted. getFont deletes that file
	 * about three seconds later, so it must be read within that time.
	 */
	public interface GetFontEvent {
		void success(String path);
	}

	/**
	 * An id of 0 returns without calling back. A local copy is found by matching the ext4 column
	 * to the font's id, and the first match's path names the .mfs package.
	 */
	public static void getFont(final Activity act, final Font font, final GetFontEvent event) {

		if (font.getId() == 0) {
			return;
		}

		FinalDb db = BaseDAO.getDb(act);
		List<Font> list = db.findAllByWhere(Font.class,
				"ext4" + " = '" + font.getId() + "'");

		if (!list.isEmpty()) {
			Font localFont = list.get(0);
			StringBuilder sb = new StringBuilder();
			sb.append(FileUtils.SDPATH);
			sb.append("bribero");
			sb.append("/");
			sb.append(localFont.getPath());
			sb.append("/");
			sb.append(localFont.getPath());
			sb.append(".");
			sb.append("mfs");
			File f = new File(sb.toString());

			// When the stored package is missing, the event is never called and no message is
			// shown.
			if (f.exists()) {

				// The archive is extracted into its own folder, and the caller gets the same path
				// with mfs replaced by ttf. For example, .../bribero/abc/abc.mfs becomes
				// .../bribero/abc/abc.ttf.
				Zip4jUtil.unZip(sb.toString(),
						sb.substring(0, sb.lastIndexOf("/")), "<FONT_ZIP_PASSWORD>");
				event.success(sb.toString().replace("mfs", "ttf"));

				// 延时删除解压出来的字体文件
				final Thread temp = new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(3 * 1000);
							new FileUtils(act);
							FileUtils.deleteFile(sb.toString().replace("mfs", "ttf"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};

				temp.start();
			}

		} else {
			// Without a local copy, confirming the dialog opens FontViewActivity with isNovel set
			// to true and waits for a result under request code 103.
			DialogUtil.alert(act, R.string.title_system_alert, R.string.flourish_font_nofound,
				R.string.title_success, new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(act, FontViewActivity.class);
						intent.putExtra("isNovel", true);
						intent.putExtra("fontId", StringUtil.getValue(Integer.valueOf(font.getId())));
						act.startActivityForResult(intent, 103);
					}
				}, R.string.cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		}
	}

	/**
	 * When the key_font_bg_image preference is true (its default), shows a random
	 * assets/bg/fontbg<n>.webp with n from 0 to bgSize-1; for example, 5 assets give fontbg0 to
	 * fontbg4. Otherwise the fixed bg_font_list drawable is used. An asset that fails to open
	 * leaves the image unchanged.
	 */
	public static void setBgImage(Activity context, ImageView view) {
		if (bgSize == 0) {
			try {
				bgSize = context.getResources().getAssets().list("bg").length;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (SpUtil.getInstance(context).read("key_font_bg_image", true)) {

			InputStream is = null;
			try {
				is = context.getAssets().open("bg/fontbg" + bgRandom.nextInt(bgSize) + ".webp");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (is != null) {
				view.setImageDrawable(new BitmapDrawable(ImageUtil.createByInput(is)));
			}
		} else {
			view.setImageDrawable(context.getResources().getDrawable(
					R.drawable.bg_font_list));
		}

	}

	/**
	 * Chooses a helper by the upper-cased Build.MANUFACTURER. WIKO, HUAWEI, HONOR, PTAC and TIANYI
	 * go to HuaWeiUtil with that name, and OPPO, ONEPLUS and REALME go to OppoUtil. XIAOMI,
	 * SAMSUNG and VIVO each use their own helper, and any other maker does nothing.
	 */
	public static void changeFont(Activity context,Font font){
		String factory = android.os.Build.MANUFACTURER.toUpperCase();
		switch (factory) {
			case "WIKO":
				new HuaWeiUtil(context, "WIKO").huaweiFont(font);
				break;
			case "HUAWEI":
				new HuaWeiUtil(context, "HUAWEI").huaweiFont(font);
				break;
			case "HONOR":
				new HuaWeiUtil(context, "HONOR").huaweiFont(font);
				break;
			case "PTAC":
				new HuaWeiUtil(context, "PTAC").huaweiFont(font);
				break;
			case "TIANYI":
				new HuaWeiUtil(context, "TIANYI").huaweiFont(font);
				break;
			case "XIAOMI":
				new XMUtil(context).xmFont(font);
				break;
			case "OPPO":
				new OppoUtil(context).changeFont(font);
				break;
			case "ONEPLUS":
				new OppoUtil(context).changeFont(font);
				break;
			case "REALME":
				new OppoUtil(context).changeFont(font);
				break;
			case "SAMSUNG":
				new SxUtil(context).changeFont(font);
				break;
			case "VIVO":
				new VivoUtil(context).installVivo(font);
				break;

		}
	}
}
