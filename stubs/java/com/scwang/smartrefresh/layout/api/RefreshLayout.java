// Stand-in for SmartRefreshLayout 1.x (not served): the refresh layout as its listeners and callers see it.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
	RefreshLayout setEnableRefresh(boolean enabled);

	RefreshLayout setEnableLoadMore(boolean enabled);

	RefreshLayout setOnRefreshListener(OnRefreshListener listener);

	RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

	RefreshLayout setRefreshHeader(View header);

	RefreshLayout setRefreshFooter(View footer);

	RefreshLayout finishRefresh();

	RefreshLayout finishLoadMore();

	RefreshLayout closeHeaderOrFooter();

	void autoLoadMore();
}
