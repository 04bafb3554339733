/*
 * Wraps zip4j's ZipFile to extract an archive into a folder and to build a deflate-compressed
 * archive from one file or folder, with optional standard encryption. Every ZipException is
 * printed and reported as false.
 */
package com.bribero.util;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;

/** zip4j 1.3.3: extract (optionally with a password) and create zips of a file or folder. */
public class Zip4jUtil {

	public static boolean unZip(String zipPath, String destDir, String password) {
		try {
			ZipFile zipFile = new ZipFile(zipPath);
			// A password is applied only when the archive is encrypted; for a plain archive it is
			// ignored.
			if (password != null && zipFile.isEncrypted()) {
				zipFile.setPassword(password);
			}
			zipFile.extractAll(destDir);
			return true;
		} catch (ZipException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean createZip(String srcPath, String zipPath) {
		return createZip(srcPath, zipPath, null);
	}

	/** Replaces any zip at zipPath; a password makes it a standard-encrypted zip. */
	public static boolean createZip(String srcPath, String zipPath, String password) {
		try {
			File src = new File(srcPath);
			// Deleting first makes zip4j build a fresh archive rather than add entries to one
			// already at zipPath.
			new File(zipPath).delete();
			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
			if (password != null) {
				parameters.setEncryptFiles(true);
				parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
				parameters.setPassword(password);
			}
			ZipFile zipFile = new ZipFile(zipPath);
			// A folder is added with its contents; a plain file is added alone.
			if (src.isDirectory()) {
				zipFile.addFolder(src, parameters);
			} else {
				zipFile.addFile(src, parameters);
			}
			return true;
		} catch (ZipException e) {
			e.printStackTrace();
			return false;
		}
	}
}
