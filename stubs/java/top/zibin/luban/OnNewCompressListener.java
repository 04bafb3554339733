// Stand-in for the Luban fork used by PictureSelector v3 (not served): told about each compressed file.
package top.zibin.luban;

import java.io.File;

public interface OnNewCompressListener {
	void onStart();

	void onSuccess(String source, File compressFile);

	void onError(String source, Throwable e);
}
