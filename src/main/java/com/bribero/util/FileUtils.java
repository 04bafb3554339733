/*
 * Builds the app's storage paths as strings and offers file helpers. They create folders, copy
 * files and folders in 8 KB chunks, delete trees, save bitmaps, decode base64 into files, zip a
 * folder and map picked uris to file paths. Most copying goes through the stream overload of
 * writeToFile.
 */
package com.bribero.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SDPATH is the app's own storage folder, OUT_SDPATH the shared storage root (both end in "/").
 * Relative names given to the methods here are under SDPATH.
 */
public class FileUtils {

	public static String OUT_SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	/**
	 * Built from the shared storage root plus this package's folder by string concatenation, not
	 * asked from a Context.
	 */
	public static String SDPATH = OUT_SDPATH + "Android/data/com.bribero.activity/files/";

	public FileUtils() {
	}

	public FileUtils(Activity activity) {
	}

	/** Creates the app's folders and records "key_root_path" (the target of the old-folder move). */
	public void createBaseFolder(Context context) {
		for (String dir : new String[]{"temp/", "catchttf/", "download/"}) {
			createSDDir("bribero/" + dir);
		}
		SpUtil.getInstance(context).write("key_root_path", SDPATH + "bribero");
	}

	public void createBaseOutFolder(Context context) {
		for (String dir : new String[]{"temp/", "import/", "download/"}) {
			createOutSDDir("bribero/" + dir);
		}
	}

	public static File createSDDir(String dir) {
		File file = new File(SDPATH + dir);
		file.mkdirs();
		return file;
	}

	public File createOutSDDir(String dir) {
		File file = new File(OUT_SDPATH + dir);
		file.mkdirs();
		return file;
	}

	public File createSDFile(String name) throws IOException {
		File file = new File(SDPATH + name);
		// Parent folders are made first. createNewFile leaves an existing file untouched, so the
		// existing file is returned.
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	public boolean isFileExits(String name) {
		return new File(SDPATH + name).exists();
	}

	public boolean isFileExitsNoSdpath(String path) {
		return new File(path).exists();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/** Deletes everything inside the folder, keeping the folder. */
	public void delAllFile(String path) {
		File[] files = new File(path).listFiles();
		// listFiles gives null when the path is missing or not a folder, and then nothing is
		// deleted.
		if (files == null) return;
		for (File f : files) {
			if (f.isDirectory()) {
				// delAllFile and delFolder call each other, so nested folders are emptied
				// bottom-up before each one is deleted.
				delFolder(f.getPath());
			} else {
				f.delete();
			}
		}
	}

	public void delFolder(String path) {
		delAllFile(path);
		new File(path).delete();
	}

	public void writeToFile(File source, File target) throws IOException {
		// The stream opened here is closed by the overload below.
		writeToFile(new FileInputStream(source), target);
	}

	public void writeToFile(InputStream in, File target) throws IOException {
		// Missing parent folders of the target are created, and an existing target is overwritten.
		target.getParentFile().mkdirs();
		// Both streams are closed even when reading or writing throws; the exception still reaches
		// the caller.
		try (InputStream i = in; OutputStream out = new FileOutputStream(target)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = i.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		}
	}

	public static void copyFile(File source, File target) throws IOException {
		new FileUtils().writeToFile(source, target);
	}

	/** Copies the folder's content into target, recursively. */
	public static void copyFolder(String source, String target) throws IOException {
		File[] files = new File(source).listFiles();
		// A missing or non-folder source leaves the target folder uncreated.
		if (files == null) return;
		new File(target).mkdirs();
		for (File f : files) {
			File to = new File(target, f.getName());
			if (f.isDirectory()) {
				copyFolder(f.getPath(), to.getPath());
			} else {
				copyFile(f, to);
			}
		}
	}

	public void saveBitmap(Bitmap bitmap, String path) {
		saveBitmap(bitmap, path, 100);
	}

	/** PNG when the path ends in .png, JPEG otherwise. */
	public void saveBitmap(Bitmap bitmap, String path, int quality) {
		save(bitmap, path, path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality);
	}

	public void saveBitmapPNG(Bitmap bitmap, String path) {
		save(bitmap, path, Bitmap.CompressFormat.PNG, 100);
	}

	private void save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(format, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Writes the decoded base64 text to SDPATH + path. */
	public void decoderBase64File(String base64, String path) {
		try {
			writeToFile(new ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT)), new File(SDPATH + path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Saves a base64 signature image (optionally a data: URI) as bribero/signfile/code.png and returns it. */
	public Bitmap createSignImage(String data, String code) {
		if (StringUtil.isEmpty(data)) {
			return null;
		}
		String path = "bribero/signfile/" + code + ".png";
		// Only the text after the first comma is decoded. For example,
		// "data:image/png;base64,iVBOR..." gives "iVBOR...". With no comma, indexOf is -1, so +1
		// gives 0 and the whole string is used.
		decoderBase64File(data.substring(data.indexOf(',') + 1), path);
		return BitmapFactory.decodeFile(SDPATH + path);
	}

	/** Zips the folder into SDPATH/bribero/handwrite/uuid.zip. */
	public boolean createHandWriteZip(String folder, String uuid) {
		// Short-circuits, so the zip is attempted only when the folder exists as a directory.
		return new File(folder).isDirectory() && Zip4jUtil.createZip(folder, SDPATH + "bribero/handwrite/" + uuid + ".zip");
	}

	/** The file system path behind a picked uri, or null. */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri) && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
			// A document id such as "primary:Download/a.ttf" splits at ":" into "Download/a.ttf",
			// which is appended to OUT_SDPATH. The volume part before ":" is not used.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			return OUT_SDPATH + (split.length > 1 ? split[1] : "");
		}
		// Any other uri is resolved through the provider's DATA column. A query failure is printed
		// and falls through to null.
		try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
