/*
 * Hosts a SignFragment in the shared single-frame layout, giving it the launching intent's "index"
 * extra (0 when absent) before replacing the frame's content with it.
 */
package com.bribero.activity;

import android.os.Bundle;

import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.fragment.main.SignFragment;

public class SignActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		SignFragment signFragment = new SignFragment();
		signFragment.setIndex(getIntent().getIntExtra("index",0));
		getSupportFragmentManager().
				beginTransaction().
				replace(R.id.frame, signFragment).commit();
	}
	
}
