/*
 * Hosts the community area: a ViewPager of tab fragments with a tab indicator, the user's head
 * icon and border, and notify, search and post buttons. init reads a cached font-type list from
 * SpUtil and builds four tab labels only if that list is non-empty. initView then wires the pager,
 * so without the cache the pager gets no adapter. Page scrolling triggers lazy loading by calling
 * initData on pages by reflection, and page selection shows the post button only on positions 2
 * and 3, whose clicks open different post screens. Most click handlers send a user who is not
 * logged in to LoginActivity first.
 */
package com.bribero.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.activity.ClubMessagePostActivity;
import com.brilevia.activity.ClubProfileActivity;
import com.brilevia.plugin.ClubMainTabAdapter;
import com.brilevia.plugin.ClubMainTabPageIndicator;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.NotifyInteractListActivity;
import com.bribero.activity.QueryAllActivity;
import com.bribero.activity.R;
import com.bribero.activity.SignShowPostActivity;
import com.bribero.activity.handwrite.HandWriteMainActivity;
import com.bribero.bean.FontType;
import com.bribero.fragment.BaseFragment;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.status.StatusBarUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 社区主页
 */
public class ClubMainFragment extends BaseFragment {

    @ViewInject(id = R.id.club_main_indicator)
    private ClubMainTabPageIndicator mIndicator;
    @ViewInject(id = R.id.club_main_pager)
    public ViewPager mViewPager;
    private ClubMainTabAdapter mAdapter;
    /**
     * The page shown at start and the target of toImageShow. setIndex has to run before
     * onViewCreated to change the starting page.
     */
    private int index = 1;

    private Animation isShowAnim;
    private Animation crShowAnim;
    private Animation isHideAnim;
    private Animation crHideAnim;

    @ViewInject(click = "notifyClick",id= R.id.club_main_notify_button)
    private Button club_main_notify_button;
    @ViewInject(click = "imageshowClick",id = R.id.club_main_imageshow_button)
    private Button club_main_imageshow_button;
    @ViewInject(click = "queryClick",id = R.id.club_main_query_button)
    private Button club_main_query_button;

    @ViewInject(click = "toProfile",id = R.id.club_main_headicon)
    private ImageView club_main_headicon;
    @ViewInject(id = R.id.club_main_headicon_border)
    private ImageView club_main_headicon_border;

