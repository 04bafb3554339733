/*
 * Shows ringtone categories as swipeable pages. onCreate inflates the layout, binds the
 * @ViewInject fields and tints the status bar. init then reads the category titles and the
 * starting page from the launching intent. initView builds a TabAdapter over those titles, wires
 * the ViewPager and links the MagicIndicator tabs to it. While a page scrolls, the listener looks
 * up that page's fragment and calls its initData method by reflection.
 */
package com.bribero.activity.bell;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bribero.activity.R;
import com.bribero.plugin.MyProgressDialog;
import com.bribero.plugin.viewpager.TabAdapter;
import com.bribero.util.FileUtils;
import com.bribero.util.IndicatorUtils;
import com.bribero.util.status.StatusBarUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 铃声分类
 */
public class BellTypeActivity extends FragmentActivity{
    private Activity activity;
    public static final int FRAGMENT_MYFONT = 0;
    public static final int FRAGMENT_COLLECT = 1;
    @ViewInject(id = R.id.id_pager)
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private FileUtils utils = new FileUtils();
    @ViewInject(id = R.id.magic_indicator)
    private MagicIndicator magic_indicator;
    private Button reset_default;
    private ProgressDialog progressDialog;
    private TextView myfont_remark;
    private int index;
    public MyProgressDialog dialog;
    private List<String> typeList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bell_type);
        // Binds the annotated fields; it must run after setContentView and before initView, which
        // uses mViewPager and magic_indicator.
        FinalActivity.initInjectedView(this);
        StatusBarUtil.setStatusBarColorForResource(this, R.color.status_bg_color);
        init();
        initView();
    }

    /**
     * 初始化变量
     */
    public void init(){
        activity = this;
        dialog = MyProgressDialog.createDialog(this);
        typeList = new ArrayList<>();
        // With no "type" extra the empty list stays, so the pager gets no pages; typeList must be
        // filled before initView reads it.
        if(getIntent().getStringArrayListExtra("type") != null){
            typeList = getIntent().getStringArrayListExtra("type");
        }
        // Page shown first; 0 when the extra is missing.
        index = getIntent().getIntExtra("type_index",0);
    }

    public void initView()
    {
        mAdapter = new TabAdapter(getSupportFragmentManager(),typeList);
        // Keeps every category page alive on each side of the current one; for an empty list
        // ViewPager raises the limit to its default of one.
        mViewPager.setOffscreenPageLimit(typeList.size());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(index);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Fragment fragment = mAdapter.getItem(position);
                try {
                    Class cls = fragment.getClass();
                    // getDeclaredMethod finds only a no-argument initData declared on the
                    // fragment's own class; a missing or inaccessible method throws, the exception
                    // is only printed, and scrolling goes on.
                    Method m = cls.getDeclaredMethod("initData");
                    m.invoke(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        IndicatorUtils.setIndicator(this,magic_indicator,mViewPager,typeList);
    }
}
