/*
 * Builds the tools screen by creating a ListView in code and adding it to the toolsListLayout
 * container from the tools layout. initData creates the backing list, which starts empty, and
 * createView hands that list to a ToolsItemAdapter.
 */
package com.bribero.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bribero.activity.base.BaseActivity;
import com.bribero.bean.Tools;
import com.bribero.util.ToolsItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具页面
 * 
 */
public class ToolsActivity extends BaseActivity {

	/** 工具列表 */
	private List<Tools> list;
	/** 工具列表布局 */
	private RelativeLayout toolsListLayout;

	/** 数据操作辅助类 */
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools);
		toolsListLayout = (RelativeLayout) findViewById(R.id.toolsListLayout);

		// initData must come first because createView passes list to the adapter, and list is null
		// until initData has run.
		initData();
		createView();
	}

	public void initData() {
		list = new ArrayList<Tools>();
	}

	public void createView() {
		ListView listView = new ListView(this);
		// A transparent cache color hint means rows keep their background while scrolling.
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(getResources().getDrawable(R.drawable.linear));
		// Divider height is in pixels, so the drawn line is one pixel thick on every screen
		// density.
		listView.setDividerHeight(1);
		listView.setAdapter(new ToolsItemAdapter(list, this));
		toolsListLayout.addView(listView);
	}
}
