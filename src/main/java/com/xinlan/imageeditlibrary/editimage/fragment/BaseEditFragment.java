/*
 * Gives editor panels a lazily cached, cast reference to the host EditImageActivity and routes
 * dialog calls through it. Subclasses supply backToMain, onShow and closeClick.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

/**
 * Base for the image editor's panels. The hosting activity must be an EditImageActivity; its
 * progress dialog is shared.
 */
public abstract class BaseEditFragment extends Fragment {
	protected EditImageActivity activity;

	public abstract void backToMain();
	public abstract void onShow();
	public abstract void closeClick();

	/**
	 * Caches the host on first use; a host of another activity type makes the cast throw
	 * ClassCastException.
	 */
	protected EditImageActivity ensureEditActivity() {
		if (activity == null) {
			activity = (EditImageActivity) getActivity();
		}
		return activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fetched here so the field is already set when panels use it directly.
		ensureEditActivity();
	}

	protected void forward(Class<?> clz, Bundle extras) {
		Intent intent = new Intent(getActivity(), clz);
		intent.putExtras(extras);
		startActivity(intent);
	}

	public void showDialog(String msg) {
		ensureEditActivity().showDialog(msg);
	}

	public void closeDialog() {
		ensureEditActivity().closeDialog();
	}
}
