/*
 * Hosts a FontMainFragment in R.id.frame of the shared fragment layout. This runs on every
 * creation, so a fragment restored there after re-creation is replaced by a new one.
 */
package com.bribero.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bribero.fragment.main.FontMainFragment;

//模拟字体列表,模拟主页跳转到Fragment
public class FontMainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        FontMainFragment fontMainFragment = new FontMainFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame,fontMainFragment).commit();
    }
}
