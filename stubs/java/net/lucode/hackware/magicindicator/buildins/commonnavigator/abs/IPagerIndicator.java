// Stand-in for MagicIndicator (not served): the mark that follows the pager across the tab titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
	/** titleViews are laid out in the indicator's own coordinates. */
	void onPageScrolled(List<View> titleViews, int position, float positionOffset);
}
