/*
 * Shows a paged grid of fonts fetched from the praised-font list endpoint for the logged-in cid,
 * and keeps it in step with praise changes raised elsewhere. onActivityCreated runs init, which
 * creates the backing list and registers a praise listener with the EventUtil singleton. It then
 * runs initListView, which wires the grid, adapter and refresh layout and requests the first page.
 * Each loadData posts the current page, appends any returned items and notifies the adapter of the
 * new rows, and the page number moves on only when a page brings items. The praise listener
 * removes a cancelled font by id or appends a newly praised one.
 */
package com.bribero.fragment.praise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bribero.activity.R;
import com.bribero.adapter.FontListAdapter;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.Content;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.WindowUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我喜欢的字体列表
 * 
 */
public class MyPraiseFontListFragment extends BaseFragment {

    /**
     * 当前页码
     */
    private int currentPage = 1;
    
    /**
     * 展示字体列表
     */
    @ViewInject(id=R.id.recyclerView)
    private RecyclerView recyclerView;
    
    @ViewInject(id=R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * 提示
     */
    @ViewInject(id=R.id.defaultLayout)
    private LinearLayout defaultLayout;
    
    /**
     * 是否是初始值
     */
    private boolean isDefault = true;
    
    /**
     * list集合
     */
    private List<Object> list;
    
    private FontListAdapter fontListAdapter;
    
    /**
     * Index where the rows of the page being loaded begin; loadData sets it to the list size
     * before posting and notifyAdapter inserts from here, e.g. with 12 rows held and 12 more
     * arriving, 12 rows are inserted starting at index 12.
     */
    private int startPosition;
    
    private long cid;
    
    private View currentView;
    
    private int messageType;
    
    /**
     * Set by the first initData call so that later calls make no further request.
     */
    private boolean isCreate = false;
    
    private JSONUtil jsonUtil = new JSONUtil();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        // Fills the @ViewInject fields from this view; they stay null until this runs, so init and
        // initListView can only work after onCreateView.
        FinalActivity.initInjectedView(this, view);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run first: it creates the list that initListView hands to the adapter and that
        // the span lookup reads.
        init();
        initListView();
    }
    
    /**
     * Runs loadData at most once, guarded by isCreate; this is separate from the request that
     * initListView makes.
     */
    public void initData() {
        if(!isCreate) {
            loadData();
            isCreate = true;
        }
    }
    
    public void init(){
        list = new ArrayList<>();
        EventUtil.getInstance().setFontPraiseEvent(new EventUtil.FontPraiseEvent() {
            
            @Override
            public void cancal(Font font) {
                // Linear search by id for the font whose praise was cancelled; stays -1 when that
                // font is not among the loaded rows.
                int position = -1;
                for (int i = 0; i < list.size(); i++) {
                    if(font.getId() == ((Font)list.get(i)).getId()) {
                        position = i;
                        break;
                    }
                }
                // font not in the loaded list: nothing to remove
                if (position < 0) {
                    return;
                }
                list.remove(position);
                // Rows behind the removed one shift up, so the tail is rebound to refresh their
                // positions; e.g. with 5 items, removing index 1 leaves 4 and rebinds 3 rows
                // starting at index 1.
                fontListAdapter.notifyItemRemoved(position);
                fontListAdapter.notifyItemRangeChanged(position, list.size()-position);
            }

            @Override
            public void add(Font font) {
                // A newly praised font goes to the end and the whole grid is redrawn, not just the
                // new row.
                list.add(font);
                fontListAdapter.notifyDataSetChanged();
            }
        });
    }
    
    /**
     * 初始化listview
     */
    public void initListView(){
        MyGridLayoutManager manager = new MyGridLayoutManager(getContext(), Content.FONT_ITEM_COUNT);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object object = list.get(position);
                // A null entry spans the whole row; every font takes a single column.
                if(object == null) {
                    return Content.FONT_ITEM_COUNT;
                }else {
                    return 1;
                }
            }
        };
        manager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerViewWelcomeFontSpace(WindowUtil.getWidthScaleValue(getContext(), 10), WindowUtil.getWidthScaleValue(getContext(), 20)));
        fontListAdapter = new FontListAdapter(list, getActivity());
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Turns off change animations, so the range-changed calls sent after a removal rebind rows
        // without a crossfade.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setAdapter(fontListAdapter);
        // Pull-down refresh is turned off; the load-more footer set next drives paging.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
        
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Paging is reset before clearing, so the next loadData asks for page 1 and
                // notifyAdapter takes its full-refresh branch.
                currentPage = 1;
                startPosition = 0;
                // Read before clear so the removal range covers every old row.
                int size = list.size();
                list.clear();
                fontListAdapter.notifyItemRangeRemoved(0, size);
                loadData();
                // The indicator closes at once, not when the request returns.
                refreshlayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        loadData();
    }
    
    public void loadData(){
        // Recorded before the post; the callback inserts the new page's rows from this index.
        startPosition = list.size();
        Map<String, String> params = new HashMap<>();
        params.put("page", StringUtil.getValue(currentPage));
        params.put("cid", LoginUtil.getCidForString(getActivity()));
        MyHttpUtil.post(getActivity(), URLConfig.URL_FONT_LIST_BY_PRAISE, params, new MyHttpUtil.HttpCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void success(String data) {
                // Closes the load-more indicator whether or not the result reports success.
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    List<?> fontList = JSONUtil.getList(result.data);
                    // An empty or missing page turns off load more, so no further pages are
                    // requested.
                    if (fontList != null && !fontList.isEmpty()) {
                        for (int i = 0; i < fontList.size(); i++) {
                            list.add(fontList.get(i));
                        }
                        notifyAdapter();
                        startPosition = list.size();
                        if(currentPage == 1){
                            defaultLayout.setVisibility(View.GONE);
                            isDefault = false;
                        }
                        // Advances only on a page with items, so an empty or unsuccessful response
                        // leaves the page number as it was.
                        currentPage++;
                    }else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                // Still on page 1 with nothing loaded, whether the server reported failure or sent
                // no items: the placeholder is shown and paging stops.
                if(currentPage == 1 && list.isEmpty()){
                    notifyAdapter();
                    defaultLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }
            @Override
            public void fail(String errorMsg) {
                // The page number is unchanged here, so the next load-more asks for the same page
                // again.
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }
        });
    }

    private void notifyAdapter() {
        // startPosition 0 means the list was empty before this page, so the whole dataset is
        // refreshed; otherwise only the appended range is inserted.
        if(startPosition <= 0) {
            fontListAdapter.notifyDataSetChanged();
        }else {
            fontListAdapter.notifyItemRangeInserted(startPosition, list.size()-startPosition);
        }
    }
}
