/*
 * Shows a paged list of the user's handwriting fonts from the server, with slide-up panels to
 * create a font or to rename one and edit its text. initData posts the cid and current page; its
 * callback clears the list on page 1, appends parsed rows, advances page and then starts copy(),
 * which copies each font's folder from OUT_SDPATH to SDPATH on a background thread when only the
 * OUT_SDPATH one exists. A successful create resets page to 1, reloads and forwards to
 * HandWriteActivity with the returned font UUID and the chosen type. The create panel's state is
 * kept in isOpen, which the create button and the back key consult, while a mask view shown with
 * either panel closes both on touch.
 */
package com.bribero.activity.handwrite;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.HandWriteMainListAdapter;
import com.bribero.bean.HandWrite;
import com.bribero.config.URLConfig;
import com.bribero.enums.HandWriteType;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.MyWebViewActivity;
import com.bribero.plugin.ScreenshotRefreshView;
import com.bribero.util.Content;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class HandWriteMainActivity extends BaseActivity implements  ScreenshotRefreshView.OnFooterRefreshListener{
	
	@ViewInject(id=R.id.handwrite_empty)
	private ImageView handwrite_empty;
	@ViewInject(id=R.id.message_recyclerview)
	private RecyclerView message_recyclerview;
	/**
	 * Single-column layout manager, kept so a fresh first page can scroll back to the top.
	 */
	private MyGridLayoutManager gridLayoutManager;
	/**
	 * Backing list handed to the adapter by reference; initData clears and appends to it in place,
	 * so notifyDataSetChanged is enough to redraw.
	 */
	private List<HandWrite> list;
	private HandWriteMainListAdapter handWriteMainListAdapter;
	@ViewInject(id=R.id.handwrite_mask,click="maskClick")
	private FrameLayout handwrite_mask;	
	@ViewInject(click="openCreateLayout",id=R.id.handwrite_create_button)
	private Button handwrite_create_button;	
	@ViewInject(id=R.id.handwrite_create_layout)
	private LinearLayout handwrite_create_layout;
	@ViewInject(id=R.id.handwrite_name)
	private EditText handwrite_name;	
	@ViewInject(id=R.id.handwrite_content)
	private EditText handwrite_content;
	@ViewInject(click="cancal",id=R.id.hadnwrite_cancal)
	private TextView hadnwrite_cancal;
	@ViewInject(click="submit",id=R.id.hadnwrite_button)
	private TextView hadnwrite_button;
	@ViewInject(id=R.id.handwrite_type_3500)
	private CheckBox handwrite_type_3500;
	@ViewInject(id=R.id.handwrite_type_6837)
	private CheckBox handwrite_type_6837;
	@ViewInject(click="toSecret",id=R.id.handwrite_secret)
	private TextView handwrite_secret;
	
	//编辑框
	@ViewInject(id=R.id.handwrite_update_layout)
	private LinearLayout handwrite_update_layout;
	@ViewInject(id=R.id.handwrite_update_name)
	private EditText handwrite_update_name;
	@ViewInject(id=R.id.handwrite_update_content)
	private EditText handwrite_update_content;
	private Button handwrite_update_button;
	@ViewInject(click="cancalUpdate",id=R.id.hadnwrite_update_cancal)
	private TextView hadnwrite_update_cancal;
	@ViewInject(click="update",id=R.id.hadnwrite_update_button)
	private TextView hadnwrite_update_button;
	
	/**
	 * Row chosen for editing; update() sends its id and, on success, writes the new name and
	 * content into this same object so the list shows them without a reload.
	 */
	private HandWrite hw;
	private FileUtils fileUtils;
	// 字库类型：3500字或6889字
	private int type = HandWriteType.FONT_3500.type;
	/**
	 * True from openCreateLayout until closeCreateLayout; a second tap on the create button closes
	 * the panel instead of reopening it.
	 */
	private boolean isOpen = false;
	private RefreshLayout mRefreshLayout;
	/**
	 * Next page to request: starts at 1, grows by one after each non-empty page and is reset to 1
	 * after a successful create.
	 */
	private int page = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handwrite_main);
		// init must run first, because the request callback uses mRefreshLayout, list and the
		// adapter that init creates.
		init();
		initData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws the rows from the existing list when the activity returns to the front; no new
		// request is made.
		if (this.handWriteMainListAdapter != null) {
			this.handWriteMainListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the list, refresh footer, checkbox and mask listeners; the adapter has to exist
	 * before registerUpdateEvent, which skips registration when it is null.
	 */
	public void init() {
		fileUtils = new FileUtils();
		list = new ArrayList<HandWrite>();
		gridLayoutManager = new MyGridLayoutManager(currActivity, 1);
		message_recyclerview.setLayoutManager(gridLayoutManager);
		// 初始化下拉刷新
		mRefreshLayout = (RefreshLayout) findViewById(R.id.handwrite_refreshLayout);
		// 关闭头部刷新
		mRefreshLayout.setEnableRefresh(false);
		
		// Loading is driven only by the footer, since header refresh is disabled just above.
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				initData();
				// The footer is finished in the request callback, so it stops once new rows arrive.
			}
		});
		
		handWriteMainListAdapter = new HandWriteMainListAdapter(list,currActivity);
		message_recyclerview.setAdapter(handWriteMainListAdapter);
		
		registerUpdateEvent();
		
		handwrite_type_3500
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Checking one box unchecks the other, so these listeners keep at most one
						// checked; unchecking a box by hand leaves type at its last value.
						if(isChecked){
							type = HandWriteType.FONT_3500.type;
							handwrite_type_6837.setChecked(false);
						}
					}
				});
		
		handwrite_type_6837
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							type = HandWriteType.FONT_6889.type;
							handwrite_type_3500.setChecked(false);
						}
					}
				});

		
		// Any touch on the mask closes both panels and hides the mask at once; returning false
		// leaves the touch unconsumed.
		handwrite_mask.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeCreateLayout();
				closeUpdateLayout();
                handwrite_mask.setVisibility(View.GONE);
				return false;
			}
		});
	}
	
	/**
	 * Requests one page of fonts for the current cid. Example: page 1 with empty data clears the
	 * list, shows the empty image, opens the create panel and returns before copy(); page 3 with
	 * empty data turns off load-more and page stays 3; a non-empty page is appended and page
	 * becomes 4.
	 */
	public void initData(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", LoginUtil.getCidForString(this));
		params.put("page", StringUtil.getValue(page));
		MyHttpUtil.post(currActivity, URLConfig.URL_HANDWRITE_LIST, params, new MyHttpUtil.HttpCallBack() {
			
			@Override
			public void success(String data) {
				// The footer is stopped first so it ends on every success callback, including
				// empty and unsuccessful results.
				mRefreshLayout.finishLoadMore();
				if (data != null) {
					JSONUtil.Result result = JSONUtil.getResult(data);
					if (result.success) {
						//如果是首页，则将list中的数据清空
						if (page == 1) {
							list.clear();
							// Returning here keeps load-more enabled and skips copy() for an empty
							// first page.
							if(StringUtil.isEmpty(result.data)){
								handwrite_empty.setVisibility(View.VISIBLE);
								//如果列表为空，则直接打开新建布局
								openCreateLayout();
								return;
							}
						}
						if(StringUtil.isEmpty(result.data)){
							// Load-more stays off until a successful create turns it back on.
							mRefreshLayout.setEnableLoadMore(false);
						}else{
							handwrite_empty.setVisibility(View.GONE);
							JSONArray array = JSONArray.parseArray(result.data);
							// getHandWrite appends the parsed rows to list, so earlier pages are
							// kept.
							JSONUtil.getHandWrite(array, list);
							handWriteMainListAdapter.notifyDataSetChanged();
							//如果是首页，则将滚动条回到顶部
							if (page == 1) {
								gridLayoutManager.scrollToPositionWithOffset(0, 0);
							}
							// page only advances when rows arrived, so an empty response asks for
							// the same page again next time.
							page++;
						}
						
						//将OUT_SDPATH下的手写目录复制到SDPATH
						copy();
					}
				}
			}
			
			@Override
			public void fail(String exception) {
				mRefreshLayout.finishLoadMore();
				LogUtil.w(exception);
			}
		});
	}
	
	/**
	 * Click target of the create button: a user who is not logged in is sent to LoginActivity
	 * instead of seeing the panel.
	 */
	public void openCreateLayout(View view){
		if(LoginUtil.isNotLogin(this)){
			forward(LoginActivity.class);
		}else{
			openCreateLayout();
		}
	}
	
	/**
	 * A font name is required; the button is disabled while the request is in flight and
	 * re-enabled in both callbacks, so it cannot be sent twice at once.
	 */
	public void submit(View view){
		if(StringUtil.isEmpty(this.handwrite_name.getText().toString())){
			toast("请填写字体名称");
			return;
		}
		hadnwrite_button.setEnabled(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", StringUtil.getValue(this.handwrite_name.getText()));
		params.put("content", StringUtil.getValue(this.handwrite_content.getText()));
		params.put("cid", LoginUtil.getCidForString(this));
		params.put("type", StringUtil.getValue(this.type));
		MyHttpUtil.post(currActivity, URLConfig.URL_HANDWRITE_CREATE, params, new MyHttpUtil.HttpCallBack() {
			
			@Override
			public void success(String data) {
				JSONUtil.Result result = JSONUtil.getResult(data);
				if(result.success){
					// Reset to page 1 so the reload replaces the list rather than appending, and
					// load-more is enabled again in case an empty page had turned it off.
					page = 1;
					mRefreshLayout.setEnableLoadMore(true);
					initData();
					closeCreateLayout();
					
					Bundle bundle = new Bundle();
					// On success result.data carries the new font's UUID; on failure it holds the
					// message shown by the toast below.
					bundle.putString("fontUUID", result.data);
					bundle.putInt("type", type);
					forward(HandWriteActivity.class,bundle);
				}else{
					toast(result.data);
				}
				hadnwrite_button.setEnabled(true);
			}
			
			@Override
			public void fail(String exception) {
				LogUtil.w(exception);
				hadnwrite_button.setEnabled(true);
			}
		});
	}
	
	/**
	 * Toggles the create panel: when open it closes, otherwise it clears both fields and, after
	 * 200 ms, shows the panel and slides it up from one of its own heights below over 200 ms.
	 * isOpen and the mask change at once, not after the delay.
	 */
	public void openCreateLayout(){
		if(isOpen){
			closeCreateLayout();
			return;
		}
		this.handwrite_name.setText("");
		this.handwrite_content.setText("");
		final TranslateAnimation ctrlAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		ctrlAnimation.setDuration(200);
		this.handwrite_create_layout.postDelayed(new Runnable() {
			public void run() {
				handwrite_create_layout.setVisibility(View.VISIBLE);
				handwrite_create_layout.startAnimation(ctrlAnimation);
			}
		}, 200);
		isOpen = true;
		handwrite_mask.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Closes the create panel only when isOpen is set, so a second cancel does nothing.
	 */
	public void cancal(View view){
		if(isOpen){
			closeCreateLayout();
		}
	}
	
	/**
	 * Hides the panel and mask after 200 ms and then runs the slide-down animation; the soft
	 * keyboard is hidden from whichever view has focus.
	 */
	public void closeCreateLayout(){
		final TranslateAnimation ctrlAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		ctrlAnimation.setDuration(200);
		this.handwrite_create_layout.postDelayed(new Runnable() {
			public void run() {
				handwrite_create_layout.setVisibility(View.GONE);
				handwrite_create_layout.startAnimation(ctrlAnimation);
				handwrite_mask.setVisibility(View.GONE);
			}
		}, 200);
		isOpen = false;
		
		View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}

	/**
	 * Lets the adapter report a tapped row by position; the row at that index in list is loaded
	 * into the edit fields and the update panel opens.
	 */
	public void registerUpdateEvent() {
        if (handWriteMainListAdapter != null) {
            handWriteMainListAdapter.setUpdateClickEvent(new HandWriteMainListAdapter.UpdateClickEvent() {
                @Override
                public void onClick(int position) {
                    if (list != null) {
						hw = list.get(position);
						if(hw != null){
							handwrite_update_name.setText(hw.getName());
							handwrite_update_content.setText(hw.getContent());
							openUpdateLayout();
						}
					}
                }
            });
        }
    }
	
	/**
	 * Same 200 ms delayed slide-up as the create panel, but no flag is set, so the back key does
	 * not close this panel.
	 */
	public void openUpdateLayout(){
		final TranslateAnimation ctrlAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		ctrlAnimation.setDuration(200);
		this.handwrite_update_layout.postDelayed(new Runnable() {
			public void run() {
				handwrite_update_layout.setVisibility(View.VISIBLE);
				handwrite_update_layout.startAnimation(ctrlAnimation);
			}
		}, 200);
		handwrite_mask.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Mirrors closeCreateLayout for the update panel: hides it and the mask after 200 ms, then
	 * hides the keyboard.
	 */
	public void closeUpdateLayout(){
		final TranslateAnimation ctrlAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		ctrlAnimation.setDuration(200);
		this.handwrite_update_layout.postDelayed(new Runnable() {
			public void run() {
				handwrite_update_layout.setVisibility(View.GONE);
				handwrite_update_layout.startAnimation(ctrlAnimation);
				handwrite_mask.setVisibility(View.GONE);
			}
		}, 200);
		
		View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}
	
	/**
	 * Sends the edited name and content for hw; the id falls back to 0 when no row has been
	 * chosen.
	 */
	public void update(View view) {
		if(StringUtil.isEmpty(handwrite_update_name.getText().toString())){
			toast("请填写字体名称");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", StringUtil.getValue(this.hw != null?this.hw.getId() : 0));
		params.put("name", StringUtil.getValue(this.handwrite_update_name.getText()));
		params.put("content", StringUtil.getValue(this.handwrite_update_content.getText()));
		MyHttpUtil.post(currActivity, URLConfig.URL_HANDWRITE_UPDATE, params, new MyHttpUtil.HttpCallBack() {
			
			@Override
			public void success(String data) {
				JSONUtil.Result result = JSONUtil.getResult(data);
				if(result.success){
					// Changing the shared HandWrite object updates the row in list directly, so
					// notifyDataSetChanged shows the edit.
					if (hw != null) {
						hw.setName(StringUtil.getValue(handwrite_update_name.getText()));
						hw.setContent(StringUtil.getValue(handwrite_update_content.getText()));
						handWriteMainListAdapter.notifyDataSetChanged();
					}
					closeUpdateLayout();
				}else{
					toast(result.data);
				}
			}
			
			@Override
			public void fail(String exception) {
				LogUtil.w(exception);
			}
		});
	}
	
	public void cancalUpdate(View view){
		closeUpdateLayout();
	}
	
	// 返回键事件监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the create panel open, back closes it and returns without calling super, so the
		// activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isOpen) {
				closeCreateLayout();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Advances page before requesting, and marks the footer complete right after starting the
	 * request without waiting for its response.
	 */
	@Override
	public void onFooterRefresh(ScreenshotRefreshView screenshotRefreshView) {
		page++;
		initData();
		screenshotRefreshView.onFooterRefreshComplete();
	}
	
	/**
	 * Opens SERVER_URL plus handwrite_secret.html in MyWebViewActivity, passed as the "url" extra.
	 */
	public void toSecret(View view){
		Intent intent = new Intent();
		intent.putExtra("url", Content.SERVER_URL+"handwrite_secret.html");
		intent.setClass(currActivity, MyWebViewActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The list is copied first so the background thread iterates its own snapshot while the UI
	 * thread may clear or append to list.
	 */
	public void copy() {
		final List<HandWrite> snapshot = list != null ? new ArrayList<HandWrite>(list) : null;
		new Thread(){
			public void run() {
				if (snapshot != null && !snapshot.isEmpty()) {
					for(HandWrite w:snapshot){
						StringBuffer sb1 = new StringBuffer();
						StringBuffer sb2 = new StringBuffer();
						// Each font's folder is SDPATH or OUT_SDPATH plus
						// bribero/handwrite/<code>/; this runs on a background thread.
						sb1.append(fileUtils.SDPATH).append("bribero/handwrite/").append(w.getCode()).append("/");
						sb2.append(fileUtils.OUT_SDPATH).append("bribero/handwrite/").append(w.getCode()).append("/");
						File file1 = new File(sb1.toString());
						File file2 = new File(sb2.toString());
						// 如果SDPATH下不存在而OUT_SDPATH下存在，则复制到SDPATH
						if (!file1.exists() && file2.exists()) {
							try {
								// Copies the whole OUT_SDPATH font folder into SDPATH's handwrite
								// directory, the parent of file1; a failure is printed and the
								// loop moves on to the next font.
								fileUtils.copyFolder(sb2.toString(), fileUtils.SDPATH+"bribero/handwrite/");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}.start();
	}
	
	/**
	 * Pads each item by space on the left, right and bottom, and on the top only for the first
	 * item, so the gap between rows is not doubled. Example with space 10: the first row gets 10
	 * above and below, the second gets 0 above, leaving a 10 gap between them.
	 */
	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		
		private int space;

		public SpacesItemDecoration(int space) {
            this.space=space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,RecyclerView parent, RecyclerView.State state) {
            outRect.left=space;
            outRect.right=space;
            outRect.bottom=space;
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }
	
	public void maskClick(View view){
		
	}
}
