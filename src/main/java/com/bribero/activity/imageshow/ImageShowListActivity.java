/*
 * Shows a paged list of image-show items in a RecyclerView that can switch between a two-column
 * staggered flow and a three-column grid, with the choice stored under "key_imageshow_list_style"
 * (flow by default). initView sets the layout manager, spacing and load-more footer; init resets
 * paging and gives the adapter a fresh list; getData posts the next page and appends parsed items
 * to that list. The order initView, init, getData is needed because init uses the refresh layout
 * that initView looks up. Tapping the style button runs the same three steps again and reloads
 * from page one.
 */
package com.bribero.activity.imageshow;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.ImageShowAdapter;
import com.bribero.bean.ImageShow;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.ScreenshotRefreshView;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerFlowViewSpace;
import com.bribero.util.RecyclerViewSpace;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 图秀-全部列表
 *
 */
public class ImageShowListActivity extends BaseActivity implements ScreenshotRefreshView.OnFooterRefreshListener{
	@ViewInject(click="changeStyle",id=R.id.imageshow_list_style)
	private Button imageshow_list_style;
	@ViewInject(id=R.id.imageshow_list_title)
	private TextView title;
	@ViewInject(id=R.id.imageshowlist_gridview)
	private RecyclerView myGridView; 
	private ImageShowAdapter adapter;
	/**加载更多时通知适配器的开始位置*/
	private int startPosition;
	/**
	 * Next page to request; starts at 1 and advances only after a load that returned data.
	 */
	private int page;
	private String url = URLConfig.URL_IMAGESHOW_NEW;
	private StaggeredGridLayoutManager layoutManager;
	private MyGridLayoutManager gridLayoutManager;
    private RecyclerFlowViewSpace recyclerFlowViewSpace;
    private RecyclerViewSpace recyclerViewSpace;
    private List<ImageShow> recommentList;
    private RecyclerView.OnScrollListener flowScrollListener;
    /**
     * Set while a request is pending so a second load-more cannot start an overlapping request.
     */
    private boolean loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshow_list);
		recyclerViewSpace = new RecyclerViewSpace(5, 20);
		recyclerFlowViewSpace = new RecyclerFlowViewSpace(20, 20);
	    initView();
	    init();
	    getData();
	}

	private RefreshLayout mRefreshLayout;

	public void initView(){
	    boolean isFlow = SpUtil.getInstance(currActivity).read("key_imageshow_list_style", true);
	    // Drops the listener added by an earlier call so that switching styles does not stack
	    // scroll listeners.
	    myGridView.removeOnScrollListener(flowScrollListener);
	    if(isFlow){
	        imageshow_list_style.setBackgroundResource(R.drawable.button_to_grid_bg);
	        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
	        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
	        myGridView.setLayoutManager(layoutManager);
	        flowScrollListener = new RecyclerView.OnScrollListener() {
	            @Override
	            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
	                int[] firstPositions = new int[2];
	                layoutManager.findFirstCompletelyVisibleItemPositions(firstPositions);
	                // When scrolling stops with item 1 fully visible in either column, span
	                // assignments are recomputed so that gaps left by the staggered layout near
	                // the top are re-laid out.
	                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstPositions[0] == 1 || firstPositions[1] == 1)) {
	                    layoutManager.invalidateSpanAssignments();
	                }
	            }
	        };
	        myGridView.addOnScrollListener(flowScrollListener);
	        // Only one spacing decoration is kept at a time, so the other style's decoration is
	        // removed before the matching one is added.
	        myGridView.removeItemDecoration(recyclerViewSpace);
	        myGridView.addItemDecoration(recyclerFlowViewSpace);
        }else{
            imageshow_list_style.setBackgroundResource(R.drawable.button_to_flow_bg);
            
            gridLayoutManager = new MyGridLayoutManager(this, 3);
            myGridView.setLayoutManager(gridLayoutManager);
            myGridView.removeItemDecoration(recyclerFlowViewSpace);
            myGridView.addItemDecoration(recyclerViewSpace);
        }
        mRefreshLayout = (RefreshLayout) findViewById(R.id.imageshowlist_refreshLayout);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				getData();
				// The footer is closed as soon as getData returns, whether or not the response has
				// arrived.
				refreshLayout.finishLoadMore();
			}
		});
	 }
	
	public void init(){
		page = 1;
		loading = false;
		mRefreshLayout.setEnableLoadMore(true);
		recommentList=new ArrayList<>();
		boolean isFlow = SpUtil.getInstance(currActivity).read("key_imageshow_list_style", true);
		
        if(isFlow){
            adapter = new ImageShowAdapter(this, recommentList);
        }else{
            adapter = new ImageShowAdapter(this, recommentList);
        }
	    myGridView.setAdapter(adapter);
	    // A "url" extra replaces the default endpoint and sets the title; the field keeps that
	    // value across later init calls.
	    if (!StringUtil.isEmpty(getIntent().getStringExtra("url"))) {
			url = getIntent().getStringExtra("url");
			title.setText(getIntent().getStringExtra("title"));
		}
	}
	
	public void getData(){
		if (loading) {
			return;
		}
		loading = true;
		// Keeps the list this request belongs to; init replaces recommentList, so a reply that
		// arrives after a style switch is recognised as stale.
		final List<ImageShow> list = recommentList;
		// Current size marks where new rows begin, so notifyAdapter inserts only them: with 18
		// items and 18 more parsed, rows 18 to 35 are inserted.
		startPosition = recommentList.size();
	    Map<String,String> map = new HashMap<String, String>();
	    map.put("page", String.valueOf(page));
	    map.put("pageSize", "18");
	    MyHttpUtil.post(this, url, map, new MyHttpUtil.HttpCallBack(){
			@Override
			public void success(String json) {
				// A stale reply is discarded without touching loading, which init has already
				// reset for the new list.
				if (list != recommentList) {
					return;
				}
				loading = false;
				JSONUtil.Result result = JSONUtil.getResult(json);
				if (result.success) {
					if(!StringUtil.isEmpty(result.data)){
					    JSONUtil.getScreenshotList(result.data, recommentList);
					    notifyAdapter();
					    startPosition = recommentList.size();
					    page++;
					}else{
						// Empty data is taken to mean there are no more pages, so load-more stays
						// off until init turns it back on.
						mRefreshLayout.setEnableLoadMore(false);
					}
				}
			}

			@Override
			public void fail(String json) {
				if (list == recommentList) {
					loading = false;
				}
			}
	    	
	    });
	}

	@Override
	public void onFooterRefresh(ScreenshotRefreshView view) {
		// page is advanced by getData() after a successful load
		getData();
		view.onFooterRefreshComplete();
	}
	private void notifyAdapter() {
        // The first page (start 0) refreshes the whole adapter; later pages report only the
        // inserted range.
        if (startPosition <= 0) {
            adapter.notifyDataSetChanged();
        }else{
            adapter.notifyItemRangeInserted(startPosition, recommentList.size()-startPosition);
        }
    }
	/**切换风格*/
	public void changeStyle(View v){
	    // Flips the stored style; a missing value counts as flow, so the first tap switches to the
	    // grid.
	    SpUtil.getInstance(currActivity).write("key_imageshow_list_style", !SpUtil.getInstance(currActivity).read("key_imageshow_list_style", true));
	    initView();
	    init();
	    getData();
	}
}
