/*
 * Plain base for download tab fragments: it keeps the application context once attached and offers
 * the same activity-starting helpers as BaseFragment, with no dialog, analytics or status-bar
 * handling.
 */
package com.bribero.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载标签页面父类
 * 
 */
public class DownloadBaseFragment extends Fragment
{
	/**
	 * Twenty static sample rows built once at class load, from "name#0" to "name#19", with sex
	 * alternating and starting at male; every subclass shares them.
	 */
	protected static ArrayList<Map<String, Object>> mlistItems;
	static {
		mlistItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 20; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", "name#" + i);
			map.put("sex", i % 2 == 0 ? "male" : "female");
			mlistItems.add(map);
		}

	}
	
	/** 当前fragment的主视图 */
	protected View mMainView;

	/** fragment所在的上下文 */
	protected Context mContext;
	
	// 由 Fragment 所依附在的 Activity 调用
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity.getApplicationContext();
	}
	
	protected void forward(Class<?> c) {
		Intent intent = new Intent(getActivity(), c);
		startActivity(intent);
	}

	protected void forward(Class<?> c, Bundle bundle) {
		Intent _intent = new Intent();
		_intent.putExtras(bundle);
		_intent.setClass(getActivity(), c);
		startActivity(_intent);
	}

	/**
	 * Starts the target and finishes the host activity, so getActivity must not be null when this
	 * runs.
	 */
	protected void forwardFinish(Class<?> c) {
		Intent intent = new Intent(getActivity(), c);
		getActivity().startActivity(intent);
		getActivity().finish();
	}

	protected void forwardFinish(Class<?> c, Bundle bundle) {
		Intent _intent = new Intent();
		_intent.putExtras(bundle);
		_intent.setClass(getActivity(), c);
		getActivity().startActivity(_intent);
		getActivity().finish();
	}

	/**
	 * Uses request code 0, and the result goes to the host activity's onActivityResult.
	 */
	protected void forwardBack(Class<?> c) {
		Intent intent = new Intent(getActivity(), c);
		getActivity().startActivityForResult(intent, 0);
	}
	
}
