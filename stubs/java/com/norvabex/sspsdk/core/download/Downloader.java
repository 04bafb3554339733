// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): downloads a file on a background thread, retrying on failure.
package com.norvabex.sspsdk.core.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Downloader {
	public interface Callback {
		void onSuccess(File file);

		void onFailure(Throwable error);
	}

	public static void start(DownloadRequest request, Callback callback) {
		new Thread(() -> {
			Throwable error = new IOException("no directory");
			int tries = request.directory == null ? 0 : request.retryCount + 1;
			for (int i = 0; i < tries; i++) {
				try (InputStream in = new URL(request.url).openStream()) {
					File file = new File(request.directory, request.fileName);
					File tmp = new File(request.directory, request.fileName + ".tmp");
					Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
					Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
					callback.onSuccess(file);
					return;
				} catch (Exception e) {
					error = e;
				}
			}
			callback.onFailure(error);
		}).start();
	}
}
