/*
 * Shows a grid of recommended fonts for one id and loads them page by page from the recommend
 * endpoint, appending each page to a shared list that backs FontListAdapter. onCreateView injects
 * the views, picks random start and step values and the ad width, then wires up the grid and the
 * load-more listener. The first request comes from initData or from a load-more gesture. Each
 * successful page is appended to list, an ad load may be triggered as the running font count
 * grows, and notifyAdapter reports only the newly added range. An empty page turns load-more off,
 * and a failed request shows the empty image if nothing has loaded yet.
 */
package com.bribero.fragment.font;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.ad.AdManager;
import com.bribero.adapter.FontListAdapter;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.Content;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The extra constructor taking an id is why this lint check is suppressed. When the system
 * recreates the fragment it goes through the no-arg constructor, which leaves id at 0, and 0 is
 * then sent with every request.
 */
@SuppressLint("ValidFragment")
public class FontViewRecommentListFragment extends BaseFragment {
    @ViewInject(id = R.id.font_listview)
    private RecyclerView listView;
    @ViewInject(id= R.id.empty)
    private ImageView empty;
    private JSONUtil jsonUtil = new JSONUtil();
    private FileUtils utils = new FileUtils();
    /**
     * Typed Object because it is handed to both the adapter and listLoadAd, and the span lookup
     * treats any entry that is not a Font as full width.
     */
    private List<Object> list = new ArrayList<Object>();
    private FontListAdapter adapter;
    /**
     * Next page to request. It advances only after a successful, non-empty page, so a failed or
     * unsuccessful request asks for the same page again next time.
     */
    private int page = 1;
    private boolean isCreate = false;
    private long id;
    @ViewInject(id = R.id.font_refresh_view)
    private RefreshLayout mRefreshLayout;
    /**
     * Screen width minus 10dp, computed in init and passed to listLoadAd.
     */
    private int width;

    public FontViewRecommentListFragment() {
    }

    public FontViewRecommentListFragment(long id) {
        this.id = id;
    }

    /**
     * Chosen once per view creation in init, with start from 0 to 4 and step from 0 to 7. The same
     * pair is sent unchanged with every page of that view.
     */
    private int start;
    private int step;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Injection must run before init and initView, because initView dereferences listView and
        // mRefreshLayout, and those stay null until initInjectedView fills them.
        View view = inflater.inflate(R.layout.fragment_font_list, null);
        FinalActivity.initInjectedView(this, view);
        init();
        initView(view);
        return view;
    }

    public void initData() {
        // isCreate is set as soon as the request is sent, not when it succeeds. After a failed
        // first load, later calls do nothing and only load-more can retry.
        if (!isCreate) {
            getData();
            isCreate = true;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void init(){
        Random random = new Random();
        start = random.nextInt(5);
        step = random.nextInt(8);
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        width = screenWidth - UIUtils.dp2px(getActivity(), 10);
    }

    public void initView(View view) {
        adapter = new FontListAdapter(list, getActivity(), AdLocation.AD_ADSCOPE_NATIVE_FONT_RECOMMENT);
        listView.setAdapter(adapter);
        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(getActivity(),
                Content.FONT_ITEM_COUNT);
        // Non-font items (e.g. ads) take the full row
        myGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // list.get throws for an index outside the list. The catch answers with a full row
                // instead of letting layout crash.
                try {
                    if (!(list.get(i) instanceof Font)) {
                        return Content.FONT_ITEM_COUNT;
                    } else {
                        return 1;
                    }
                } catch (Exception e) {
                    return Content.FONT_ITEM_COUNT;
                }
            }
        });
        listView.setLayoutManager(myGridLayoutManager);
        listView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(getContext(), 2), UIUtils.dp2px(getContext(), 3)));
        RecyclerViewUtil.removeAmin(listView);

        // Pull-to-refresh is off, so the only way to fetch more is the load-more gesture, which
        // requests whatever page currently holds.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();
            }
        });
    }

    private int showCount;
    private int startPosition;
    public void getData() {
        // Recorded before the request so notifyAdapter knows where this page's items begin.
        startPosition = list.size();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("page", String.valueOf(page));
        maps.put("id", String.valueOf(id));
        maps.put("start", StringUtil.getValue(start));
        maps.put("step", StringUtil.getValue(step));

        MyHttpUtil.post(getActivity(), URLConfig.URL_QUERY_RECOMMENT_GZIP, maps, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                // The spinner is stopped first so it ends even when the server reports failure or
                // returns an empty page.
                mRefreshLayout.finishLoadMore();
                JSONUtil.Result result_ = jsonUtil.getResult(result);
                // An unsuccessful response adds nothing and leaves page unchanged.
                if (result_.success) {
                    List list_ = jsonUtil.getList(result_.data);
                    if (list_ != null && !list_.isEmpty()) {
                        for (int i = 0; i < list_.size(); i++) {
                            list.add(list_.get(i));
                            // showCount counts fonts across all pages and is never reset. For
                            // example, if FONT_ITEM_COUNT is 3, the check fires at the 18th and
                            // 36th font, even when that font arrives in the middle of a page.
                            showCount++;
                            // Insert an ad after every six rows of fonts
                            if (showCount % (Content.FONT_ITEM_COUNT * 6) == 0
                                    && list.size() > 1
                                    && AdManager.isShow(getActivity(), AdLocation.AD_ADSCOPE_NATIVE_FONT_RECOMMENT)) {
                                new AdInfoViewBiddingUtil(getActivity(), AdLocation.AD_ADSCOPE_NATIVE_FONT_RECOMMENT)
                                        .listLoadAd(list, width);
                            }
                        }
                        notifyAdapter();
                        startPosition = list.size();
                        page++;
                    } else {
                        // An empty page is taken as the end of the data, so load-more stays off
                        // for this view.
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void fail(String result) {
                mRefreshLayout.finishLoadMore();
                // The empty image appears only when nothing has loaded yet. Once earlier pages
                // exist, it is hidden.
                showEmpty();
            }
        });
    }

    public void showEmpty() {
        if (list != null && list.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    private void notifyAdapter() {
        // Zero means the list was empty before this page, so the whole adapter is refreshed.
        // Otherwise only the appended tail is announced: 12 items before and 24 after gives
        // notifyItemRangeInserted(12, 12).
        if (startPosition <= 0) {
            adapter.notifyDataSetChanged();
        } else {
            int size = list.size() - startPosition;
            adapter.notifyItemRangeInserted(startPosition, size);
        }
    }

}
