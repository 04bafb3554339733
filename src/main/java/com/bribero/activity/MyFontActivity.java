/*
 * Hosts the user's font library as five tabbed fragment pages, with a search box that sends its
 * text to every page. onCreate binds views, sets up the database handle, the progress dialog and
 * the text watcher, then runs importData. The pager is built only in importData's callbacks, or at
 * once when the import flag is already false. Until then list and mAdapter are null, so queryData
 * returns early. Fragments are driven by reflection: scrolling calls a declared initData on the
 * page at the scroll position, and a search calls queryContentChange(String) on every page.
 */
package com.bribero.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.adapter.MyFontTabAdapter;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.plugin.MyProgressDialog;
import com.bribero.util.FileUtils;
import com.bribero.util.IndicatorUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的字库
 */
public class MyFontActivity extends BaseFragmentActivity {

	/**
	 * Assigned only by MyHandler when it shows its progress dialog.
	 */
	private ProgressDialog progressDialog;

	private int index;

	private FinalDb finalDb;

	/**
	 * Tab titles. Its size also sets how many pages queryData visits. It is null until initPager
	 * runs.
	 */
	private List<String> list;

	private FragmentPagerAdapter mAdapter;

	private FileUtils utils = new FileUtils();

	private Activity activity;

	public static final int FRAGMENT_MYFONT = 0;
	public static final int FRAGMENT_COLLECT = 1;

	@ViewInject(id = R.id.query_remove, click = "queryContentClear")
	private ImageView query_remove;

	@ViewInject(id = R.id.button_query, click = "queryClick")
	private TextView button_query;

	@ViewInject(id = R.id.edittext_query)
	private EditText edittext_query;

	@ViewInject(id = R.id.magic_indicator)
	private MagicIndicator magic_indicator;

	public MyProgressDialog dialog;

	/**
	 * Any message it receives opens a blocking ProgressDialog over this activity. The message
	 * content is ignored.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message m) {
			progressDialog = ProgressDialog.show(MyFontActivity.this, "请稍候", "系统正在更换字体！");
		}
	}

	@ViewInject(id = R.id.my_font_pager)
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_font);
		// Binds the @ViewInject fields and their click handlers. This must happen before init,
		// which uses edittext_query and query_remove.
		FinalActivity.initInjectedView(this);
		init();
		importData();

		back();
	}
	/**
	 * 返回
	 */
	public void back() {
		ImageView back = (ImageView) findViewById(R.id.back);
		// The layout may lack a back view. In that case no listener is set.
		if (back != null) {
			back.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 finish();
				}
			});
		}
	}

	public void init() {
		activity = this;
		finalDb = BaseDAO.getDb(this);
		dialog = MyProgressDialog.createDialog(this);

		edittext_query.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Emptying the box, for example through queryContentClear, hides the clear icon
				// and sends the empty text to every page. Any other text only shows the icon.
				// Searching waits for queryClick.
				if (s != null && s.length() == 0) {
					reset();
				} else {
					query_remove.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 将本地字体同步到服务端
	 */
	public void importData() {
		// The flag defaults to true and is written false only after a successful server reply.
		// Until then, every launch repeats the upload. The pager opens whether or not it succeeds.
		if (SpUtil.getInstance(this).read("key_import_local_font", true)) {
			showDialog("正在同步本地数据");
			// Every stored Font path is followed by a comma, so paths a and b are sent as "a,b,".
			List<Font> faList = finalDb.findAll(Font.class);
			StringBuilder builder = new StringBuilder();
			for (Font fond : faList) {
				builder.append(fond.getPath());
				builder.append(",");
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("cid", LoginUtil.getCidForString(this));
			map.put("fpath", builder.toString());
			MyHttpUtil.post(this, URLConfig.URL_CONSUMER_IMPORT_SAY_DATA, map,
					new MyHttpUtil.HttpCallBack() {
						@Override
						public void success(String result) {
							closeDialog();
							JSONUtil.Result r = JSONUtil.getResult(result);
							if (r.success) {
								SpUtil.getInstance(currActivity).write(
										"key_import_local_font", false);
							}
							initPager();
						}

						@Override
						public void fail(String result) {
							closeDialog();
							initPager();
						}
					});
		} else {
			initPager();
		}
	}

	@Override
	public void showDialog(String content) {
		// A call made while the dialog is already showing does not change its message.
		if (dialog != null && !dialog.isShowing()) {
			dialog.setMessage(content);
			dialog.show();
		}
	}

	@Override
	public void closeDialog() {
		// Safe to call when the dialog is not showing, as both import callbacks do.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 标签功能
	 */
	public void initPager() {
		// Five titles in this order. The same list goes to the tab adapter and the indicator.
		list = new ArrayList<>();
		list.add("我的下载-1");
		list.add("我的导出-2");
		list.add("购买记录-5");
		list.add("安装记录-4");
		list.add("社区下载-3");

		mAdapter = new MyFontTabAdapter(getSupportFragmentManager(), list);
		// The offscreen limit equals the page count, so all five fragments stay alive and each can
		// receive search text.
		mViewPager.setOffscreenPageLimit(list.size());
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// This runs on every scroll callback, not once per page change, so initData can be
				// invoked many times. getDeclaredMethod finds only methods declared on the
				// fragment's own class, and a page without one just logs the exception.
				Fragment fragment = mAdapter.getItem(position);
				try {
					Method method = fragment.getClass().getDeclaredMethod( "initData");
					method.invoke(fragment);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Links the MagicIndicator tabs to the pager, with a 10dp value passed in.
		IndicatorUtils.setIndicator(this, magic_indicator, mViewPager, list, UIUtils.dp2px(this, 10));

	}

	/**
	 * 搜索
	 */
	public void queryClick(View view) {
		// Empty input only shows a toast. Otherwise every page is filtered and the keyboard is
		// hidden.
		if (!StringUtil.isEmpty(edittext_query.getText().toString())) {
			queryData();
			hideKeyboard();
		} else {
			toast("请输入搜索内容");
		}
	}

	public void queryData() {
		if (list == null) {
			return;
		}
		Fragment fragment;
		for (int i = 0; i < list.size(); i++) {
			// Each page gets the current text. A page that fails is logged, and the loop continues
			// with the next one.
			fragment = mAdapter.getItem(i);
			try {
				Method method = fragment.getClass().getDeclaredMethod(
						"queryContentChange", String.class);
				method.invoke(fragment, edittext_query.getText().toString());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void queryContentClear(View view) {
		edittext_query.setText("");
	}

	/**
	 * Hides the clear icon and sends the now empty text to every page.
	 */
	public void reset() {
		query_remove.setVisibility(View.INVISIBLE);
		queryData();
	}
}
