// Stand-in for MagicIndicator (not served): a text tab title in the normal or the selected colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
	private int normalColor;
	private int selectedColor;

	public ColorTransitionPagerTitleView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		setSingleLine();
	}

	public void setNormalColor(int color) {
		normalColor = color;
	}

	public void setSelectedColor(int color) {
		selectedColor = color;
	}

	/**
	 * Sets the colour at once; the library's view leaves this empty and blends colours while
	 * swiping.
	 */
	@Override
	public void onSelected(int index, int totalCount) {
		setTextColor(selectedColor);
	}

	@Override
	public void onDeselected(int index, int totalCount) {
		setTextColor(normalColor);
	}
}
