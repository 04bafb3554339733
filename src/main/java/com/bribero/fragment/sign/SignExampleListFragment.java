/*
 * Shows sign examples in a two-column grid loaded by one POST, with no paging. onViewCreated
 * builds the list, adapter, layout and spacing, then starts the request. A successful response is
 * parsed into SignExample objects and appended to the same list the adapter holds, followed by a
 * full refresh. A failed request is only logged.
 */
package com.bribero.fragment.sign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bribero.activity.R;
import com.bribero.adapter.SignExampleAdapter;
import com.bribero.bean.SignExample;
import com.bribero.config.URLConfig;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewSpace;
import com.bribero.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SignExampleListFragment extends BaseFragment {
    @ViewInject(id = R.id.qianming_recycleview)
    private RecyclerView qianming_recycleview;

    /**
     * Created in initListView and shared with the adapter, so whatever is appended here is what
     * the grid displays.
     */
    private List<SignExample> list;

    private SignExampleAdapter signExampleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 首先解析布局文件
        View bottomView = inflater.inflate(R.layout.fragment_sign_example_list, null);
        FinalActivity.initInjectedView(this, bottomView);
        return bottomView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
    }

    public void initListView() {
        list = new ArrayList<>();
        signExampleAdapter = new SignExampleAdapter(getActivity(), list);
        qianming_recycleview.setAdapter(signExampleAdapter);
        // 2列显示
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(getActivity(), 2);
        qianming_recycleview.setLayoutManager(gridLayoutManager);
        // 子控件的间隔 竖直间隔和水平间隔可以不一致
        RecyclerViewSpace itemDecoration = new RecyclerViewSpace(UIUtils.dp2px(getActivity(), 5), UIUtils.dp2px(getActivity(), 10));
        qianming_recycleview.addItemDecoration(itemDecoration);
        // Keeps up to 8 off-screen item views cached, so scrolling back to them does not rebind
        // them.
        qianming_recycleview.setItemViewCacheSize(8);
        initData();
    }

    public void initData(){
        MyHttpUtil.post(getActivity(), URLConfig.URL_SIGN_EXAMPLE, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String response) {
                JSONUtil.Result result = JSONUtil.getResult(response);
                // On an unsuccessful result the list stays as it was; on success the parsed items
                // are added after any entries already there.
                if (result.success) {
                    List<SignExample> exampleList = JSON.parseArray(result.data, SignExample.class);
                    list.addAll(exampleList);
                    signExampleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String response) {
                LogUtil.w(response);
            }
        });
    }
}
