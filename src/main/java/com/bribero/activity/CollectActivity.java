/*
 * Hosts the favorites screen as four tabs in a ViewPager with a MagicIndicator above it. The
 * titles are built once and passed to both CollectTabAdapter and the indicator, and the indicator
 * is wired only after the adapter is set. While a page scrolls, the fragment for that position has
 * its no-argument initData method invoked by reflection to load its data. importData uploads the
 * font ids of locally stored Collect rows as one comma-joined string and deletes every local row
 * once the server accepts them.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.adapter.CollectTabAdapter;
import com.bribero.bean.Collect;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.util.IndicatorUtils;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

//收藏页面：包括 动态、字体、视频壁纸、花体字 等
public class CollectActivity extends BaseFragmentActivity {

    @ViewInject(id = R.id.magic_indicator)
    private MagicIndicator magic_indicator;

    // 关闭功能
    @ViewInject(click = "close", id = R.id.base_title_back)
    private ImageView base_title_back;

    // ViewPager界面管理
    @ViewInject(id = R.id.my_message_pager)
    private ViewPager mViewPager;

    private FragmentPagerAdapter mAdapter;

    private long cid;

    private FinalDb finalDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_collect);
        // Binds the @ViewInject fields here, so magic_indicator and mViewPager are set before
        // initPager uses them.
        FinalActivity.initInjectedView(this);
        init();
        initPager();
    }

    public void init() {
        // The local database that importData reads Collect rows from and clears.
        finalDb = BaseDAO.getDb(this);
    }

    /**
     * 初始化ViewPager
     */
    public void initPager() {
        List<String> titles = new ArrayList<String>();
        titles.add("动态" + "-1");
        titles.add("字体" + "-2");
        titles.add("视频壁纸" + "-3");
        titles.add("花体字" + "-4");

        // 适配器
        mAdapter = new CollectTabAdapter(getSupportFragmentManager(), cid, titles);

        // The limit equals the tab count (4), so every tab's fragment is kept alive once created.
        mViewPager.setOffscreenPageLimit(titles.size());
        // 使用适配器填充界面
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 通过反射调用当前页 Fragment 的 initData 加载数据
                Fragment fragment = mAdapter.getItem(position);
                try {
                    Method oMethod = fragment.getClass().getDeclaredMethod("initData");
                    oMethod.invoke(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // setIndicator初始化控件一定要在viewpage控件加载初始化控件(mViewPager.setAdapter(mAdapter))在执行
        IndicatorUtils.setIndicator(this, magic_indicator, mViewPager, titles);
    }

    public void close(View view) {
        finish();
    }

    //将本地收藏导入到服务器，成功后清除本地记录
    public void importData() {
        // With no local rows (null or empty list), no request is made.
        List<Collect> collects = finalDb.findAll(Collect.class);
        if (collects != null && collects.size() > 0) {
            // Each id is followed by a comma, so ids 3 and 7 are sent as "3,7,".
            StringBuilder cfids = new StringBuilder();
            for (Collect collect : collects) {
                cfids.append(collect.getFontId());
                cfids.append(",");
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("cid", LoginUtil.getCidForString(CollectActivity.this));
            params.put("cfid", cfids.toString());

            MyHttpUtil.post(CollectActivity.this, URLConfig.URL_CONSUMER_IMPORT_SAY_DATA, params, new MyHttpUtil.HttpCallBack() {
                @Override
                public void success(String data) {
                    // All local rows are deleted only on success; on failure they stay, so a later
                    // call sends them again.
                    finalDb.deleteAll(Collect.class);
                }

                @Override
                public void fail(String error) {
                }
            });
        }
    }
}
