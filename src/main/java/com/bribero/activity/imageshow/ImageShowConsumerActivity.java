/*
 * Shows one user's image-show entries in a three-column grid that loads page by page, lets the
 * user delete an entry, and has a button that opens the add screen. onCreate reads the user id and
 * sets page to 1, then initListView builds the adapter, the grid and the load-more listener and
 * fetches the first page. getListData posts cid and page and appends the parsed items to the
 * shared list, and notifyAdapter uses startPosition to tell the adapter which range is new. page
 * and startPosition only advance after a successful reply that carries data, so a failed request
 * is retried with the same page.
 */
package com.bribero.activity.imageshow;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.ImageShowAddActivity;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.ImageShowAdapter;
import com.bribero.bean.ImageShow;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.DialogUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.WindowUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 用户的效果图列表
 */
public class ImageShowConsumerActivity extends BaseActivity {

    /**
     * Shared by the adapter, the span lookup, the delete callback and paging; it only grows by
     * appending pages and shrinks by single removals.
     */
    private List<ImageShow> list;//数据源
    private ImageShowAdapter adapter;//适配器

    @ViewInject(click = "close",id = R.id.base_title_back)
    private ImageView base_title_back;

    @ViewInject(click = "create",id = R.id.imageshow_user_create)
    private Button imageshow_user_create;

    @ViewInject(id = R.id.defaultLayout)
    private LinearLayout defaultLayout;
    private ImageView empty;

    @ViewInject(id=R.id.imageshow_user_recyclerview)
    private RecyclerView imageshow_user_recyclerview;

    @ViewInject(id = R.id.imageshow_user_refresh_view)
    private RefreshLayout imageshow_user_refresh_view;

    private MyGridLayoutManager gridLayoutManager;//网格布局管理器

    /**
     * Next page to request; init sets it to 1 and it is incremented only after a page returns
     * data.
     */
    private int page;//分页加载页号
    /**
     * Read from the "cid" extra, which defaults to 0 when the extra is absent, and sent as the cid
     * request parameter.
     */
    private long cid = 0L;//用户标识
    /**
     * Size of list after the last append; it stays 0 until then, which makes notifyAdapter fully
     * refresh the first page.
     */
    private int startPosition;//开始刷新位置
    private Map<String, Object> userInfo;//用户信息

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageshow_consumer);

        init();//初始化
        initListView();//初始化列表
    }

    /**
     * 初始化
     */
    public void init(){
        cid = getIntent().getLongExtra("cid",0);//获取用户标识
        page = 1;//初始化第一页数据
    }

    /**
     * 获取列表数据
     */
    public void getListData(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("cid", StringUtil.getValue(cid));
        params.put("page", StringUtil.getValue(page));


        MyHttpUtil.post(this, URLConfig.URL_IMAGESHOW_USER_LIST, params, new MyHttpUtil.HttpCallBack() {
            public void success(String data) {
                // Stops the load-more animation first, whatever the reply says.
                imageshow_user_refresh_view.finishLoadMore();
                //解析返回结果
                JSONUtil.Result result = JSONUtil.getResult(data);
                if(result.success){
                    //数据不为空
                    if(!StringUtil.isEmpty(result.data)){
                        list.addAll(JSONUtil.getScreenshotList(result.data));//添加数据

                        // This must run before startPosition is updated, because notifyAdapter
                        // reads the old value as the first inserted index. For example, a first
                        // page of 12 items gives a full refresh and then startPosition becomes 12;
                        // a next page of 9 gives notifyItemRangeInserted(12, 9).
                        notifyAdapter();//通知适配器
                        startPosition = list.size();//更新刷新位置
                        page++;//分页数加一
                    }else {
                        // An empty data payload is taken as the end of the list, so load-more is
                        // switched off and page stays the same.
                        imageshow_user_refresh_view.setEnableLoadMore(false);
                    }
                }
                //判断展示默认布局
                if (list.isEmpty()) {
                    defaultLayout.setVisibility(View.VISIBLE);
                }
            }
            public void fail(String data) {
                // page is left unchanged on failure, so the next load-more asks for the same page.
                imageshow_user_refresh_view.finishLoadMore();
            }
        });
    }

    /**
     * 初始化列表
     */
    public void initListView() {
        list = new ArrayList<>();//初始化数据源
        adapter = new ImageShowAdapter(ImageShowConsumerActivity.this, list, true, new ImageShowAdapter.DeleteEvent() {
            @Override
            public void delete(ImageShow imageShow, int position) {
                // The confirm button posts the delete. The cancel button's listener does nothing.
                DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.remove_alert, R.string.title_success, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("id", StringUtil.getValue(imageShow.getId()));
                        MyHttpUtil.post(currActivity, URLConfig.URL_IMAGESHOW_DELETE, params, new MyHttpUtil.HttpCallBack() {
                            @Override
                            public void success(String data) {
                                JSONUtil.Result result = JSONUtil.getResult(data);
                                if(result.success){
                                    // The list changes only after the server reports success,
                                    // using the position passed to delete.
                                    list.remove(position);
                                    adapter.notifyItemRemoved(position);
                                    // Rebinds the items after the removed one so they pick up
                                    // their shifted positions. For example, deleting position 3 of
                                    // 10 items leaves 9 items and rebinds positions 3 through 8,
                                    // which is a count of 6.
                                    adapter.notifyItemRangeChanged(position, list.size() - position);
                                    toast(R.string.remove_success);
                                }else{
                                    toast(R.string.remove_error);
                                }
                            }

                            @Override
                            public void fail(String data) {

                            }
                        });
                    }
                }, R.string.title_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });

        //设置数据源
        imageshow_user_recyclerview.setAdapter(adapter);
        imageshow_user_recyclerview.setHasFixedSize(true);

        //设置网格布局管理器
        gridLayoutManager = new MyGridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 根据数据类型设置每个项目的跨度
                //如果当前元素为空，则跨度为3列，否则为1列
                if (list.get(position) == null) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });

        //设置网格布局
        imageshow_user_recyclerview.setLayoutManager(gridLayoutManager);

        //设置间隙
        imageshow_user_recyclerview.addItemDecoration(new RecyclerViewWelcomeFontSpace(WindowUtil.getWidthScaleValue(this, 15),
                WindowUtil.getHeightScaleValue(this, 15)));

        //设置刷新和加载
        imageshow_user_refresh_view.setEnableRefresh(false);//不启动刷新布局
        // Refresh is disabled, so pulling up to load more is the only reload path, and it requests
        // the current page.
        imageshow_user_refresh_view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getListData();//加载数据
            }
        });

        //查询数据
        getListData();
    }

    /**
     * 通知适配器数据刷新
     */
    private void notifyAdapter(){
        // startPosition <= 0 means nothing has been appended yet, so everything is refreshed;
        // otherwise only the items added since startPosition are announced.
        if(startPosition <= 0) {
            adapter.notifyDataSetChanged();
        }else{
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

    /**
     * 关闭
     * @param view
     */
    public void close(View view){
        finish();
    }

    /**
     * 创建效果图
     * @param view
     */
    public void create(View view){
        //判断是否登陆
        if(LoginUtil.isNotLogin(this)){
            forward(LoginActivity.class);
            return;
        }

        forward(ImageShowAddActivity.class);
    }
}
