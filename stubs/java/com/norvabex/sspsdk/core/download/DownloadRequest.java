// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): a download request.
package com.norvabex.sspsdk.core.download;

import java.io.File;

public class DownloadRequest {
	String url;
	File directory;
	String fileName;
	int retryCount;

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private final DownloadRequest r = new DownloadRequest();

		public Builder url(String url) {
			r.url = url;
			return this;
		}

		public Builder directory(File directory) {
			r.directory = directory;
			return this;
		}

		public Builder fileName(String fileName) {
			r.fileName = fileName;
			return this;
		}

		public Builder retryCount(int retryCount) {
			r.retryCount = retryCount;
			return this;
		}

		public Builder fileType(int fileType) {
			return this;
		}

		public Builder resumable(boolean resumable) {
			return this;
		}

		public DownloadRequest build() {
			return r;
		}
	}
}
