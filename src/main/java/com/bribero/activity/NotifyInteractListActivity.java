/*
 * Shows a paged list of interaction notifications fetched by POST with the user's cid and a page
 * number, growing the list as the user scrolls. onCreate builds the RecyclerView and load-more
 * footer, then loadData requests the first page. Each success appends rows to the shared list,
 * tells the adapter which range was added, and moves currentPage on. An empty page or an empty
 * first load switches load-more off. startPosition and currentPage are shared between loadData,
 * its callback and notifyAdapter.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bribero.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.NotifyInteractItemAdapter;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.WindowUtil;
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

public class NotifyInteractListActivity extends BaseActivity {
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(id=R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(click = "close",id = R.id.back)
    private ImageView back;

    /**
     * Backing list owned by this activity and handed to the adapter. Rows are only ever appended,
     * so adapter positions stay stable between pages.
     */
    private List<Map<String, Object>> list;
    private NotifyInteractItemAdapter notifyInteractItemAdapter;
    /**
     * Index where the rows of the pending page will start; notifyAdapter uses it to choose between
     * a full refresh and a ranged insert.
     */
    private int startPosition;
    /**
     * Page to request next; it starts at 1 and is incremented only after a page that returned
     * rows.
     */
    private int currentPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_interact_list);
        initListView();
        loadData();
    }

    /**
     * Must run before loadData, because the request callback writes into list and notifies the
     * adapter created here.
     */
    public void initListView() {
        list=new ArrayList<Map<String, Object>>();
        MyLinearLayoutManager mLayoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this,
                RecyclerView.HORIZONTAL,
                WindowUtil.getWidthScaleValue(this,10),
                getResources().getColor(R.color.main_gary_bg)));
        notifyInteractItemAdapter=new NotifyInteractItemAdapter(this,list);
        // The cast relies on the RecyclerView's default animator being a SimpleItemAnimator.
        // Turning change animations off stops rows from flashing when they are rebound.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setAdapter(notifyInteractItemAdapter);

        // Pull-to-refresh is off, so the footer's load-more is the only gesture that triggers a
        // request.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(this)
                .setAnimatingColor(getResources().getColor(R.color.page_title_bg_color))
                .setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadData();
                // The footer is finished in the callback, so it stops once the page arrives.
            }
        });
    }

    public void loadData(){
        // Recorded before the request so the callback knows where the new rows begin, for example
        // 10 when ten rows are already shown.
        startPosition = list.size();
        Map<String,String> params=new HashMap<String,String>();
        params.put("page", StringUtil.getValue(currentPage));
        params.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(currActivity,
                URLConfig.URL_NOTIFY_INTERACT_LIST,
                params,
                new MyHttpUtil.HttpCallBack() {
                    @Override
                    public void success(String data) {
                        smartRefreshLayout.finishLoadMore();
                        JSONUtil.Result r= JSONUtil.getResult(data);
                        if(r.success){
                            List<Map<String, Object>> temp= JSONUtil.getListForMap(r.data);
                            if(temp==null||temp.isEmpty()){
                                // An empty or unparsable page is taken as the end of the data, so
                                // the footer stops offering more.
                                smartRefreshLayout.setEnableLoadMore(false);
                            }else{
                                for(int i=0;i<temp.size();i++){
                                    list.add(temp.get(i));
                                }
                                notifyAdapter();
                                startPosition=list.size();
                                // Advanced only after rows arrived: a page that failed or came
                                // back empty is not skipped over.
                                currentPage++;
                            }
                        }
                        // currentPage can still be 1 here only if nothing was ever added. In that
                        // case the adapter is refreshed once with startPosition 0, and load-more
                        // is turned off, so an empty first result does not keep retrying.
                        if(currentPage == 1 && list.isEmpty()){
                            notifyAdapter();
                            smartRefreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        // Only the footer is stopped on failure; load-more stays enabled so the
                        // user can scroll again to retry the same page.
                        smartRefreshLayout.finishLoadMore();
                        LogUtil.w(error);
                    }
                });
    }

    /**
     * With startPosition 0 the whole list is rebound. Otherwise only the new range is announced:
     * going from 10 to 20 rows gives notifyItemRangeInserted(10, 10).
     */
    private void notifyAdapter(){
        if(startPosition<=0){
            notifyInteractItemAdapter.notifyDataSetChanged();
        }else{
            notifyInteractItemAdapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
        }
    }

    public void close(View view){
        notifyClose();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same close path as the back image, and super is
        // not called for it.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            close(null);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
