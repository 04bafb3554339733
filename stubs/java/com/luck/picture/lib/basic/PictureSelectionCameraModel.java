// Stand-in for PictureSelector v3 (not served): a camera request; the shot is added to the preselected pictures.
package com.luck.picture.lib.basic;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectionCameraModel {
	private final PictureSelectionModel model;

	PictureSelectionCameraModel(PictureSelectionModel model) {
		this.model = model;
	}

	public PictureSelectionCameraModel setSelectedData(List<LocalMedia> list) {
		model.setSelectedData(list);
		return this;
	}

	public PictureSelectionCameraModel setCompressEngine(CompressFileEngine engine) {
		model.setCompressEngine(engine);
		return this;
	}

	public PictureSelectionCameraModel setCropEngine(CropFileEngine engine) {
		model.setCropEngine(engine);
		return this;
	}

	public void forResultActivity(int requestCode) {
		model.forResult(requestCode);
	}
}
