// Stand-in for PagerBottomTabStrip (not served): the bottom bar that lays its tabs out side by side.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class PageNavigationView extends LinearLayout {

	public PageNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public CustomBuilder custom() {
		return new CustomBuilder();
	}

	public class CustomBuilder {
		private final List<BaseTabItem> items = new ArrayList<>();

		public CustomBuilder addItem(BaseTabItem item) {
			items.add(item);
			return this;
		}

		/** Replaces the bar's tabs with these; the first starts selected. */
		public NavigationController build() {
			removeAllViews();
			for (BaseTabItem item : items) {
				addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			}
			return new NavigationController(items);
		}
	}
}
