/*
 * Runs a paged ringtone search screen. queryClick resets paging and posts the typed word to the
 * search endpoint, and each load-more gesture from the refresh layout fetches the next page for
 * the same text. Results are appended to one shared list that the adapter reads, with an ad
 * request after every fifth result; startPosition and notifyAdapter decide whether the adapter
 * refreshes everything or only the inserted range. Each searched word is also stored in a local
 * table, so recent searches (newest first, at most 15) and the server's hot words show as chips
 * that rerun the search when tapped.
 */
package com.bribero.activity.bell;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.android.flexbox.FlexboxLayout;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.adapter.BellItemAdapter;
import com.bribero.bean.BellQueryInfo;
import com.bribero.bean.BellResult;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.enums.AdLocation;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewLinearSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.WindowUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class BellQueryActivity extends BaseActivity {
    @ViewInject(id = R.id.bell_query_pull_refresh_view)
    private SmartRefreshLayout refreshView;
    @ViewInject(click = "queryClick", id = R.id.button_query)
    private Button button_query;
    @ViewInject(id = R.id.edittext_query)
    private EditText edittext_query;
    @ViewInject(id = R.id.bell_query_recyclerview)
    private RecyclerView listView;
    private BellItemAdapter adapter;
    /**
     * Single backing list handed to the adapter and to the ad helper, so it holds bell beans and
     * anything the helper inserts; init clears it in place rather than replacing it, keeping the
     * adapter's reference valid.
     */
    private List<Object> list;
    private JSONUtil jsonUtil = new JSONUtil();
    @ViewInject(id = R.id.empty)
    private ImageView empty;
    @ViewInject(id = R.id.query_myinfo_layout)
    private FlexboxLayout query_myinfo_layout;
    @ViewInject(id = R.id.query_hot_layout)
    private FlexboxLayout query_hot_layout;
    @ViewInject(click = "remove", id = R.id.query_remove)
    private ImageView query_remove;
    @ViewInject(click = "clear", id = R.id.query_clear)
    private Button query_clear;
    @ViewInject(id = R.id.query_adview)
    private FrameLayout adView;

    @ViewInject(id = R.id.query_myinfo_title)
    private LinearLayout query_myinfo_title;
    @ViewInject(id = R.id.query_info_layout)
    private LinearLayout query_info_layout;
    @ViewInject(id = R.id.query_myhistory_layout)
    private LinearLayout query_myhistory_layout;
    private FinalDb finalDb;
    private FileUtils utils = new FileUtils();
    private MyLinearLayoutManager linearLayoutManager;
    /**
     * Index where rows from the current page begin; 0 means the list was empty before the request,
     * which makes notifyAdapter do a full refresh.
     */
    private int startPosition;
    /**
     * Zero-based page sent to the server; it only advances after a page that returned data, so a
     * failed request asks for the same page again.
     */
    private int page = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bell_query);
        // init must run before initView because the adapter is built around the list init creates,
        // and before initMyInfoData because that reads finalDb.
        init();
        initView();
        initMyInfoData();
        initHotData();
    }

    @Override
    public void onResume() {
        super.onResume();
        initAd();
    }

    /**
     * Resets the search to page 0: the first call creates the list, later calls (from queryClick)
     * empty it and report the removed range, e.g. 12 rows gives notifyItemRangeRemoved(0, 12).
     */
    public void init(){
        boolean firstCall = list == null;
        page = 0;
        if(list == null){
            list = new ArrayList<>();
        }else{
            startPosition = 0;
            // Size is taken before clear, since afterwards it would be 0 and the adapter would not
            // learn which rows went away.
            int size = list.size();
            list.clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
        if(firstCall){
        // Guarded by firstCall so repeated searches do not stack another watcher on the same
        // field.
        edittext_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence content, int i, int i1, int i2) {
                // The clear icon hides only when the text becomes empty; any other length shows
                // it.
                if(null != content && content.length() == 0){
                    query_remove.setVisibility(View.INVISIBLE);
                } else{
                    query_remove.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        }
        // save and initMyInfoData use finalDb, so they depend on init having run.
        this.finalDb = BaseDAO.getDb(currActivity);
    }
    /**
     * Pull-to-refresh is disabled, so the only gesture is load-more, which calls queryBell with
     * the current word and page.
     */
    public void initView(){
        adapter = new BellItemAdapter(list, currActivity);
        listView.setAdapter(adapter);
        linearLayoutManager = new MyLinearLayoutManager(currActivity);
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new RecyclerViewLinearSpace(10, 20));
        refreshView.setEnableRefresh(false);
        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                queryBell();
                // The footer closes on the response, not at once. The loading dialog covers
                // the wait.
            }
        });
    }

    /**
     * A non-empty word starts a new search: init drops old rows and the page, load-more is
     * re-enabled because an exhausted earlier search turned it off, the history and ad panel is
     * swapped for the results, and the word is saved to history. Chips call this with a null view.
     */
    public void queryClick(View v){
        if(!StringUtil.isEmpty(edittext_query.getText().toString())){
            this.init();
            refreshView.setEnableLoadMore(true);
            empty.setVisibility(View.GONE);
            queryBell();
            query_info_layout.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            save(edittext_query.getText().toString());
        }else{
            toast("请输入搜索内容");
        }
    }

    /**
     * Returns to the idle panel and reloads history so a word saved by the last search shows up as
     * a chip.
     */
    public void remove(View view){
        query_remove.setVisibility(View.GONE);
        edittext_query.setText("");
        query_info_layout.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        initMyInfoData();
        refreshView.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
    }

    /**
     * startPosition is set to the current end before the request, marking where this page's rows
     * will be inserted.
     */
    public void queryBell(){
        startPosition = list.size();
        showDialog("正在加载");
        Map<String, String> params = new HashMap<String, String>();
        params.put("word", this.edittext_query.getText().toString());
        params.put("page", String.valueOf(page));

        MyHttpUtil.post(this, URLConfig.URL_BELL_QUERY, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String jsonData) {
                refreshView.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(jsonData);
                if(result.success){
                    // Success with empty data means there are no more pages: load-more is switched
                    // off, and the empty image appears only when that happens on page 0.
                    if(!StringUtil.isEmpty(result.data)){
                        List<BellResult.BellBean> bells = JSON.parseArray(result.data, BellResult.BellBean.class);
                        //循环对象
                        int size = bells.size();
                        // The counter is 1-based so i % 5 == 0 fires after results 5, 10, 15 and
                        // so on; a page of 12 results triggers two ad requests, after the 5th and
                        // the 10th.
                        for(int i = 1; i <= size; i++){
                            BellResult.BellBean item = bells.get(i-1);
                            list.add(item);

                            if(i % 5 == 0){
                                AdInfoViewBiddingUtil ad = new AdInfoViewBiddingUtil(currActivity, AdLocation.AD_ADMOB_BELL_XXL);
                                // The helper gets the shared list and the screen width; any row it
                                // adds lands in the same list the adapter shows.
                                ad.listLoadAd(list, UIUtils.getScreenWidthInPx(currActivity));
                            }
                        }
                        // Notification uses the startPosition recorded before the request;
                        // afterwards startPosition moves to the new end and the page advances.
                        notifyAdapter();
                        startPosition = list.size();
                        page ++;
                    }else{
                        refreshView.setEnableLoadMore(false);
                        if(page == 0){
                            showEmpty();
                        }
                    }
                    closeDialog();
                }else{
                    // A server-reported failure shows the empty image only if no rows have been
                    // loaded yet, since showEmpty checks the list.
                    showEmpty();
                    closeDialog();
                }
            }

            @Override
            public void fail(String error) {
                // The footer and dialog are closed and the page is left unchanged, so the next
                // load-more repeats the same request.
                refreshView.finishLoadMore();
                showEmpty();
                closeDialog();
            }
        });
    }

    /**
     * Deletes every saved search row, then rebuilds the chips so the history panel empties at
     * once.
     */
    public void clear(View v){
        db.deleteAll(BellQueryInfo.class);
        initMyInfoData();
    }

    /***
     * 热搜
     */
    public void initHotData(){
        MyHttpUtil.post(this, URLConfig.URL_BELL_HOT, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String jsonData) {
                JSONUtil.Result result = JSONUtil.getResult(jsonData);
                if(result.success){
                    JSONArray array = JSONArray.parseArray(result.data);
                    if(array != null){
                        for(Object str : array){
                            query_hot_layout.addView(createNewFlexItemTextView(StringUtil.getValue(str)));
                        }
                    }
                }
            }

            @Override
            public void fail(String error) {

            }
        });
    }

    /**
     * The image shows only when the list exists and has no rows; otherwise it is hidden.
     */
    public void showEmpty(){
        if(list != null && list.isEmpty()){
            empty.setVisibility(View.VISIBLE);
        }else{
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * Moves a word to the newest slot: the first row with the same content is deleted and a new
     * row is saved, so the id desc order in initMyInfoData lists it first. Single quotes are
     * doubled for the SQL literal, e.g. it's becomes it''s.
     */
    public void save(String content){
        List<BellQueryInfo> list = finalDb.findAllByWhere(BellQueryInfo.class, "content = '" + content.replace("'", "''") + "'");
        if(!list.isEmpty()){
            finalDb.delete(list.get(0));
        }
        BellQueryInfo info = new BellQueryInfo();
        info.setContent(content);
        finalDb.save(info);
    }

    /**
     * Rebuilds the chips from scratch in id desc order, capped at 15: with 20 saved rows only the
     * 15 highest ids appear, with 3 rows all 3 appear.
     */
    public void initMyInfoData(){
        query_myinfo_layout.removeAllViews();
        List<BellQueryInfo> list = finalDb.findAll(BellQueryInfo.class, "id desc");
        int size = 15;
        if(list.size() <= 15){
            size = list.size();
        }
        for(int i = 0; i < size; i++){
            BellQueryInfo info = list.get(i);
            query_myinfo_layout.addView(createNewFlexItemTextView(info.getContent()));
        }
    }

    /**
     * Builds one chip; tapping it copies its text into the search box and runs queryClick, which
     * also saves the word to history again. Padding and margins are design values scaled through
     * WindowUtil.
     */
    private TextView createNewFlexItemTextView(final String name) {
        final TextView textView = new TextView(this);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        textView.setGravity(Gravity.CENTER);
        textView.setText(name);
        textView.setTextSize(12);
        textView.setClickable(true);
        textView.setTextColor(getResources().getColor(R.color.text68));
        textView.setBackgroundResource(R.drawable.query_textview_info_selector);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edittext_query.setText(name);
                queryClick(null);
            }
        });
        int paddingVertical = WindowUtil.getWidthScaleValue(currActivity, 20);
        int paddingHorizontal = WindowUtil.getWidthScaleValue(currActivity, 20);
        //内边距
        ViewCompat.setPaddingRelative(textView, paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        int margin = WindowUtil.getWidthScaleValue(currActivity, 6);
        layoutParams.setMargins(margin, WindowUtil.getWidthScaleValue(currActivity, 16), margin, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /***
     * 加载广告
     */
    public void initAd(){
        adView.post(new Runnable() {
            @Override
            public void run() {
                AdInfoViewBiddingUtil ad= new AdInfoViewBiddingUtil(currActivity, AdLocation.AD_ADMOB_QUERY_BIGIMAGE);
                ad.loadAd(adView);
            }
        });
    }

    /**
     * startPosition <= 0 means the list was empty before this page, so everything is refreshed;
     * otherwise only the tail is announced, e.g. 20 rows before and 25 after gives
     * notifyItemRangeInserted(20, 5), a count that includes any ad rows added.
     */
    private void notifyAdapter() {
        if (startPosition <= 0) {
            adapter.notifyDataSetChanged();
            return;
        } else {
            adapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }
}
