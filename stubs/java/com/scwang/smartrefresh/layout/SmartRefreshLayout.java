// Stand-in for SmartRefreshLayout 1.x (not served): pull down at the top refreshes, pull up at the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
	private boolean enableRefresh = true;
	private boolean enableLoadMore = true;
	private boolean refreshing;
	private boolean loading;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private View header;
	private View footer;
	private float downY;
	private final int touchSlop;

	public SmartRefreshLayout(Context context) {
		this(context, null);
	}

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public RefreshLayout setEnableRefresh(boolean enabled) {
		enableRefresh = enabled;
		return this;
	}

	@Override
	public RefreshLayout setEnableLoadMore(boolean enabled) {
		enableLoadMore = enabled;
		return this;
	}

	@Override
	public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
		return this;
	}

	@Override
	public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
		return this;
	}

	/**
	 * Any view is taken and fixed at 60dp, hidden until a refresh, whereas the library's header is
	 * pulled into view by the drag.
	 */
	@Override
	public RefreshLayout setRefreshHeader(View header) {
		this.header = place(this.header, header, 60, Gravity.TOP);
		return this;
	}

	@Override
	public RefreshLayout setRefreshFooter(View footer) {
		this.footer = place(this.footer, footer, 50, Gravity.BOTTOM);
		return this;
	}

	/**
	 * The header is hidden at once here; the library animates it closed.
	 */
	@Override
	public RefreshLayout finishRefresh() {
		refreshing = false;
		show(header, false);
		return this;
	}

	@Override
	public RefreshLayout finishLoadMore() {
		loading = false;
		show(footer, false);
		return this;
	}

	@Override
	public RefreshLayout closeHeaderOrFooter() {
		finishRefresh();
		return finishLoadMore();
	}

	@Override
	public void autoLoadMore() {
		if (enableLoadMore && !loading && !refreshing) {
			loading = true;
			show(footer, true);
			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore(this);
			}
		}
	}

	private void refresh() {
		if (enableRefresh && !loading && !refreshing) {
			refreshing = true;
			show(header, true);
			if (refreshListener != null) {
				refreshListener.onRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
			return pull(e.getY() - downY) != 0;
		}
		return false;
	}

	/**
	 * Only the lifting of the finger counts here, as one step, while the library moves the content
	 * and header with the finger throughout the drag.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
		} else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
			int pull = pull(e.getY() - downY);
			if (pull > 0) {
				refresh();
			} else if (pull < 0) {
				autoLoadMore();
			}
		}
		return true;
	}

	/** 1 for a pull down at the top, -1 for a pull up at the end, else 0. */
	private int pull(float dy) {
		View content = scrollable(this);
		if (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
			return 1;
		}
		if (dy < -touchSlop && enableLoadMore && (content == null || !content.canScrollVertically(1))) {
			return -1;
		}
		return 0;
	}

	private static View scrollable(View v) {
		if (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View s = scrollable(((ViewGroup) v).getChildAt(i));
				if (s != null) {
					return s;
				}
			}
		}
		return null;
	}

	private View place(View old, View view, int heightDp, int gravity) {
		removeView(old);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (heightDp * getResources().getDisplayMetrics().density), gravity);
		addView(view, lp);
		view.setVisibility(GONE);
		return view;
	}

	private static void show(View view, boolean visible) {
		if (view != null) {
			view.setVisibility(visible ? VISIBLE : GONE);
		}
	}
}
