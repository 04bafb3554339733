// Stand-in for PagerBottomTabStrip (not served): selects tabs and reports selections and repeat taps.
package me.majiajie.pagerbottomtabstrip;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class NavigationController {
	private final List<BaseTabItem> items;
	private final List<OnTabItemSelectedListener> listeners = new ArrayList<>();
	private int selected;

	NavigationController(List<BaseTabItem> items) {
		this.items = items;
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			items.get(i).setOnClickListener(v -> setSelect(index));
			items.get(i).setChecked(i == 0);
		}
	}

	public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
		listeners.add(listener);
	}

	/** Selecting the selected tab again counts as a repeat tap. */
	public void setSelect(int index) {
		int old = selected;
		if (index == old) {
			for (OnTabItemSelectedListener l : new ArrayList<>(listeners)) {
				l.onRepeat(index);
			}
			return;
		}
		selected = index;
		items.get(old).setChecked(false);
		items.get(index).setChecked(true);
		for (OnTabItemSelectedListener l : new ArrayList<>(listeners)) {
			l.onSelected(index, old);
		}
	}

	public void setTitle(int index, String title) {
		items.get(index).setTitle(title);
	}

	public void setSelectedDrawable(int index, Drawable drawable) {
		items.get(index).setSelectedDrawable(drawable);
	}
}
