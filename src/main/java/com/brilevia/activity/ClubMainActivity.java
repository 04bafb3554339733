/*
 * Host for the community main screen: it inflates the shared fragment-container layout and puts a
 * new ClubMainFragment into R.id.frame.
 */
package com.brilevia.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bribero.activity.R;
import com.bribero.fragment.main.ClubMainFragment;

/**
 * 社区
 */

public class ClubMainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        ClubMainFragment mainFragment = new ClubMainFragment();
        // replace removes whatever fragment is already in the frame, so only this new instance is
        // shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, mainFragment).commit();
    }
}
