// Stand-in for NewbieGuide (not served): builds a guide for an activity or fragment; a label shows only once.
package com.app.hubert.guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {
	private final Activity activity;
	private final List<GuidePage> pages = new ArrayList<>();
	private String label;
	private OnGuideChangedListener listener;

	private NewbieGuide(Activity activity) {
		this.activity = activity;
	}

	public static NewbieGuide with(Activity activity) {
		return new NewbieGuide(activity);
	}

	public static NewbieGuide with(Fragment fragment) {
		return new NewbieGuide(fragment.getActivity());
	}

	public NewbieGuide setLabel(String label) {
		this.label = label;
		return this;
	}

	public NewbieGuide addGuidePage(GuidePage page) {
		pages.add(page);
		return this;
	}

	public NewbieGuide setOnGuideChangedListener(OnGuideChangedListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * In the library, with returns a Builder whose show returns the Controller; here show returns
	 * nothing.
	 */
	public void show() {
		new Controller(activity, label, pages, listener).show();
	}
}
