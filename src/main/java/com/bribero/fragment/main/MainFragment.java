/*
 * Hosts the home screen: a ViewPager of two or three tabs with an indicator, a help button shown
 * only for certain device makers when a stored flag allows it, a sign-in button, and an add-image
 * button that takes the place of the top menu row while the second tab is selected. Views are
 * injected after inflation, and onViewCreated then sets the help button's visibility and builds
 * the pager. The page listener wakes each page by calling its initData through reflection. The
 * public jump methods switch tabs by index. Sign-in and image sharing send users who are not
 * logged in to the login screen first.
 */
package com.bribero.fragment.main;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brilevia.plugin.MainTabPageIndicator;
import com.bribero.activity.ImageShowAddActivity;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.QueryAllActivity;
import com.bribero.activity.R;
import com.bribero.activity.gold.ConsumerSignInActivity;
import com.bribero.adapter.MainTabAdapter;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyWebViewActivity;
import com.bribero.util.Content;
import com.bribero.util.LoginUtil;
import com.bribero.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 *  首页
 */
public class MainFragment extends BaseFragment {

    /**
     * Tab titles in pager order, passed to MainTabAdapter; its size also sets the offscreen page
     * limit.
     */
    private List<String> list;
    private FragmentPagerAdapter mAdapter;
    @ViewInject(id = R.id.main_pager)
    private ViewPager mViewPager;
    @ViewInject(id = R.id.main_indicator)
    private MainTabPageIndicator main_indicator;

    /**
     * The click attribute binds a tap on this view to the public method of that name, so toHelp,
     * toSign and toImageShowAdd must keep the names used in these annotations.
     */
    @ViewInject(click = "toHelp", id = R.id.main_help)
    private ImageView main_help;

    @ViewInject(click = "toSign", id = R.id.main_sign)
    private ImageView main_sign;
    /**
     * Top menu row that swaps places with main_imageshow_add when the second tab is selected.
     */
    @ViewInject(id = R.id.main_manu_layout)
    private LinearLayout main_manu_layout;

