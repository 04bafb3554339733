/*
 * Lists the users followed by the user given by the "cid" extra, one page at a time, and keeps the
 * title count in step with follow actions. init reads the extras and shows the "num" extra as the
 * count, initListView sets up the adapter and load-more footer, and initData posts the current
 * page and fills the list. currentPage is raised before each load-more and lowered again when the
 * request fails, so that page is retried. close returns the possibly changed count to the caller
 * as "num" under RESULT_IMAGESHOW_FOLLOW.
 */
package com.bribero.activity.imageshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.FollowClientAdapter;
import com.bribero.bean.Follow;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 用户关注
 */
public class ImageShowFollowFollowActivity extends BaseActivity {

    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;

    @ViewInject(id = R.id.base_title_name)
    private TextView base_title_name;//标题内容

    @ViewInject(id = R.id.base_title_num)
    private TextView base_title_num;//标题数量

    @ViewInject(click = "back",id = R.id.base_title_back)
    private ImageButton base_title_back;

    @ViewInject(id = R.id.view_empty_layout)
    private LinearLayout view_empty_layout;

    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    private MyLinearLayoutManager linearLayoutManager;
    private List<Follow> list;//数据集合
    private FollowClientAdapter followClientAdapter;//适配器
    private boolean isFollowRefersh;
    /**
     * Starts from the "num" extra and is both shown in the title and returned by close.
     */
    private int followNum;//关注数

    /**
     * Page 1 is the first load; load-more increments it before each request.
     */
    private int currentPage = 1;//分页
    /**
     * Id of the user whose followed list is shown; 0 if the extra is missing.
     */
    private long cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the fans screen's layout, so both screens bind the same view ids.
        setContentView(R.layout.activity_follow_fans);

        init();//初始化
        initListView();//初始化列表
        initData();//查询数据
    }

    /**
     * 初始化
     */
    public void init(){
        //获取id
        cid = getIntent().getLongExtra("cid",0);
        //名称

        base_title_name.setText(StringUtil.getValue(getIntent().getStringExtra("nickname")) + "的关注");
        //关注数量
        followNum = getIntent().getIntExtra("num",0);
        //设置关注数
        base_title_num.setText(NumberUtil.getReadNum(followNum));
    }

    /**
     * 初始化列表
     */
    public void initListView(){
        list = new ArrayList<>();

        linearLayoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new RecycleViewDivider(currActivity, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.line_bg)));

        followClientAdapter  = new FollowClientAdapter(list,currActivity, new FollowClientAdapter.FollowEvent() {
            @Override
            public void follow(boolean isAdd) {
                // Only the logged-in user's own list changes the count, and the title is redrawn
                // each time. For example, on the user's own page, num 8 followed by two unfollows
                // shows and returns 6.
                if(cid == LoginUtil.getCidForLong(currActivity)){
                    if(isAdd){
                        followNum++;
                    }else{
                        followNum--;
                    }
                    base_title_num.setText(NumberUtil.getReadNum(followNum));
                }
            }
        });

        recyclerView.setAdapter(followClientAdapter);


        // Pull-to-refresh is off, so the list only grows by load-more.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(currActivity).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color))
                .setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented first; fail steps it back so the same page is fetched on the next
                // attempt.
                currentPage++;
                initData();
            }
        });
    }

    /**
     * 查看数据
     */
    public void initData(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", LoginUtil.getCidForString(this));
        // Unlike the fans request, the viewed user goes under "cid"; clientId is still the
        // logged-in user.
        params.put("cid", StringUtil.getValue(cid));
        params.put("page", StringUtil.getValue(currentPage));

        MyHttpUtil.post(this, URLConfig.URL_FOLLOW_FOLLOW,params, new MyHttpUtil.HttpCallBack() {
            public void success(String data) {
                smartRefreshLayout.finishLoadMore();
                //解析返回结果
                JSONUtil.Result result = JSONUtil.getResult(data);
                if(result.success){
                    // A null or empty parsed array ends paging by disabling load-more.
                    List<Follow> mlist = JSONArray.parseArray(result.data,Follow.class);
                    if(mlist != null && !mlist.isEmpty()){
                        // Page 1 clears the list before adding; later pages append to it.
                        if(currentPage ==1){
                            list.clear();
                        }
                        list.addAll(mlist);
                        followClientAdapter.notifyDataSetChanged();
                    }else{
                        smartRefreshLayout.setEnableLoadMore(false);
                    }

                    // The empty view is toggled only on a successful reply; a failed result leaves
                    // the current view unchanged.
                    if(list.isEmpty()){
                        view_empty_layout.setVisibility(View.VISIBLE);
                    }else{
                        view_empty_layout.setVisibility(View.GONE);
                    }
                }
            }
            public void fail(String data) {
                smartRefreshLayout.finishLoadMore();
                // Never goes below 1, so a failed first load is retried as page 1.
                if(currentPage > 1){
                    currentPage--;
                }
            }
        });
    }

    /**
     * 监听返回事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back-key down, close is called so the updated "num" is set as the result before
        // finishing, and super.onKeyDown is not called for that key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Click target named in the title back button's ViewInject annotation.
     */
    public void back(View view){
        close();
    }

    /**
     * 关闭
     */
    public void close(){
        Intent intent = getIntent();
        // This reuses the incoming intent, so its other extras go back along with the new "num"
        // under result code RESULT_IMAGESHOW_FOLLOW.
        intent.putExtra( "num", followNum);

        //接收页面和请求码，接收页面发起onActivityResult方法
        setResult(RESULT_IMAGESHOW_FOLLOW, intent);

        finish();
    }
}
