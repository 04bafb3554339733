/*
 * Hosts a FontListFragment in R.id.frame of the shared fragment layout, replacing whatever that
 * container holds on each creation.
 */
package com.bribero.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bribero.fragment.main.FontListFragment;

public class FragmenTestActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        FontListFragment fontListFragment = new FontListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame,fontListFragment).commit();
    }
}
