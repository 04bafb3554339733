// Stand-in for NewbieGuide (not served): shows a label's pages once, one tap per page, then remembers the label.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {
	private final Activity activity;
	private final String label;
	private final List<GuidePage> pages;
	private final OnGuideChangedListener listener;
	private View current;

	public Controller(Activity activity, String label, List<GuidePage> pages, OnGuideChangedListener listener) {
		this.activity = activity;
		this.label = label;
		this.pages = pages;
		this.listener = listener;
	}

	/** Does nothing when this label was shown before. */
	public void show() {
		SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
		// In this stub a label shows at most once, kept as a true flag; NewbieGuide instead counts
		// showings against a settable limit and can be told to always show.
		if (pages.isEmpty() || sp.getBoolean(label, false)) {
			return;
		}
		sp.edit().putBoolean(label, true).apply();
		showPage(0);
		if (listener != null) {
			listener.onShowed(this);
		}
	}

	private void showPage(int index) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		decor.removeView(current);
		if (index == pages.size()) {
			current = null;
			if (listener != null) {
				listener.onRemoved(this);
			}
			return;
		}
		current = pages.get(index).createView(activity);
		current.setOnClickListener(v -> showPage(index + 1));
		decor.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
