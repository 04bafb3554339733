// Stand-in for PictureSelector v3 (not served): the settings of one gallery, camera or preview request.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
	static final int GALLERY = 0;
	static final int CAMERA = 1;
	static final int PREVIEW = 2;
	/** The request the picker screen serves; engines can't travel in an Intent. */
	static PictureSelectionModel current;

	private final Context context;
	final int mode;
	int maxSelectNum = 9;
	int minSelectNum = 1;
	ImageEngine imageEngine;
	CompressFileEngine compressEngine;
	CropFileEngine cropEngine;
	List<LocalMedia> selected = new ArrayList<>();
	int position;

	PictureSelectionModel(Context context, int mode) {
		this.context = context;
		this.mode = mode;
	}

	public PictureSelectionModel setMaxSelectNum(int num) {
		maxSelectNum = num;
		return this;
	}

	public PictureSelectionModel setMinSelectNum(int num) {
		minSelectNum = num;
		return this;
	}

	/** The picker shows no camera cell, so only false is meaningful. */
	public PictureSelectionModel isDisplayCamera(boolean display) {
		return this;
	}

	public PictureSelectionModel setImageEngine(ImageEngine engine) {
		imageEngine = engine;
		return this;
	}

	public PictureSelectionModel setCompressEngine(CompressFileEngine engine) {
		compressEngine = engine;
		return this;
	}

	public PictureSelectionModel setCropEngine(CropFileEngine engine) {
		cropEngine = engine;
		return this;
	}

	public PictureSelectionModel setSelectedData(List<LocalMedia> list) {
		selected = new ArrayList<>(list);
		return this;
	}

	/** Opens the picker; the chosen pictures come back to the caller's onActivityResult. */
	public void forResult(int requestCode) {
		current = this;
		((Activity) context).startActivityForResult(new Intent(context, PictureSelectorActivity.class), requestCode);
	}

	/** Shows the pictures full screen, starting at position. */
	public void startActivityPreview(int position, boolean isDisplayDelete, ArrayList<LocalMedia> list) {
		this.position = position;
		selected = list;
		current = this;
		Intent intent = new Intent(context, PictureSelectorActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
