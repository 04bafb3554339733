/*
 * Hosts a ClubImageShowFragment: it sets a shared fragment-container layout, then puts a new
 * fragment into that layout's frame view in one committed transaction.
 */
package com.bribero.activity.imageshow;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bribero.activity.R;
import com.bribero.fragment.main.ClubImageShowFragment;

/**
 * 效果图展示
 *
 */
public class ImageShowActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 调用父类方法
        super.onCreate(savedInstanceState);
        // The layout must be set first, because replace targets R.id.frame inside it; replace
        // swaps out any fragment already in that frame instead of stacking another one.
        setContentView(R.layout.activity_common_fragment);

        // 创建一个效果图展示的片段
        ClubImageShowFragment fragment = new ClubImageShowFragment();

        // 获取FragmentManager
        FragmentManager fragmentManager = getSupportFragmentManager();

        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 将片段替换到布局中的特定位置
        transaction.replace(R.id.frame, fragment);

        // 提交事务
        transaction.commit();
    }

}
