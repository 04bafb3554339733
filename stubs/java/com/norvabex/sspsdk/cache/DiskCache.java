// Stand-in for a neighbour of the partial SSP SDK copy (com.norvabex.sspsdk): a folder cache keyed by the URL digest that starts each file name.
package com.norvabex.sspsdk.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import com.norvabex.sspsdk.util.HashUtils;

class DiskCache {
	static class Config {
		File[] directories;
		// most files kept; the oldest go first
		int limit;
	}

	private final Config config;

	DiskCache(Config config) {
		this.config = config;
	}

	String getPath(String url) {
		String prefix = HashUtils.digest(url) + "_";
		for (File f : files()) {
			if (f.getName().startsWith(prefix) && !f.getName().endsWith(".tmp")) return f.getPath();
		}
		return null;
	}

	boolean contains(String url) {
		return getPath(url) != null;
	}

	void put(File file) {
		List<File> all = files();
		all.sort(Comparator.comparingLong(File::lastModified));
		for (int i = 0; i < all.size() - config.limit; i++) {
			if (!all.get(i).equals(file)) all.get(i).delete();
		}
	}

	void remove(File file) {
		file.delete();
	}

	private List<File> files() {
		List<File> list = new ArrayList<>();
		for (File dir : config.directories) {
			File[] fs = dir.listFiles();
			if (fs != null) list.addAll(Arrays.asList(fs));
		}
		return list;
	}
}
