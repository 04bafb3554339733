// Stand-in for PictureSelector v3 (not served): answers one source with its result path (null on failure).
package com.luck.picture.lib.interfaces;

public interface OnKeyValueResultCallbackListener {
	void onCallback(String srcPath, String resultPath);
}
