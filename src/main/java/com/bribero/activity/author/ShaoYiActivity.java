/*
 * Loads one author's fonts from the server a page at a time and shows them in a grid. Fonts take
 * one column, and any other entry, such as an ad, fills a whole row. onCreate runs init,
 * initListView, then getData: the adapter needs the width and must exist before the first page
 * arrives. The load-more footer calls getData for later pages. The request callback and the grid
 * share the list, the page counter, showCount and startPosition.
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

public class ShaoYiActivity extends BaseActivity {
	@ViewInject(id = R.id.recyclerView)
	private RecyclerView recyclerView;
	@ViewInject(id = R.id.refreshLayout)
	private RefreshLayout mRefreshLayout;
	@ViewInject(click = "toWb", id = R.id.lynne_wb)
	private TextView lynne_wb;
	@ViewInject(click = "toGzh", id = R.id.lynne_gzh)
	private TextView lynne_gzh;
	private AuthorFontAdapter adapter;
	/**
	 * Holds server font items plus any entries that listLoadAd adds; the span lookup tells them
	 * apart by whether they are a Font.
	 */
	private List<Object> list = new ArrayList<Object>();
	//字体列表的宽度
	private int width;
	private JSONUtil jsonUtil = new JSONUtil();
	private int page = 1;
	/**
	 * Set while a request is in flight, so a second load-more call is dropped instead of asking
	 * for the same page twice; both success and fail clear it.
	 */
	private boolean loading;
	/**
	 * Counts only server items across all pages and not ads, so ad spacing stays every four rows
	 * of fonts.
	 */
	private int showCount;
	/**
	 * List size after the last page was added, which is where the next page's insert range begins.
	 */
	private int startPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shaoyi);
		init();
		initListView();
		getData();
	}

	public void init() {
		// For example, a 1080px screen at density 3 gives 1080 - 60 = 1020px, which is handed to
		// the adapter as the list width.
		width = getResources().getDisplayMetrics().widthPixels - UIUtils.dp2px(this, 20);
	}

	public void getData() {
		if(loading) return;
		loading = true;
		Map<String, String> params = new HashMap<>();
		params.put("cid", AuthorId.SHAOYI.id);
		params.put("page", String.valueOf(page));
		MyHttpUtil.post(currActivity, URLConfig.URL_LYNNE_LIST, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				// Cleared before the success check, so a reply that is not successful still lets
				// the next load-more try again.
				loading = false;
				JSONUtil.Result resultMap = JSONUtil.getResult(result);
				if(!resultMap.success)
					return;
				List<?> resultList = jsonUtil.getList(resultMap.data);
				// An empty or missing page is taken as the end of the data: load more is switched
				// off and page stays the same.
				if(resultList != null && !resultList.isEmpty()) {
					for (int i=0; i<resultList.size(); i++) {
						list.add(resultList.get(i));
						//每加入4行字体添加一个广告
						showCount++;
						// With n columns, an ad load starts after every 4n-th item; with 3 columns
						// that is the 12th, 24th and so on.
						if(showCount %(4*Content.FONT_ITEM_COUNT) == 0 && list.size() > 1) {
							new AdInfoViewBiddingUtil(currActivity,AdLocation.AD_ADMOB_AUTHOR_XXL)
									.listLoadAd(list,UIUtils.getScreenWidthInPx(currActivity));
						}
					}
					//缓存全部item,不复用view
					recyclerView.setItemViewCacheSize(list.size());
					// Must run before startPosition moves to the new size, because it reads the
					// old value.
					notifyAdapter();
					startPosition = list.size();
					page ++;
				} else
					mRefreshLayout.setEnableLoadMore(false);
			}
			@Override
			public void fail(String errorMsg) {
				loading = false;
			}
		});
	}

	public void initListView() {
		adapter = new AuthorFontAdapter(list,currActivity,R.drawable.bg_shaoyi);
		adapter.setWidth(width);
		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(true);

		MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this,Content.FONT_ITEM_COUNT);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				try {
					// Font entries take one column and anything else spans all columns; a failed
					// lookup also falls back to a full row.
					if(!(list.get(position) instanceof Font))
						return Content.FONT_ITEM_COUNT;
					else
						return 1;
				}catch (Exception e){
					return Content.FONT_ITEM_COUNT;
				}
			}
		});
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this,2),UIUtils.dp2px(this,3)));
		mRefreshLayout.setEnableRefresh(false);
		mRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				getData();
				// The footer closes as soon as the request is sent; rows appear later, when the
				// callback runs.
				refreshLayout.finishLoadMore();
			}
		});
	}

	public void toWb(View view) {
		Bundle bd = new Bundle();
		bd.putString("url", "https://weibo.example/u/1000000001");
		forward(MyWebViewActivity.class,bd);
	}

	private void notifyAdapter(){
		if(adapter == null) return;
		// The first page, with startPosition 0, redraws everything; a later page of 20 added to 40
		// entries gives notifyItemRangeInserted(40, 20).
		if(startPosition <= 0)
			adapter.notifyDataSetChanged();
		else
			adapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
	}
}
