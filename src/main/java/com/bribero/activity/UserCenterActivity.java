/*
 * Hosts UserCenterFragment on its own screen, placing a new instance into the frame container of a
 * shared fragment layout on every create.
 */
package com.bribero.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bribero.fragment.main.UserCenterFragment;

public class UserCenterActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		UserCenterFragment fragment = new UserCenterFragment();
		this.getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
	}

}
