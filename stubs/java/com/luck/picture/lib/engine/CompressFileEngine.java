// Stand-in for PictureSelector v3 (not served): compresses the picked files and answers each by its source key.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.util.ArrayList;

public interface CompressFileEngine {
	void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call);
}
