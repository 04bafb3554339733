/*
 * Hosts a SanJiFragment in the shared single-frame layout, so all of this screen's content comes
 * from that fragment.
 */
package com.bribero.activity.thirdfont;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bribero.activity.R;
import com.bribero.fragment.main.SanJiFragment;

public class SanJiActivity extends FragmentActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		
		SanJiFragment newFragment = new SanJiFragment();
		
        // replace() swaps out whatever already sits in R.id.frame, so only this one fragment is
        // shown in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, newFragment).commit();
	}
}
