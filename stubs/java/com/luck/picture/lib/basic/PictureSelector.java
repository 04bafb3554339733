// Stand-in for PictureSelector v3 (not served): entry point for gallery, camera and preview requests.
package com.luck.picture.lib.basic;

import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public class PictureSelector {
	static final String EXTRA_RESULT = "com.luck.picture.lib.result";
	private final Context context;

	private PictureSelector(Context context) {
		this.context = context;
	}

	public static PictureSelector create(Context context) {
		return new PictureSelector(context);
	}

	public PictureSelectionModel openGallery(int mimeType) {
		return new PictureSelectionModel(context, PictureSelectionModel.GALLERY);
	}

	public PictureSelectionCameraModel openCamera(int mimeType) {
		return new PictureSelectionCameraModel(new PictureSelectionModel(context, PictureSelectionModel.CAMERA));
	}

	public PictureSelectionModel openPreview() {
		return new PictureSelectionModel(context, PictureSelectionModel.PREVIEW);
	}

	/** The picked pictures from a picker's result intent; empty when it was cancelled. */
	@SuppressWarnings("unchecked")
	public static ArrayList<LocalMedia> obtainSelectorList(Intent data) {
		ArrayList<LocalMedia> list = data == null ? null : (ArrayList<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
		return list == null ? new ArrayList<>() : list;
	}
}
