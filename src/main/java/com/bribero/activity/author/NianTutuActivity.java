/*
 * Shows one author's fonts in a paged grid that grows as the user scrolls. onCreate measures the
 * content width, wires the adapter, grid layout and load-more footer, then fetches page one; every
 * load-more event calls getData for the current page. Successful pages are appended to the list
 * shared by the adapter and the span lookup, the ad helper is called at set font counts, and only
 * the appended range is reported. The response callbacks close the footer, and an empty page
 * disables load-more.
 */
package com.bribero.activity.author;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.adapter.AuthorFontAdapter;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.enums.AuthorId;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.MyWebViewActivity;
import com.bribero.util.Content;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.UIUtils;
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
 * 作者字体列表
 */
public class NianTutuActivity extends BaseActivity {

    /**
     * The click attribute binds the view to toWb by name, so renaming that method breaks the tap.
     */
    @ViewInject(click = "toWb",id = R.id.niantutu_wb )
    private TextView niantutu_wb;

    @ViewInject(id = R.id.recyclerView )
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.refreshLayout )
    private RefreshLayout mRefreshLayout;
    /**
     * Backs both the adapter and the span lookup; entries are fonts or whatever the ad helper
     * adds, so the type is Object.
     */
    private List<Object> list = new ArrayList<>();
    private JSONUtil jsonUtil = new JSONUtil();
    private AuthorFontAdapter adapter;
    /**
     * Advanced only after a non-empty successful page, so a failed page is requested again on the
     * next trigger.
     */
    private int page = 1;
    private int startPosition;//下次加载的数据在列表中的起始位置
    private int width;
    //显示了多少条字体
    private int showCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_niantutu);
        init();
        initListView();
        getData();
    }

    public void init(){
        // Screen width less 20dp; the adapter receives it in initListView, so this must run before
        // that.
        width = getResources().getDisplayMetrics().widthPixels-UIUtils.dp2px(this,20);
    }

    public void getData(){
        Map<String,String> map = new HashMap<>();
        map.put("cid", AuthorId.NIANTUTU.id);
        map.put("page", String.valueOf(page));
        MyHttpUtil.post(currActivity, URLConfig.URL_LYNNE_LIST, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                // The footer is closed once the response is in, here and in fail, so its spinner
                // spans the request.
                mRefreshLayout.finishLoadMore();
                JSONUtil.Result r = JSONUtil.getResult(result);
                if(r.success){
                    List fontList = JSONUtil.getList(r.data);
                    if(fontList != null && !fontList.isEmpty()){
                        for (int i = 0;i<fontList.size();i++){
                            list.add(fontList.get(i));
                            showCount++;
                            // Calls the ad helper at each multiple of FONT_ITEM_COUNT*4 fonts
                            // counted over all pages; with FONT_ITEM_COUNT at 3, after fonts 12,
                            // 24 and 36. Helper-added entries do not raise showCount, so the
                            // spacing holds.
                            if(showCount%(Content.FONT_ITEM_COUNT*4) == 0 && list.size()>1){
                                new AdInfoViewBiddingUtil(currActivity, AdLocation.AD_ADMOB_AUTHOR_XXL).listLoadAd(list, UIUtils.getScreenWidthInPx(currActivity));
                            }
                        }
                        recyclerView.setItemViewCacheSize(list.size());
                        notifyAdapter();
                        // Taken after notifyAdapter so the reported range starts where the list
                        // ended before this page.
                        startPosition = list.size();
                        page++;
                    }else{
                        // An empty or missing page marks the end: load-more is switched off.
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void fail(String error) {
                mRefreshLayout.finishLoadMore();
            }
        });
    }
    public void initListView() {
        adapter = new AuthorFontAdapter(list,currActivity,R.drawable.bg_niantutu);
        adapter.setWidth(width);
        MyGridLayoutManager manager = new MyGridLayoutManager(this,Content.FONT_ITEM_COUNT);

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Fonts fill one of FONT_ITEM_COUNT columns; other entries, and any position where
        // list.get throws, take the full width.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                try {
                    if(list.get(position) instanceof Font){
                        return 1;
                    }
                }catch (Exception e){
                    return Content.FONT_ITEM_COUNT;
                }
                return Content.FONT_ITEM_COUNT;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this,2), UIUtils.dp2px(this,3)));
        //关闭下拉刷新
        mRefreshLayout.setEnableRefresh(false);
        //设置 Footer 为 球脉冲 样式
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    public void toWb(View v){
        Bundle bundle = new Bundle();
        bundle.putString("url","https://weibo.com/u/1000000003");
        forward(MyWebViewActivity.class,bundle);
    }

    private void notifyAdapter(){
        if(adapter == null){
            return;
        }
        if(startPosition<=0) {
            // startPosition is 0 only before the first page, which gets a full refresh; growing
            // from 20 to 40 entries later reports notifyItemRangeInserted(20, 20).
            adapter.notifyDataSetChanged();
        }else{
            adapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
        }
    }

}
