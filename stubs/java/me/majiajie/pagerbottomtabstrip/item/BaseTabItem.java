// Stand-in for PagerBottomTabStrip (not served): one tab of the bottom bar.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public abstract class BaseTabItem extends FrameLayout {
	public BaseTabItem(Context context) {
		super(context);
	}

	public abstract void setChecked(boolean checked);

	public abstract void setTitle(String title);

	public abstract void setSelectedDrawable(Drawable drawable);
}