    private List<FontType> list;
    private List<String> typeList;
    /**
     * The last selected page position, read by imageshowClick to pick which post screen to open.
     */
    private int currentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_main, null);
        showStatusBar(view);
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        StatusBarUtil.setStatusBarColorForResource(getActivity(),R.color.status_bg_color);
        // When hidden, the adapter closes the image-show floating menu. When shown again, the
        // avatar and border are reloaded, or the default icon is set when no one is logged in.
        if (hidden) {
            if(mAdapter!=null) {
                mAdapter.closeImageShowTools();
            }
        }

        if (!hidden) {
            if(!LoginUtil.isNotLogin(getContext())) {
                IconUtil.getInstance(getActivity()).setIcon(getActivity(), LoginUtil.getLoginConsumer(getContext()).getIcon(), club_main_headicon);
                ImageShowUtil.getInstance().showBorder(getActivity(),club_main_headicon_border,
                        LoginUtil.getLoginConsumer(getActivity()).getBorderUrl());
            }else{
                club_main_headicon.setImageResource(R.drawable.ic_default_headicon);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initView();
        initAnim();
        guide();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void init() {
        if(!LoginUtil.isNotLogin(getContext())) {
            IconUtil.getInstance(getActivity()).setIcon(getActivity(), LoginUtil.getLoginConsumer(getContext()).getIcon(), club_main_headicon);
            ImageShowUtil.getInstance().showBorder(getActivity(),club_main_headicon_border,
                    LoginUtil.getLoginConsumer(getActivity()).getBorderUrl());
        }
        // Reads the cached font-type JSON, with an empty string as the stored default.
        JSONArray array = JSONArray.parseArray(SpUtil.getInstance(getActivity()).read("key_fonttype_list",""));
        if(!StringUtil.isEmpty(array)) {
            list = JSONUtil.getFontType(array);
            typeList = new ArrayList<String>();
            // Each label is "name-number" and is passed to ClubMainTabAdapter. The add order sets
            // page positions 0 to 3.
            typeList.add("关注"+"-"+1);
            typeList.add("社区"+"-"+2);
            typeList.add("字体秀"+"-"+5);
            typeList.add("个性造字"+"-"+4);
        }
    }

    public void initView() {
        // Without the cached list, the pager and indicator are left unwired.
        if(typeList==null){
            return;
        }
        mAdapter = new ClubMainTabAdapter(getChildFragmentManager(), typeList);

        // The offscreen limit equals the tab count, so all four pages stay alive once created.
        mViewPager.setOffscreenPageLimit(typeList.size());
        mViewPager.setAdapter(mAdapter);

        mIndicator.setViewPager(mViewPager,index);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                //通过反射调用页面的initData加载数据
                Fragment fragment = mAdapter.getItem(i);

                try{
                    // onPageScrolled fires many times during one swipe, so each page's initData
                    // must tolerate repeat calls, as ClubImageShowFragment does with isCreate.
                    // getDeclaredMethod finds only methods declared on the fragment's own class,
                    // not inherited ones. A page without initData throws, and the exception is
                    // just printed.
                    Method method =fragment.getClass().getDeclaredMethod("initData");
                    method.invoke(fragment);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Positions 2 and 3 are the "字体秀" and "个性造字" tabs in typeList order. The
                // visibility checks stop the show or hide animation from replaying when the button
                // is already in that state.
                if(position==2 || position==3) {
                    if(club_main_imageshow_button.getVisibility()==View.VISIBLE){
                        return;
                    }
                    club_main_imageshow_button.setVisibility(View.VISIBLE);
                    club_main_imageshow_button.startAnimation(isShowAnim);
                }else{
                    if(View.GONE==club_main_imageshow_button.getVisibility()){
                        return;
                    }
                    club_main_imageshow_button.setVisibility(View.GONE);
                    club_main_imageshow_button.startAnimation(isHideAnim);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void initAnim() {
        isShowAnim = AnimationUtils.loadAnimation(getActivity(), com.qq.e.R.anim.slide_right_in);
        crHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_out);
        isHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_out);
        crShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_in);
    }

    public void toProfile(View view) {
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("cid",LoginUtil.getCidForLong(getContext()));
        forward(ClubProfileActivity.class,bundle);
    }

    public void createClick(View view){
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
            return;
        }
        forward(ClubMessagePostActivity.class);
    }

    public void notifyClick(View view){
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
            return;
        }
        forward(NotifyInteractListActivity.class);
    }

    public void queryClick(View view){
        forward(QueryAllActivity.class);
    }

    public void imageshowClick(View view){
        if(LoginUtil.isNotLogin(getContext())){
            forward(LoginActivity.class);
            return;
        }
        // After the login check, position 2 opens the sign-show post screen and position 3 opens
        // handwriting. Other positions do nothing, and the button is hidden there anyway.
        if(currentPosition==2) {
            forward(SignShowPostActivity.class);
        }
        if(currentPosition==3) {
            forward(HandWriteMainActivity.class);
        }
    }

    public void toImageShow(){
        if(mViewPager!=null) {
            // Jumps to the page stored in index. The null check covers a call before the view has
            // been injected.
            mViewPager.setCurrentItem(index);
        }
    }

    private void guide() {
        // post() defers the guide until after the button is laid out. By then the fragment may be
        // detached, hence the isAdded check.
        club_main_notify_button.post(new Runnable() {
            @Override
            public void run() {
                if(!isAdded()){
                    return;
                }
                guide("club_main_notify_button", club_main_notify_button, R.layout.activity_club_notify_guide, null);
            }
        });
    }

}
