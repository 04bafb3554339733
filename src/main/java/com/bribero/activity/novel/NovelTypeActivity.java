/*
 * Hosts the font-type tabs. The fixed tab "可使用" with id 999 comes first, followed by one tab per
 * FontType cached in preferences under key_fonttype_list. Intent extras choose the starting tab
 * and whether the reset button shows. Fragments load their first page only when initData runs,
 * which scrolling triggers through reflection. The reset button clears the stored font url and
 * path, then closes.
 */
package com.bribero.activity.novel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.bean.FontType;
import com.bribero.plugin.MyProgressDialog;
import com.bribero.plugin.viewpager.TabPageIndicator;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NovelTypeActivity extends BaseFragmentActivity {

	public static final int FRAGMENT_MYFONT = 0;

	public static final int FRAGMENT_COLLECT = 1;

	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private TextView myfont_remark;
	private Button reset_default;
	private List<String> typeList;
	private ProgressDialog progressDialog;
	private FileUtils utils = new FileUtils();
	private Activity activity;
	private int index;
	public MyProgressDialog dialog;
	private TextView hwtxtreader_reset_default;
	
	private boolean showDefault = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_novel_type);
		// init must run first, because initView builds the adapter from typeList and index.
		init();
		initView();
	}

	public void init() {
		this.dialog = MyProgressDialog.createDialog(this);
		typeList = new ArrayList<String>();
		typeList.add("可使用" + "-" + 999);
		// The cached value defaults to "". Only when StringUtil.isEmpty reports the parsed array
		// as non-empty does each FontType add a "name-id" entry.
		JSONArray jsonArray = JSONArray.parseArray(SpUtil.getInstance(this).read("key_fonttype_list", ""));
		List<FontType> list;
		if (!StringUtil.isEmpty(jsonArray)) {
			list = JSONUtil.getFontType(jsonArray);
	        for (FontType fontType : list) {
	        	typeList.add(fontType.getName() + "-" + fontType.getId());
			}
		}
		// type_index defaults to the first tab, and showDefault defaults to showing the reset
		// button.
		index = getIntent().getIntExtra("type_index", 0);
		showDefault = getIntent().getBooleanExtra("showDefault",true);

	}

	public void initView() {
		mIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_pager);
		mAdapter = new NovelTabAdapter(getSupportFragmentManager(), typeList);
		// Keeps every tab's fragment alive, so loaded pages are not rebuilt when swiping away.
		mViewPager.setOffscreenPageLimit(typeList.size());
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager, index);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Lazily load the data of the fragment being scrolled to
				Fragment fragment = (Fragment) mAdapter.instantiateItem(mViewPager, position);
				try {
					Method method = fragment.getClass().getDeclaredMethod(
							"initData");
					method.invoke(fragment);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		mIndicator.setViewPager(mViewPager, index);
		hwtxtreader_reset_default = (TextView) findViewById(R.id.hwtxtreader_reset_default);
		// With showDefault false, the reset button is hidden.
		if(!showDefault){
			hwtxtreader_reset_default.setVisibility(View.GONE);
		}
		hwtxtreader_reset_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing both keys clears the chosen font, then the screen closes.
				SpUtil.getInstance(NovelTypeActivity.this).remove("key_hwtxt_font_url");
				SpUtil.getInstance(NovelTypeActivity.this).remove("key_hwtxt_font_fontpath");
				finish();
			}
		});
	}

}
