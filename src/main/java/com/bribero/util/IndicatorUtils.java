package com.bribero.util;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bribero.activity.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.List;

/** Text tabs with an underline for a ViewPager (an entry "name-id" shows its name); a tap selects that page. */
public class IndicatorUtils {

	public static void setIndicator(Context context, MagicIndicator indicator, ViewPager pager, List<String> titles) {
		setIndicator(context, indicator, pager, titles, 0);
	}

	/** padding: left and right padding of each tab in px. */
	public static void setIndicator(Context context, MagicIndicator indicator, final ViewPager pager, final List<String> titles, final int padding) {
		CommonNavigator navigator = new CommonNavigator(context);
		navigator.setAdjustMode(titles.size() <= 5);
		navigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return titles.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
				title.setText(titles.get(index).split("-")[0]);
				title.setNormalColor(ContextCompat.getColor(context, R.color.text68));
				title.setSelectedColor(ContextCompat.getColor(context, R.color.main));
				if (padding > 0) {
					title.setPadding(padding, 0, padding, 0);
				}
				title.setOnClickListener(v -> pager.setCurrentItem(index));
				return title;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator line = new LinePagerIndicator(context);
				line.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
				line.setColors(ContextCompat.getColor(context, R.color.main));
				return line;
			}
		});
		indicator.setNavigator(navigator);
		ViewPagerHelper.bind(indicator, pager);
	}
}
