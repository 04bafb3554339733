/*
 * Packages a font file into a .mtz theme archive on external storage and reports the outcome to
 * the user. Each public entry point shows a progress dialog and runs the packaging on a new
 * thread. That thread stores the boolean outcome in a shared field, then posts an empty message.
 * The handler closes the dialog and shows a success or error alert; on success it also posts an
 * install record to the server. Packaging writes description.xml, copies the font as
 * fonts/Roboto-Regular.ttf, draws two preview images with it, zips the temporary folder, copies
 * the archive into bribero/download and deletes the temporary files five seconds later.
 */
package com.bribero.adapterutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.bribero.activity.R;
import com.bribero.bean.Font;
import com.bribero.bean.LocalInstall;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.enums.InstallType;
import com.bribero.plugin.MyProgressDialog;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.Zip4jUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;
import net.tsz.afinal.FinalDb;

public class XMUtil {
	private Activity context;
	private FileUtils fileUtils;

	/**
	 * Outcome of the most recent packaging run. Both entry points share it, and each worker thread
	 * sets it just before sending the message the handler reads it from.
	 */
	private  boolean rs;
	/**
	 * Created in the constructor from the activity, and shown only while the activity is not
	 * finishing.
	 */
	private  MyProgressDialog dialog ;

	/**
	 * The activity is the context for the dialog, alerts, database access and the network post.
	 */
	public XMUtil (Activity activity){
		fileUtils = new FileUtils(context);
		this.context=activity;
		dialog = MyProgressDialog.createDialog(context);
	}

	/**
	 * Packages a font that already sits under bribero/<path>/ on the SD card. Returns at once, and
	 * the result arrives through the handler.
	 */
	public void xmFont(final Font font){
		if (!context.isFinishing()){
			dialog.setMessage("正在打包字体，请稍候");
			dialog.show();
		}
		new Thread(){
			@Override
			public void run() {
				rs=createMTZ(font);
				// rs is assigned before the message is sent, so the handler sees this run's
				// result. The handler runs on the looper of the thread that built this object.
				handler.sendMessage(handler.obtainMessage());
			}
		}.start();
	}

