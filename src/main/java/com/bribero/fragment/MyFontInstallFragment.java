/*
 * Shows a paged list of fonts fetched from the server for the logged-in customer, optionally
 * filtered by a name query. initData loads the first page once; queryContentChange clears the
 * list, resets page and isCreate, and reloads only if the fragment is visible. Each loadData posts
 * cid, optional name and page. On success it appends the fonts and notifies the adapter from
 * startPosition, then advances page. An empty page turns load-more off. The empty image is shown
 * whenever the list is still empty after a response or a failure.
 */
package com.bribero.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.adapter.MyFontInstallListFontAdapter;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.ScreenshotRefreshView;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * 下载字体
 *
 */
public class MyFontInstallFragment extends BaseFragment implements ScreenshotRefreshView.OnFooterRefreshListener{

    private RecyclerView listView;
    private MyFontInstallListFontAdapter adapter;
    private List<Font> list;
    private ImageView empty;
    /**
     * One-based number of the next page to request; loadData advances it only after a non-empty
     * successful response.
     */
    private int page = 1;
    /**
     * Guards initData so the first load happens once, until queryContentChange sets it back to
     * false.
     */
    private boolean isCreate = false;
    private JSONUtil jsonUtil;
    private FinalDb finalDb;
    private String name;
    private Activity activity;
    private MyLinearLayoutManager linearLayoutManager;
    /**
     * Index where newly appended fonts begin; notifyAdapter uses it to choose a full refresh or a
     * range insert.
     */
    private int startPosition;
    private RefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.myfont_fragment, null);
        init();
        initView(layout);
        return layout;
    }

    /**
     * Loads only on the first call after creation or after a query change; later calls do nothing.
     */
    public void initData() {
        if (!isCreate) {
            loadData();
            isCreate = true;
        }
    }

    /**
     * 字体查询改变了
     * @param name
     */
    public void queryContentChange(String name) {
        this.name = name;
        // 清空之前的数据
        page = 1;

        // The size is taken before clearing so the removal notice covers exactly the old rows,
        // e.g. 25 fonts gives notifyItemRangeRemoved(0, 25).
        int size = list.size();

        list.clear();

        adapter.notifyItemRangeRemoved(0, size);

        isCreate = false;

        // An earlier query may have turned load-more off after an empty page, so it is re-enabled
        // for the new query.
        mRefreshLayout.setEnableLoadMore(true);

        // When hidden, nothing loads now; isCreate is false, so a later initData fetches page 1.
        if (getUserVisibleHint()) {
            initData();
        }
    }

    /**
     * 初始化
     */
    public void init() {
        // Must run before initView, because the adapter is built on the list created here.
        activity = getActivity();

        finalDb = BaseDAO.getDb(getActivity());
        jsonUtil = new JSONUtil();
        list = new ArrayList<Font>();
    }

    /**
     * 找页面资源
     */
    public void initView(View layout) {
        empty = (ImageView) layout.findViewById(R.id.myfont_empty);
        listView = (RecyclerView) layout.findViewById(R.id.myfont_listview);
        // The adapter shares this list instance, so rows appear by appending to list and then
        // notifying the adapter.
        adapter = new MyFontInstallListFontAdapter(list, getActivity(), empty);
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);

        linearLayoutManager = new MyLinearLayoutManager(getActivity());
        listView.setLayoutManager(linearLayoutManager);

        mRefreshLayout = (SmartRefreshLayout) layout.findViewById(R.id.myfont_pull_refresh_view);

        // Pull-down refresh is off; only the bottom load-more remains, and it fetches the next
        // page through loadData.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 加载数据
     */
    public void loadData() {
        startPosition = list.size();

        Map<String, String> params = new HashMap<>();
        // Name is sent only when non-empty, so an empty query requests all fonts for the customer.
        params.put("cid", LoginUtil.getCidForString(getContext()));

        if (StringUtil.isNotEmpty(name)) {
            params.put("name", name);
        }

        params.put("page", String.valueOf(page));
        MyHttpUtil.post(getActivity(), URLConfig.URL_FONT_INSTALL_LIST, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                mRefreshLayout.finishLoadMore();
                JSONUtil.Result r = JSONUtil.getResult(data);
                if (r.success == true) {
                    List<Font> fonts = JSONUtil.getList(r.data);
                    // An empty or missing page means there is no more data; load-more stays off
                    // until queryContentChange.
                    if (fonts == null || fonts.isEmpty()) {
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {

                        list.addAll(fonts);

                        // Example: the list holds 20 fonts and page 2 returns 10, so
                        // notifyItemRangeInserted(20, 10) runs, then startPosition becomes 30 and
                        // page becomes 3.
                        if (list != null && !list.isEmpty()) {
                            notifyAdapter();

                            startPosition = list.size();
                            page++;
                        }
                    }
                    // Runs for any successful response; when r.success is false, only the spinner
                    // is stopped.
                    showEmpty();
                }
            }

            @Override
            public void fail(String message) {
                // Failure leaves page unchanged, so the next load-more asks for the same page
                // again.
                mRefreshLayout.finishLoadMore();
                showEmpty();
            }
        });
    }
	
	/**
	 * 底部刷新的回调事件
	 */
	@Override
	public void onFooterRefresh(ScreenshotRefreshView view) {
        // This footer path advances page itself before loading, and it completes the footer at
        // once without waiting for the response.
        page++;
        loadData();
        view.onFooterRefreshComplete();
	}

    /**
     * 检查是否显示空白界面
     */
    public void showEmpty() {
        if (list != null && list.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * 主要是将notifyDataSetChanged 优化为局部刷新，提高滚动效果
     */
    private void notifyAdapter(){
        // A start of 0 means the first page, so the whole list is redrawn.
        if(startPosition <= 0){
            adapter.notifyDataSetChanged();
        }else{
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }
}
