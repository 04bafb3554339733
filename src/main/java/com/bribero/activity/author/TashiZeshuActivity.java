/*
 * Shows this author's font list as a paged grid, fetching one page per call of getData and
 * appending it to a list that the adapter reads directly. Each font fills one column, and any
 * other entry fills a full row. onCreate calls init, initListView and getData in that order,
 * because the adapter takes the width and has to exist before results come back. After that, the
 * load-more footer drives every further request, and a loading flag keeps them one at a time.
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

public class TashiZeshuActivity extends BaseActivity {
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
	 * Shared with the adapter and the span lookup; it mixes Font items from the server with
	 * entries that listLoadAd adds.
	 */
	private List<Object> list = new ArrayList<Object>();
	//字体列表的宽度
	private int width;
	private JSONUtil jsonUtil = new JSONUtil();
	/**
	 * Next page number to send; it only goes up after a page with items has been added.
	 */
	private int page = 1;
	/**
	 * Counts only server items over all pages, so the ad entries do not shift when the next ad is
	 * due.
	 */
	private int showCount;
	/**
	 * Index where the next page begins, taken as the list size after the last insert.
	 */
	private int startPosition;
	/**
	 * True while a request is pending; getData returns at once if it is set, and both callbacks
	 * reset it.
	 */
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tashizeshu);
		init();
		initListView();
		getData();
	}

	/**
	 * For example, a 1080px-wide screen at density 3 leaves 1020px for the font grid.
	 */
	public void init() {
		//减去20dp边距
		width = getResources().getDisplayMetrics().widthPixels - UIUtils.dp2px(this,20);
	}

	public void getData() {
		if(loading) return;
		loading = true;
		Map<String, String> params = new HashMap<>();
		params.put("cid", AuthorId.TASHIZESHU.id);
		params.put("page", String.valueOf(page));
		MyHttpUtil.post(currActivity, URLConfig.URL_LYNNE_LIST, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String result) {
				// Reset before the result is checked, so a failed reply does not block later
				// load-more attempts.
				loading = false;
				JSONUtil.Result resultMap = JSONUtil.getResult(result);
				if(!resultMap.success)
					return;
				List<?> resultList = jsonUtil.getList(resultMap.data);
				// A missing or empty page ends paging: the footer's load more is turned off and
				// page is not advanced.
				if(resultList != null && !resultList.isEmpty()) {
					for (int i=0; i<resultList.size(); i++) {
						list.add(resultList.get(i));
						//每加入4行字体添加一个广告
						showCount++;
						// Fires after every 4 × FONT_ITEM_COUNT items, that is every four full
						// rows; with 3 columns, after the 12th, 24th and later items. It needs
						// more than one entry in the list.
						if(showCount %(4*Content.FONT_ITEM_COUNT) == 0 && list.size() > 1) {
							new AdInfoViewBiddingUtil(currActivity,AdLocation.AD_ADMOB_AUTHOR_XXL)
									.listLoadAd(list,UIUtils.getScreenWidthInPx(currActivity));
						}
					}
					//缓存全部item,不复用view
					recyclerView.setItemViewCacheSize(list.size());
					// Relies on startPosition still holding the size before this page, so it comes
					// before the assignment below.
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
		adapter = new AuthorFontAdapter(list,currActivity,R.drawable.bg_nn);
		adapter.setWidth(width);
		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(true);

		MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this,Content.FONT_ITEM_COUNT);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				try {
					// A Font takes one column; any other entry, such as an ad, takes the whole
					// row, and a lookup that throws falls back to a whole row.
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
		recyclerView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this,2),UIUtils.dp2px(this,4)));
		// Refresh by pulling down is off; only the load-more footer is used.
		mRefreshLayout.setEnableRefresh(false);
		mRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				getData();
				// Called straight after sending the request, so the footer closes before the new
				// rows arrive from the callback.
				refreshLayout.finishLoadMore();
			}
		});
	}

	public void toWb(View view) {
		Bundle bd = new Bundle();
		bd.putString("url", "https://weibo.example/p/1000000002");
		forward(MyWebViewActivity.class,bd);
	}

	private void notifyAdapter(){
		if(adapter == null) return;
		// On the first page startPosition is 0 and the whole list is redrawn; otherwise only the
		// new tail is inserted, e.g. 40 existing plus 20 new gives notifyItemRangeInserted(40,
		// 20).
		if(startPosition <= 0)
			adapter.notifyDataSetChanged();
		else
			adapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
	}
}