	/**
	 * Same flow for any font file on disk. The package gets a random folder name and is recorded
	 * in the local database instead of through the font id.
	 */
	public void xmFontLocal(final File font){
		if (!context.isFinishing()){
			dialog.setMessage("正在打包字体，请稍候");
			dialog.show();
		}
		new Thread(){
			@Override
			public void run() {
				rs=localCreateMTZ(font);
				handler.sendMessage(handler.obtainMessage());
			}
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog may never have been shown if the activity was finishing, hence the check.
			if (dialog.isShowing())
				dialog.dismiss();
			if (rs) {
				DialogUtil.alert(context,
						StringUtil.getValueById(context, R.string.title_system_alert),
						R.string.message_xm_success, "确认", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							 
							}
						});
				// Only a successful package is reported to the server, and the post carries just
				// the install type.
				Map<String,String> params=new HashMap<>();
				params.put("type", InstallType.INTALL_TYPE_XM.type);
				MyHttpUtil.post(context, URLConfig.URL_INSTALL, params);
			} else {
				DialogUtil.alert(context,
						StringUtil.getValueById(context, R.string.title_system_alert),
						R.string.message_xm_error, "确认", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							 
							}
						});
			}
		}
	};

	/**
	 * Zips the children of sourcePath rather than the folder itself, so description.xml, fonts/
	 * and preview/ sit at the archive root. Any earlier archive at destPath is deleted first and
	 * missing parent folders are created. A ZipException propagates to the caller's catch, which
	 * turns it into false.
	 */
	private void createZip(String sourcePath,String destPath) throws ZipException {
		ZipFile zipFile = new ZipFile(destPath);
		File file = zipFile.getFile();
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (file.exists()) {
			file.delete();
		}
		// Entry names inside the archive are encoded as GBK.
		zipFile.setFileNameCharset("GBK");

		ZipParameters parameters = new ZipParameters();
		parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
		parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

		File srcFile = new File(sourcePath);
		File[] files = srcFile.listFiles();
		for (File f : files) {
			if (f.isFile()) {
				zipFile.addFile(f, parameters);
			} else {
				zipFile.addFolder(f, parameters);
			}
		}

	}

	/**
	 * Builds temphwt/<path>/ with description.xml, fonts/Roboto-Regular.ttf and two preview
	 * images, zips it to .mtz, copies it to bribero/download/<name>.mtz, then records the
	 * install. Any exception returns false.
	 */
	private boolean createMTZ(Font font) {
		try {
			// Directories are created parent-first: temphwt, then the font folder, then its fonts
			// and preview subfolders.
			FileUtils.createSDDir("bribero/temphwt/");
			FileUtils.createSDDir("bribero/temphwt/" + font.getPath());
			FileUtils.createSDDir("bribero/temphwt/" + font.getPath() + "/fonts");
			FileUtils.createSDDir("bribero/temphwt/" + font.getPath() + "/preview");
			// description.xml gets one tag per line, with the font name HTML-escaped into title,
			// designer and author.
			String filename = "bribero/temphwt/" + font.getPath() + "/description.xml";
			fileUtils.createSDFile(filename);

			BufferedWriter bw = new BufferedWriter(new FileWriter(
					new File(FileUtils.SDPATH + filename)));
			try {

			String line = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

			bw.write(line);
			bw.newLine();
			line = "<MIUI-Theme>";
			bw.write(line);
			bw.newLine();
			line = "<title>" + TextUtils.htmlEncode(font.getName()) + "</title>";
			bw.write(line);
			bw.newLine();
			line = "<designer>" + TextUtils.htmlEncode(font.getName()) + "</designer>";
			bw.write(line);
			bw.newLine();
			line = "<author>" + TextUtils.htmlEncode(font.getName()) + "</author>";
			bw.write(line);
			bw.newLine();
			line = "<version>1.0</version>";
			bw.write(line);
			bw.newLine();
			line = "<uiVersion>10</uiVersion>";
			bw.write(line);
			bw.newLine();
			line = "<description>字体美化大师</description>";
			bw.write(line);
			bw.newLine();
			line = "</MIUI-Theme>";
			bw.write(line);
			bw.flush();
			} finally {
			bw.close();
			}


			// For example, path "abc" gives SDPATH + "bribero/abc/abc.mfs". It is extracted
			// into SDPATH + "bribero/abc", and replacing "mfs" with "ttf" then points at
			// abc.ttf.
			StringBuilder srcPath = new StringBuilder();
			srcPath.append(FileUtils.SDPATH);
			srcPath.append("bribero");
			srcPath.append("/");
			srcPath.append(font.getPath());
			srcPath.append("/");
			srcPath.append(font.getPath());
			srcPath.append(".");
			srcPath.append("mfs");

			File file = new File(srcPath.toString());
			if (file.exists()) {
				Zip4jUtil.unZip(srcPath.toString(), srcPath.substring(0,
						srcPath.lastIndexOf("/")), "<FONT_ZIP_PASSWORD>");

			}

			// Inside the package the font is always named Roboto-Regular.ttf, whatever its source
			// name.
			StringBuilder fontPath = new StringBuilder();
			fontPath.append(FileUtils.SDPATH);
			fontPath.append("bribero/temphwt/");
			fontPath.append(font.getPath());
			fontPath.append("/fonts/");
			fontPath.append("Roboto-Regular");
			fontPath.append(".");
			fontPath.append("ttf");

			// Swaps the three-letter extension, so .../abc/abc.mfs becomes .../abc/abc.ttf. When
			// no .mfs exists, this ttf must already be there, and it is not deleted afterwards.
			File srcFile = new File(srcPath.substring(0, srcPath.length() - 3) + "ttf");
			File fontFile = new File(fontPath.toString());

			fileUtils.writeToFile(srcFile, fontFile);

			// the extracted ttf is only temporary when it came from an mfs archive
			if (file.exists()) {
				srcFile.delete();
			}

			// Both images are drawn with the copied font, so they must run after the copy and
			// before zipping.
			createXMThumb(font.getName(),font.getPath(), fontPath.toString());

			createXMPreview(font.getName(),font.getPath(), fontPath.toString());

			StringBuilder temphwtPath = new StringBuilder();
			temphwtPath.append(FileUtils.SDPATH);
			temphwtPath.append("bribero/temphwt/");
			temphwtPath.append("/");
			temphwtPath.append(font.getPath());

			StringBuilder zipPath = new StringBuilder();
			zipPath.append(FileUtils.SDPATH);
			zipPath.append("bribero/temphwt/");
			zipPath.append("/");
			zipPath.append(font.getPath());
			zipPath.append(".mtz");
			// Example: path abc zips SDPATH/bribero/temphwt/abc into
			// SDPATH/bribero/temphwt/abc.mtz.
			createZip(temphwtPath.toString(),zipPath.toString());

			StringBuilder mtzPath = new StringBuilder();
			mtzPath.append(Environment.getExternalStorageDirectory() + "/");
			mtzPath.append("bribero/download/");
			File f = new File(mtzPath.toString());
			if(!f.exists()) {
				f.mkdirs();
			}
			// The download copy is named after the font's display name, not its path.
			mtzPath.append(font.getName());
			mtzPath.append(".mtz");
			fileUtils.writeToFile(new File(zipPath.toString()), new File(mtzPath.toString()));

			// Temporary files are removed on a separate thread five seconds after the copy call
			// returns, so packaging does not wait for cleanup.
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000 * 5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					fileUtils.delAllFile(temphwtPath.toString());
					File f = new File(zipPath.toString());
					f.delete();
				}
			}.start();

			// Runs only after every packaging step has succeeded. An exception here still yields
			// false even though the archive is already in the download folder.
			FontUtil.install(context, font.getId());

		} catch (Exception e) {
			e.printStackTrace();

			LogUtil.w(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Deletes the file mlf.<path>.hwt from a themes folder. The folder's location depends on the
	 * SDK level, with the newer layout used from API 26 on.
	 */
	private void remove(Font font) {
		StringBuilder hwtPath = new StringBuilder();
		if (Build.VERSION.SDK_INT >= 26) {
			hwtPath.append(Environment.getExternalStorageDirectory() + "/");
			hwtPath.append("Huawei/Themes/");
		} else {
			hwtPath.append(Environment.getExternalStorageDirectory() + "/");
			hwtPath.append("HWThemes/");
		}
		hwtPath.append("mlf." + font.getPath());
		hwtPath.append(".hwt");
		File f = new File(hwtPath.toString());
		f.delete();
 	}
	
	private boolean localCreateMTZ(File file) {
		try {
			// A random 32-character hex name keeps repeated local packages apart. It also becomes
			// the code stored in the database record.
			String path=UUID.randomUUID().toString().replaceAll("-","");

			FileUtils.createSDDir("bribero/temphwt/");
			FileUtils.createSDDir("bribero/temphwt/" + path);
			FileUtils.createSDDir("bribero/temphwt/" + path + "/fonts");
			FileUtils.createSDDir("bribero/temphwt/" + path + "/preview");
			String filename = "bribero/temphwt/" + path + "/description.xml";
			fileUtils.createSDFile(filename);
			// Drops the last extension: MyFont.ttf gives MyFont and a.b.ttf gives a.b. For a name
			// without a dot, lastIndexOf returns -1, substring throws, and the method returns
			// false.
			String name= file.getName().substring(0, file.getName().lastIndexOf("."));
			BufferedWriter bw = new BufferedWriter(new FileWriter(
					new File(FileUtils.SDPATH + filename)));
			try {

			String line = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

			bw.write(line);
			bw.newLine();
			line = "<MIUI-Theme>";
			bw.write(line);
			bw.newLine();
			line = "<title>" + TextUtils.htmlEncode(name) + "</title>";
			bw.write(line);
			bw.newLine();
			line = "<designer>" + TextUtils.htmlEncode(name) + "</designer>";
			bw.write(line);
			bw.newLine();
			line = "<author>" + TextUtils.htmlEncode(name) + "</author>";
			bw.write(line);
			bw.newLine();
			line = "<version>1.0</version>";
			bw.write(line);
			bw.newLine();
			line = "<uiVersion>10</uiVersion>";
			bw.write(line);
			bw.newLine();
			line = "<description>字体美化大师</description>";
			bw.write(line);
			bw.newLine();
			line = "</MIUI-Theme>";
			bw.write(line);
			bw.flush();
			} finally {
			bw.close();
			}
 
			StringBuilder fontPath = new StringBuilder();
			fontPath.append(FileUtils.SDPATH);
			fontPath.append("bribero/temphwt/");
			fontPath.append(path);
			fontPath.append("/fonts/");
			fontPath.append("Roboto-Regular");
			fontPath.append(".");
			fontPath.append("ttf");
 
			fileUtils.writeToFile(file, new File(fontPath.toString()));

			// The images receive the full file name with its extension, while the XML title and
			// download name use the stripped name.
			createXMThumb(file.getName(),path, fontPath.toString());

			createXMPreview(file.getName(),path, fontPath.toString());

			StringBuilder temphwtPath = new StringBuilder();
			temphwtPath.append(FileUtils.SDPATH);
			temphwtPath.append("bribero/temphwt/");
			temphwtPath.append("/");
			temphwtPath.append(path);

			StringBuilder zipPath = new StringBuilder();
			zipPath.append(FileUtils.SDPATH);
			zipPath.append("bribero/temphwt/");
			zipPath.append("/");
			zipPath.append(path);
			zipPath.append(".mtz");
			createZip(temphwtPath.toString(),zipPath.toString());

			StringBuilder mtzPath = new StringBuilder();
			mtzPath.append(Environment.getExternalStorageDirectory() + "/");
			mtzPath.append("bribero/download/");
			File f = new File(mtzPath.toString());
			if(!f.exists()) {
				f.mkdirs();
			}
			// Here the download file takes the stripped file name, e.g.
			// bribero/download/MyFont.mtz.
			mtzPath.append(name);
			mtzPath.append(".mtz");
			fileUtils.writeToFile(new File(zipPath.toString()), new File(mtzPath.toString()));

			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000 * 5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					fileUtils.delAllFile(temphwtPath.toString());
					File f = new File(zipPath.toString());
					f.delete();
				}
			}.start();
			// The record is saved only after the archive has been copied, so an earlier failure
			// leaves no database entry.
			FinalDb fd= BaseDAO.getDb(context);
			LocalInstall localInstall=new LocalInstall();
			localInstall.setCode(path);
			localInstall.setName(name);
			localInstall.setCreateTime(new Date());

			fd.save(localInstall);
		} catch (Exception e) {
			e.printStackTrace();

			LogUtil.w(e.getMessage());
			return false;
		}
		return true;
	}


	/**
	 * Draws the name in the given font centred on a 400x50 strip and saves it as
	 * preview/preview_fonts_small_0.jpg inside the package folder.
	 */
	private void createXMThumb(String name,String fontsPath,String path) {
		int width = 400;
		int height = 50;
		// RGB_565 has no alpha channel, so the background is painted explicitly with the light
		// fill.
		Bitmap bm = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#fef4ec"));
		Rect background = new Rect(0, 0, width, height);
		canvas.drawRect(background, paint);

		Rect rect = new Rect(0, 0, width, height);

		Paint textPaint = new Paint();
		Typeface typeface = Typeface.createFromFile(path);
		textPaint.setTypeface(typeface);
		textPaint.setColor(Color.parseColor("#282828"));
 
		textPaint.setTextSize(26);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);
		// A second Canvas on the same bitmap draws over the background already painted.
		Canvas textCanvas = new Canvas(bm);
		int x = rect.centerX();
		// x is 200, the strip's centre, because the paint is centre-aligned. 34 is the text
		// baseline within the 50-pixel height.
		textCanvas.drawText(name, x, 34, textPaint);

		String saveDir = FileUtils.SDPATH;
		fileUtils.saveBitmap(bm, saveDir + "bribero/temphwt/"
				+ "/"+fontsPath+"/preview/" + "preview_fonts_small_0.jpg");
	}

	/**
	 * Draws a 1080x1920 preview page and saves it as preview/preview_fonts_0.jpg. It holds the
	 * name at 120 px, then fixed lines at 90 px and 70 px, all left-aligned at x = 50.
	 */
	private void createXMPreview(String name,String fontsPath,String path) {
		int width = 1080;
		int height = 1920;
		Bitmap bm = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#fef4ec"));
		Rect background = new Rect(0, 0, width,
				height);
		canvas.drawRect(background, paint);

		Paint textPaint = new Paint();
		Typeface typeface = Typeface.createFromFile(path);
		textPaint.setTypeface(typeface);
		textPaint.setColor(Color.parseColor("#282828"));
 
		textPaint.setTextSize(120);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);
		Canvas textCanvas = new Canvas(bm);
 
		textCanvas.drawText(name, 50, 300, textPaint);
		// The 90 px lines have baselines 150 px apart, from 500 to 1100. The 70 px lines below
		// step by 100 px, from 1300 to 1500.
		textPaint.setTextSize(90);
		textCanvas.drawText("字与美的碰撞", 50, 500, textPaint);
		textCanvas.drawText("近距离感受字体之美", 50, 650, textPaint);

		textCanvas.drawText("专注您的手机颜值", 50, 800, textPaint);
 
		textCanvas.drawText("让您的手机华丽变身", 50, 950, textPaint);

		textCanvas.drawText("彰显您的品位生活", 50, 1100, textPaint);
		textPaint.setTextSize(70);
 
		textCanvas.drawText("Start from the heart", 50, 1300, textPaint);

		textCanvas.drawText("Feel the beauty of the font", 50, 1400, textPaint);

		textCanvas.drawText("The perfect experience for you", 50, 1500, textPaint);

		String saveDir = FileUtils.SDPATH;
		fileUtils.saveBitmap(bm, saveDir + "bribero/temphwt/"
				+ "/"+fontsPath+"/preview/" + "preview_fonts_0.jpg");
	}

}
