// Stand-in for MagicIndicator (not served): a tab title that shows whether its page is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
	void onSelected(int index, int totalCount);

	void onDeselected(int index, int totalCount);
}
