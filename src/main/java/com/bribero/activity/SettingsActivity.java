/*
 * Shows preferences inflated from the setting_layout XML resource.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * 设置活动
 */
public class SettingsActivity extends PreferenceActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_layout);
	};
}
