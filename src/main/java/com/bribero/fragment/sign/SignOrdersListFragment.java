/*
 * Shows a two-column, paged grid of sign orders, loaded from the sign-orders endpoint, with a
 * floating menu of four filters. initListView builds the grid and asks for page 1, and each
 * load-more pull raises page before calling loadData again. loadData appends each page to the
 * shared list and uses startPosition to announce only the new rows. Picking a filter in the menu
 * sets queryType, resets page and the list, turns load-more back on and reloads from page 1. The
 * empty image shows when a request fails or a successful load leaves the list with no rows.
 */
package com.bribero.fragment.sign;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.R;
import com.bribero.adapter.SignOrdersAdapter;
import com.bribero.bean.SignOrders;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewSpace;
import com.bribero.util.UIUtils;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SignOrdersListFragment extends BaseFragment {

	@ViewInject(id=R.id.orders_listview)
	private RecyclerView recyclerView;
	@ViewInject(id=R.id.orders_refresh_view)
	private RefreshLayout smartRefreshLayout;
	@ViewInject(id=R.id.empty)
	private ImageView empty;
	@ViewInject(id=R.id.design_orders_tools)
	private ImageView design_orders_tools;

	private List<SignOrders> list;
	private SignOrdersAdapter signOrdersAdapter;

	/**
	 * One-based page number sent with each request; it is reset to 1 whenever the filter changes.
	 */
	private int page=1;
	private FileUtils fu;
	private MyLinearLayoutManager linearLayoutManager;

	private String url;
	/**
	 * Size of the list when the current request was sent, so notifyAdapter knows where the new
	 * rows begin.
	 */
	private int startPosition;

	/**
	 * Filter sent to the server. It stays 0 until a menu button is picked, and setToolsItemColor
	 * maps buttons 1 to 4 onto values 0 to 3.
	 */
	private int queryType;

	//底部工具栏item
	private FloatingActionMenu actionMenu;
	private SubActionButton allBtn,gxBtn,swBtn,ysBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_sign_orders_list, null);
		// Fills the @ViewInject fields from the inflated view, so it must run before onViewCreated
		// touches any of them.
		FinalActivity.initInjectedView(this, view);
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: initListView creates the list and adapter that the menu handlers later
		// clear and notify.
		init();
		initListView();
		initTools();
	}

	public void init(){
		fu=new FileUtils();
	}

	public void initListView(){
		list=new ArrayList<>();
		//手动设置GridLayoutManager,还可以设置为StaggeredGridLayoutManager
		MyGridLayoutManager manager = new MyGridLayoutManager(getActivity(), 2);
		recyclerView.setLayoutManager(manager);
		recyclerView.addItemDecoration(new RecyclerViewSpace(UIUtils.dp2px(getActivity(), 5), UIUtils.dp2px(getActivity(), 10)));
		signOrdersAdapter=new SignOrdersAdapter(getActivity(), list);
		((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		recyclerView.setAdapter(signOrdersAdapter);

		// Only load-more is used here, since pull-to-refresh is switched off; a fresh start
		// happens only through the filter menu.
		smartRefreshLayout.setEnableRefresh(false);
		smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				page++;
				loadData();
			}
		});

		loadData();
	}

	public void loadData(){
		// Taken before the request goes out, while the list still holds only the earlier pages.
		startPosition=list.size();
		try{
			Map<String, String> map=new HashMap<>();
			// Fixed value sent with every request; only page and queryType vary between calls.
			map.put("recomment", "2");
			map.put("page", String.valueOf(page));
			map.put("queryType",String.valueOf(queryType));
			MyHttpUtil.post(getActivity(),URLConfig.URL_SIGN_ORDERS_LIST, map, new MyHttpUtil.HttpCallBack() {
				@Override
				public void success(String content) {
					// The footer is stopped on every reply, including one whose result is not a
					// success, which changes nothing else.
					smartRefreshLayout.finishLoadMore();
					JSONUtil.Result result = JSONUtil.getResult(content);
					if(result.success){
						List<SignOrders> ordersList = JSONArray.parseArray(result.data,SignOrders.class);
						if(ordersList!=null && !ordersList.isEmpty()){
							list.addAll(ordersList);
							notifyAdapter();
						}else{
							// An empty or null page means the server has no more rows, so further
							// load-more pulls are turned off.
							smartRefreshLayout.setEnableLoadMore(false);
						}
						if(list.isEmpty()){
							showEmpty();
						}
						// A first page shorter than 20 rows cannot have a next page. For example,
						// 12 rows on page 1 turn load-more off at once.
						if(page == 1){
							if(list.size() < 20){
								smartRefreshLayout.setEnableLoadMore(false);
							}
						}
					}
				}
				@Override
				public void fail(String content) {
					smartRefreshLayout.finishLoadMore();
					// Shows the empty image only if the list is already empty; rows loaded before
					// the failure stay visible.
					showEmpty();
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void showEmpty(){
		if(list!=null && list.isEmpty()){
			empty.setVisibility(View.VISIBLE);
		}else{
			empty.setVisibility(View.GONE);
		}
	}

	private void notifyAdapter(){
		// When the list was empty before the request, the whole adapter is refreshed. Otherwise
		// only the appended range is inserted: 20 existing rows plus 20 new ones gives
		// notifyItemRangeInserted(20, 20).
		if(startPosition<=0){
			signOrdersAdapter.notifyDataSetChanged();
		}else{
			signOrdersAdapter.notifyItemRangeInserted(startPosition,list.size()-startPosition);
		}
	}

	/**
	 * 底部工具栏
	 */
	public void initTools(){
		// A single builder makes all four buttons, and each setContentView call swaps in the next
		// label before build.
		SubActionButton.Builder itemBuilder = new SubActionButton.Builder(getActivity());
		TextView allTV=new TextView(getContext());
		allTV.setText("全部");
		allTV.setGravity(Gravity.CENTER);
		allTV.setTextColor(ContextCompat.getColor(getContext(), R.color.main_bg));
		allTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
		allBtn = itemBuilder.setContentView(allTV).build();
		// The first button starts with the selected background, which matches the starting
		// queryType of 0.
		allBtn.setBackgroundResource(R.drawable.bg_club_imageshow_toolbar_selected);
		allBtn.setPadding(0,0,0,0);

		TextView swTV=new TextView(getContext());
		swTV.setText("商务");
		swTV.setGravity(Gravity.CENTER);
		swTV.setTextColor(ContextCompat.getColor(getContext(), R.color.main_bg));
		swTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
		swBtn = itemBuilder.setContentView(swTV).build();
		swBtn.setBackgroundResource(R.drawable.main_item_menu_bg);
		swBtn.setPadding(0,0,0,0);

		TextView ysTV=new TextView(getContext());
		ysTV.setText("艺术");
		ysTV.setTextColor(ContextCompat.getColor(getContext(), R.color.main_bg));
		ysTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
		ysTV.setGravity(Gravity.CENTER);
		ysBtn = itemBuilder.setContentView(ysTV).build();
		ysBtn.setBackgroundResource(R.drawable.main_item_menu_bg);
		ysBtn.setPadding(0,0,0,0);

		TextView gxTV=new TextView(getContext());
		gxTV.setText("个性");
		gxTV.setTextColor(ContextCompat.getColor(getContext(), R.color.main_bg));
		gxTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
		gxTV.setGravity(Gravity.CENTER);
		gxBtn = itemBuilder.setContentView(gxTV).build();
		gxBtn.setBackgroundResource(R.drawable.main_item_menu_bg);
		gxBtn.setPadding(0,0,0,0);

		// Each sub-button is a 45dp square, converted to pixels for this screen.
		int actionWH = UIUtils.dp2px(getContext(),45);
		actionMenu = new FloatingActionMenu.Builder(getActivity())
				.addSubActionView(allBtn,actionWH,actionWH)
				.addSubActionView(swBtn,actionWH,actionWH)
				.addSubActionView(ysBtn,actionWH,actionWH)
				.addSubActionView(gxBtn,actionWH,actionWH)
				.attachTo(design_orders_tools)
				.build();
		// Each handler marks its own button, which also re-queries the list, and then closes the
		// menu with animation.
		allBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setToolsItemColor(1);
				actionMenu.close(true);
			}
		});
		swBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setToolsItemColor(2);
				actionMenu.close(true);
			}
		});
		ysBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setToolsItemColor(3);
				actionMenu.close(true);
			}
		});
		gxBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setToolsItemColor(4);
				actionMenu.close(true);
			}
		});
	}

	public void setToolsItemColor(int i){
		// All four backgrounds are cleared first so that only the picked button keeps the selected
		// look. Padding is set to zero again after each background change.
		allBtn.setBackgroundResource(R.drawable.main_item_menu_bg);
		allBtn.setPadding(0,0,0,0);
		swBtn.setBackgroundResource(R.drawable.main_item_menu_bg);
		swBtn.setPadding(0,0,0,0);
		ysBtn.setBackgroundResource(R.drawable.main_item_menu_bg);
		ysBtn.setPadding(0,0,0,0);
		gxBtn.setBackgroundResource(R.drawable.main_item_menu_bg);
		gxBtn.setPadding(0,0,0,0);
		switch (i){
			case 1:
				allBtn.setBackgroundResource(R.drawable.bg_club_imageshow_toolbar_selected);
				allBtn.setPadding(0,0,0,0);
				break;
			case 2:
				swBtn.setBackgroundResource(R.drawable.bg_club_imageshow_toolbar_selected);
				swBtn.setPadding(0,0,0,0);
				break;
			case 3:
				ysBtn.setBackgroundResource(R.drawable.bg_club_imageshow_toolbar_selected);
				ysBtn.setPadding(0,0,0,0);
				break;
			case 4:
				gxBtn.setBackgroundResource(R.drawable.bg_club_imageshow_toolbar_selected);
				gxBtn.setPadding(0,0,0,0);
				break;
		}
		switch (i){
			case 1:
				queryType = 0;
				break;
			case 2:
				queryType = 1;
				break;
			case 3:
				queryType = 2;
				break;
			case 4:
				queryType = 3;
				break;
			default:
				queryType = 0;
				break;
		}
		// The paging state is reset before the reload. The old rows are removed from the adapter
		// using the size they had before clear, so the row count it reports matches the empty
		// list.
		page = 1;
		int size = list.size();
		list.clear();
		signOrdersAdapter.notifyItemRangeRemoved(0,size);
		// Load-more is turned on again because an earlier filter may have used up its pages and
		// turned it off.
		smartRefreshLayout.setEnableLoadMore(true);
		loadData();
	}

	/**
	 * Safe to call before initTools runs, since it does nothing while the menu is still null.
	 */
	public void closeTools(){
		if(actionMenu!=null){
			actionMenu.close(true);
		}
	}
}
