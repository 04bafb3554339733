// Stand-in for MagicIndicator (not served): what a navigator placed in a MagicIndicator must do.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
	void onAttachToMagicIndicator();

	void onDetachFromMagicIndicator();

	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	void onPageSelected(int position);

	void onPageScrollStateChanged(int state);
}