    @ViewInject(click = "toImageShowAdd", id = R.id.main_imageshow_add)
    private ImageView main_imageshow_add;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, null);
        showStatusBar(view);
        // Injection must happen on this inflated root before onViewCreated runs, because initHelp
        // and initPager use the injected fields straight away.
        FinalActivity.initInjectedView(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initHelp();

        initPager();
    }

    public void toQuery(View v) {
        // 跳转到字体查询
        forward(QueryAllActivity.class);
    }

    public void toSign(View v) {

        // A user who is not logged in goes to the login screen instead, and the sign-in screen is
        // not opened on the same tap.
        if (LoginUtil.isNotLogin(getContext())) {
            forward(LoginActivity.class);
            return;
        }

        forward(ConsumerSignInActivity.class);
    }

    //首页帮助按钮是否显示 华为、OPPO和VIVO机器会显示
    public void initHelp() {
        // The maker name is upper-cased so the case labels match however the device reports it;
        // for example "OnePlus" becomes "ONEPLUS" and reads the oppo guide flag.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        switch (manufacturer) {
            // Each maker group reads its own stored flag, which defaults to false, so the button
            // stays hidden until that flag has been saved as true; WIKO and HONOR read the huawei
            // flag.
            case "TIANYI":  // 天翼
            case "PTAC":  // PTAC
            case "HUAWEI":  // 华为
                //华为和OPPO机器会显示
                if (SpUtil.getInstance(getActivity()).read("is_open_huawei_guide_key", false)) {
                    main_help.setVisibility(View.VISIBLE);
                } else {
                    main_help.setVisibility(View.GONE);
                }
                break;

            case "WIKO":
            case "HONOR":
                //华为和OPPO机器会显示
                if (SpUtil.getInstance(getActivity()).read("is_open_huawei_guide_key", false)) {
                    main_help.setVisibility(View.VISIBLE);
                } else {
                    main_help.setVisibility(View.GONE);
                }
                break;
            case "OPPO":  // OPPO
            case "ONEPLUS":  // 一加
            case "REALME":     // 真我
                //华为和OPPO机器会显示
                if (SpUtil.getInstance(getActivity()).read("is_open_oppo_guide_key", false)) {
                    main_help.setVisibility(View.VISIBLE);
                } else {
                    main_help.setVisibility(View.GONE);
                }
                break;
            case "VIVO":
                if (SpUtil.getInstance(getActivity()).read("is_open_vivo_guide_key", false)) {
                    main_help.setVisibility(View.VISIBLE);
                } else {
                    main_help.setVisibility(View.GONE);
                }
                break;
            // Every other maker never sees the help button, so toHelp cannot be reached on those
            // devices.
            default:
                main_help.setVisibility(View.GONE);
                break;
        }
    }

    //帮助
    public void toHelp(View v) {
        // Uses the same upper-cased maker grouping as initHelp, so the page that opens matches the
        // flag that made the button visible; WIKO and HONOR open the huawei page.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        Bundle bundle = new Bundle();
        // A maker not listed matches no case, so nothing opens and the bundle is discarded.
        switch (manufacturer) {
            case "WIKO":
            case "TIANYI":  // 天翼
            case "PTAC":  // PTAC
            case "HUAWEI":  // 华为
                // 跳转到操作帮助(华为)
                bundle.putString("url", Content.BASE_URL + "share/help_huawei.html");
                forward(MyWebViewActivity.class, bundle);
                break;
            case "HONOR": //荣耀
                //查询到则是荣耀机器
                // 跳转到操作帮助(荣耀)
                bundle.putString("url", Content.BASE_URL + "share/help_huawei.html");
                forward(MyWebViewActivity.class, bundle);
                break;
            case "VIVO":  // vivo
                //查询到则是vivo机器
                // 跳转到操作帮助(vivo)
                bundle.putString("url", Content.BASE_URL + "share/help_vivo.html");
                forward(MyWebViewActivity.class, bundle);
                break;
            case "OPPO":  // OPPO
            case "ONEPLUS":  // 1+
            case "REALME":  // 真我
                //查询到则是oppo机器
                // 跳转到操作帮助(oppo)
                bundle.putString("url", Content.BASE_URL + "share/help_oppo.html");
                forward(MyWebViewActivity.class, bundle);
                break;
        }
    }

    public void initPager() {
        // The list is rebuilt on each call, so the tab set follows the stored flag as it stands
        // when the view is created.
        list = new ArrayList<String>();
        list.add("发现");
        list.add("美图秀");
        // The third tab is added unless the flag was stored as false; without it the pager has two
        // pages and index 2 does not exist.
        if (SpUtil.getInstance(getContext()).read("is_open_sign_design_KEY", true)) {
            list.add("定制签名");
        }
        mAdapter = new MainTabAdapter(getChildFragmentManager(), list);
        // Keeping as many offscreen pages as there are tabs keeps every page alive once it has
        // been created, so switching tabs does not rebuild pages.
        mViewPager.setOffscreenPageLimit(list.size());
        mViewPager.setAdapter(mAdapter);
        main_indicator.setSelectColor(getResources().getColor(R.color.text28));

        // Starts on the first tab; the page listener is registered on the indicator rather than
        // directly on the ViewPager.
        main_indicator.setViewPager(mViewPager, 0);
        main_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 当前页面和偏移
                Fragment fragment = mAdapter.getItem(position);
                // On every scroll step, the adapter's page for the current position has its
                // initData called through reflection. getDeclaredMethod finds only a method
                // declared in that page's own class, so a page without one throws
                // NoSuchMethodException, which is caught and printed. This fires many times per
                // swipe, so pages need to make repeated calls cheap.
                try {
                    fragment.getClass().getDeclaredMethod("initData").invoke(fragment); // 通过反射调用页面的 initData 方法
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Entering the second tab hides the menu row and slides in the add button. The
                // early return skips the swap when the button is already visible, so the animation
                // does not replay on repeated selections.
                if (position == 1) {
                    if (main_imageshow_add.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    Animation enterAnim = AnimationUtils.loadAnimation(getActivity(), com.qq.e.R.anim.slide_right_in);
                    Animation leftOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_out);

                    main_manu_layout.setVisibility(View.GONE);
                    main_manu_layout.startAnimation(leftOutAnim);

                    main_imageshow_add.setVisibility(View.VISIBLE);
                    main_imageshow_add.startAnimation(enterAnim);
                } else {
                    // Every other tab reverses the swap, and the early return skips it when the
                    // button is already gone; for example, moving from tab 0 to tab 2 changes
                    // nothing.
                    if (View.GONE == main_imageshow_add.getVisibility()) {
                        return;
                    }
                    Animation enterAnim = AnimationUtils.loadAnimation(getActivity(), com.qq.e.R.anim.slide_right_in);
                    Animation leftOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_out);

                    main_manu_layout.setVisibility(View.VISIBLE);
                    main_manu_layout.startAnimation(enterAnim);

                    main_imageshow_add.setVisibility(View.GONE);
                    main_imageshow_add.startAnimation(leftOutAnim);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 跳转到图片分享界面
     */
    public void toImageShow() {
        // The null check covers calls made before onCreateView has injected the pager; index 1 is
        // the second tab.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(1);
        }
    }

    // 签名屏
    public void toDesignSign() {
        // Index 2 is the third tab, which exists only when initPager added it.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * 跳转到分享图片
     */
    public void toImageShowAdd(View v) {
        // Same login gate as toSign: only logged-in users reach ImageShowAddActivity.
        if (LoginUtil.isNotLogin(getActivity())) {
            forward(LoginActivity.class);
            return;
        }

        forward(ImageShowAddActivity.class);
    }

}
