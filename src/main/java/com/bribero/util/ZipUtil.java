/*
 * Extracts a plain zip with java.util.zip, writing each entry under the destination folder through
 * FileUtils.
 */
package com.bribero.util;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Plain (unencrypted) zip extraction. */
public class ZipUtil {

	/** Extracts zipPath into destDir, or into the zip's own folder when destDir is null. */
	public void unzip(String zipPath, String destDir) throws IOException {
		File dest = destDir == null ? new File(zipPath).getParentFile() : new File(destDir);
		// The trailing separator keeps a sibling such as /out2 from matching root /out/; an entry
		// resolving outside root stops extraction with IOException, and files already written
		// stay.
		String root = dest.getCanonicalPath() + File.separator;
		FileUtils fileUtils = new FileUtils();
		// Try-with-resources closes the archive even when an entry fails.
		try (ZipFile zip = new ZipFile(zipPath)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(dest, entry.getName());
				if (!out.getCanonicalPath().startsWith(root)) {
					throw new IOException("Bad zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					fileUtils.writeToFile(zip.getInputStream(entry), out);
				}
			}
		}
	}
}
