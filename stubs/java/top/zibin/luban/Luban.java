// Stand-in for the Luban fork used by PictureSelector v3 (not served): shrinks pictures into JPEG files off the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {
	private final Context context;
	private final List<Uri> sources = new ArrayList<>();
	private int ignoreKb;
	private OnNewCompressListener listener;

	private Luban(Context context) {
		this.context = context;
	}

	public static Luban with(Context context) {
		return new Luban(context);
	}

	public Luban load(List<Uri> list) {
		sources.addAll(list);
		return this;
	}

	/** Files of at most this many KB are answered as they are. */
	public Luban ignoreBy(int kb) {
		ignoreKb = kb;
		return this;
	}

	public Luban setCompressListener(OnNewCompressListener listener) {
		this.listener = listener;
		return this;
	}

	/** Calls back on the main thread once per source, keyed by the source Uri's string. */
	public void launch() {
		Handler main = new Handler(Looper.getMainLooper());
		listener.onStart();
		new Thread(() -> {
			for (Uri uri : sources) {
				String key = uri.toString();
				try {
					File file = compress(new File(uri.getPath()));
					main.post(() -> listener.onSuccess(key, file));
				} catch (IOException | RuntimeException e) {
					main.post(() -> listener.onError(key, e));
				}
			}
		}).start();
	}

	private File compress(File source) throws IOException {
		if (source.exists() && source.length() <= ignoreKb * 1024L) {
			return source;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(source.getPath(), opts);
		opts.inSampleSize = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 1280) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), opts);
		if (bitmap == null) {
			throw new IOException("not a picture: " + source);
		}
		File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
		try (FileOutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
		}
		return out;
	}
}
