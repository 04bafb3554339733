/*
 * Shows every character of a chosen handwriting character set as a grid, lets the user jump to a
 * typed character, and submits the user's handwriting for font creation. onCreate has to run init,
 * initData, initView and getData in that order. init reads the intent into fontUUID and demoType,
 * initData picks demoStr from demoType, initView builds the adapter over list, and getData fills
 * list from demoStr. Submitting asks the server for the font's state, counts the missing local
 * .tmp files and opens a slide-up panel. Confirming the panel zips the folder on a worker thread,
 * passes the zip path to uploadHandler on the main thread, and uploads it there.
 */
package com.bribero.activity.handwrite;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.HandWritePreviewAdapter;
import com.bribero.bean.HandWrite;
import com.bribero.config.URLConfig;
import com.bribero.enums.HandWriteState;
import com.bribero.enums.HandWriteType;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.HandWriteUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewSpace;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("HandlerLeak")
public class HandWritePreviewListActivity extends BaseActivity {

	@ViewInject(id = R.id.imageshowlist_gridview)
	private RecyclerView myGridView;

	@ViewInject(id = R.id.imageshow_list_title)
	private TextView title;

	@ViewInject(click = "query", id = R.id.button_query)
	private Button button_query;

	@ViewInject(id = R.id.edittext_query)
	private EditText edittext_query;

	@ViewInject(click = "remove", id = R.id.query_remove)
	private ImageView query_remove;

	private RefreshLayout mRefreshLayout;// 上拉加载
	private MyGridLayoutManager gridLayoutManager;

	private int pageSize = HandWriteType.FONT_6889.size;// 每页数量
	private int page;// 当前页码
	private int maxPage;// 最大页码
	private String url = URLConfig.URL_IMAGESHOW_NEW; // 数据源请求地址
	private HandWritePreviewAdapter adapter;
	/**
	 * Holds one single-character string per character of demoStr, in the same order, so a list
	 * index is also the grid position that query and reset scroll to.
	 */
	private List<String> list;
	private FileUtils fileUtils;
	private String demoStr = "";
	private int demoType = HandWriteType.FONT_100.type;
	/**
	 * Stays at this default unless the intent carries a non-empty "fontUUID" extra. It names the
	 * local handwriting folder, the zip file, the saved scroll key and the code sent to the
	 * server.
	 */
	private String fontUUID = "test123";
	/**
	 * Stays null until submitFont gets a successful reply, and initCreateFont, createFont,
	 * zipHandWrite and uploadHandWrite all read it, so the create panel can only be reached after
	 * that call.
	 */
	private HandWrite handWrite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handwrite_preview_list);

		// init must run first because it creates list and reads fontUUID and demoType, which
		// initData and initView depend on. getData then fills list after the adapter exists and
		// notifies it.
		init();
		initData();
		initView();
		getData();
	}

	public void initView() {
		adapter = new HandWritePreviewAdapter(list, this, this.fontUUID, this.demoType);
		myGridView.setAdapter(adapter);
		gridLayoutManager = new MyGridLayoutManager(this, 4);
		myGridView.setLayoutManager(gridLayoutManager);
		myGridView.addItemDecoration(new RecyclerViewSpace(5, 20));

		// 恢复位置
		String key = "key_handwrite_font_index" + fontUUID;
		// The scroll position is stored per font under a key ending in fontUUID, and falls back to
		// the top (0) when nothing was saved for that font.
		int position = SpUtil.getInstance(this).readInt(key, 0);
		gridLayoutManager.scrollToPositionWithOffset(position, 0);
	}

	/**
	 * Number of font generations still allowed, computed as sumcount minus num and clamped to
	 * zero.
	 */
	private int count = 0;// 还可以生成次数

	public void init() {
		list = new ArrayList<String>();
		// The "type" extra is read only when a fontUUID extra is present, so without one both the
		// default UUID and the default FONT_100 type are used.
		if (!StringUtil.isEmpty(this.getIntent().getStringExtra("fontUUID"))) {
			this.fontUUID = this.getIntent().getStringExtra("fontUUID");
			this.demoType = this.getIntent().getIntExtra("type",
					HandWriteType.FONT_100.type);
		}

		page = 1;
		// A custom url and title are taken together only when a non-empty "url" extra is present.
		if (!StringUtil.isEmpty(this.getIntent().getStringExtra("url"))) {
			url = this.getIntent().getStringExtra("url");
			title.setText(this.getIntent().getStringExtra("title"));
		}

		fileUtils = new FileUtils(this);

		// 监听查找框内容改变事件
		edittext_query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Emptying the box, by typing or through remove, clears the search highlight via
				// reset. Any other text just shows the clear icon.
				if (s != null && s.length() == 0) {
					reset();
				} else {
					query_remove.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void initData() {
		// demoType picks one of three character strings. A type matching none of the cases leaves
		// demoStr as the field's initial value, and getData fills the grid from it.
		HandWriteType t = HandWriteType.get(demoType);
		switch (t) {
		case FONT_100:
			demoStr = HandWriteUtil.getInstance(this).getFont100();
			break;
		case FONT_3500:
			demoStr = HandWriteUtil.getInstance(this).getFont3500();
			break;
		case FONT_6889:
			demoStr = HandWriteUtil.getInstance(this).getFont6889();
			break;
		default:
			break;
		}
	}

	/**
	 * Each char of demoStr becomes its own list entry, so characters outside the Basic
	 * Multilingual Plane would be split into two entries.
	 */
	public void getData() {
		// 更新数据集
		int len = demoStr.length();
		for (int i = 0; i < len; i++) {
			list.add(String.valueOf(demoStr.charAt(i)));
		}
		adapter.notifyDataSetChanged();
	}

	// 合成字体
	public void submitFont(View view) {
		// The server looks the record up by fontUUID sent as "code". A reply with success false,
		// or a failed request, only gets logged or ignored, and no panel opens.
		Map<String, String> values = new HashMap<String, String>();
		values.put("code", this.fontUUID);

		MyHttpUtil.post(currActivity, URLConfig.URL_HANDWRITE_BY_CODE, values,
				new MyHttpUtil.HttpCallBack() {
					@Override
					public void success(String result) {
						JSONUtil.Result r = JSONUtil
								.getResult(result);
						if (r.success) {
							handWrite = JSONObject
									.parseObject(r.data)
									.toJavaObject(HandWrite.class);
							// Both UNCREATE and RESET lead to create. A font that is being created
							// or is already created only shows an alert.
							HandWriteState state = HandWriteState.get(handWrite
									.getState());
							switch (state) {
							case HANDWRITE_STATE_UNCREATE:
								create();
								break;
							case HANDWRITE_STATE_CREATEING:
								alertWindow(R.string.handwrite_state_creating);
								break;
							case HANDWRITE_STATE_CREATED:
								alertWindow(R.string.handwrite_state_created);
								break;
							case HANDWRITE_STATE_RESET:
								create();
								break;

							default:
								break;
							}
						}
					}

					@Override
					public void fail(String error) {
						LogUtil.w(error);
					}
				});
	}

	public void create() {
		// checkFont returns -1 when the handwriting folder is empty and otherwise the count of
		// missing characters. For example, 3 missing files produce the "still 3 characters short"
		// toast, and only 0 opens the panel.
		int ret = checkFont();
		if (ret == -1) {
			toast("您还没有书写内容");
		} else if (ret > 0) {
			toast("您书写的字体还不够，还差" + ret + "个字");
		} else {
			// 初始化
			initCreateFont();
		}
	}

	public void initCreateFont() {
		openCreateLayout();
		handwrite_createfont_name.setText(handWrite.getName());
		handwrite_createfont_content.setText(handWrite.getContent());
		HandWriteType type = HandWriteType.get(handWrite.getType());
		switch (type) {
		case FONT_100:
			handwrite_createfont_type.setText(type.name + "（" + type.size
					+ "字）");
			break;
		case FONT_3500:
			handwrite_createfont_type.setText(type.name + "（" + type.size
					+ "字）");
			break;
		case FONT_6889:
			handwrite_createfont_type.setText(type.name + "（" + type.size
					+ "字）");
			break;
		default:
			break;
		}
		// Example: sumcount 3 and num 1 give 2 remaining generations. Sumcount 3 and num 5 give
		// -2, which is clamped to 0.
		count = handWrite.getSumcount() - handWrite.getNum() < 0 ? 0
				: handWrite.getSumcount() - handWrite.getNum();
		handwrite_createfont_count.setText("您还可以生成" + count + "次字体");
	}

	@ViewInject(id = R.id.handwrite_mask)
	private FrameLayout handwrite_mask;

	@ViewInject(id = R.id.handwrite_createfont_layout)
	private LinearLayout handwrite_createfont_layout;

	@ViewInject(click = "closeCreateLayout", id = R.id.hadnwrite_createfont_cancal)
	private Button hadnwrite_createfont_cancal;
	@ViewInject(click = "createFont", id = R.id.hadnwrite_createfont_submit)
	private Button hadnwrite_createfont_submit;

	@ViewInject(id = R.id.handwrite_createfont_name)
	private TextView handwrite_createfont_name;
	@ViewInject(id = R.id.handwrite_createfont_type)
	private TextView handwrite_createfont_type;
	@ViewInject(id = R.id.handwrite_createfont_content)
	private TextView handwrite_createfont_content;
	@ViewInject(id = R.id.handwrite_createfont_count)
	private TextView handwrite_createfont_count;

	public void openCreateLayout() {
		// Slides the panel from one of its own heights below its place up to its final position.
		// The mask shows at once, while the panel appears only after the 200 ms delay.
		final TranslateAnimation ctrlAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		ctrlAnimation.setDuration(200);
		handwrite_createfont_layout.postDelayed(new Runnable() {

			@Override
			public void run() {
				handwrite_createfont_layout.setVisibility(View.VISIBLE);
				handwrite_createfont_layout.startAnimation(ctrlAnimation);
			}
		}, 200);

		handwrite_mask.setVisibility(View.VISIBLE);
	}

	@ViewInject(click = "submitFont", id = R.id.handwrite_submit_layout)
	private LinearLayout handwrite_submit_layout;

	public void closeCreateLayout(View view) {
		final TranslateAnimation ctrlAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		ctrlAnimation.setDuration(200);
		// The panel and the mask are both hidden inside the delayed runnable, so they disappear
		// together 200 ms after the call. This method never reads the view argument, so passing
		// null is fine.
		handwrite_createfont_layout.postDelayed(new Runnable() {

			@Override
			public void run() {
				handwrite_createfont_layout.setVisibility(View.GONE);
				handwrite_createfont_layout.startAnimation(ctrlAnimation);

				handwrite_mask.setVisibility(View.GONE);
			}
		}, 200);
	}

	public void createFont(View view) {
		// Recomputes the allowance from the current handWrite instead of trusting the value shown
		// when the panel opened. At zero or below it shows a toast and returns, so no zip or
		// upload starts.
		count = handWrite.getSumcount() - handWrite.getNum() < 0 ? 0
				: handWrite.getSumcount() - handWrite.getNum();
		if (count <= 0) {
			toast(R.string.handwrite_create_count_alert);
			return;
		}

		showDialog("正在处理字迹文件");
		zipHandWrite();
	}

	public void test(View view) {
		// Copies the uni4E00.tmp sample into a .tmp file for every demo character in the fontUUID
		// folder. Because the names are built the same way as in checkFont, that folder then
		// counts as complete.
		StringBuffer fontPath = new StringBuffer();
		FileUtils f = new FileUtils(this);
		fontPath.append(FileUtils.SDPATH);
		fontPath.append("bribero/handwrite/");
		fontPath.append(fontUUID);
		fontPath.append("/");

		// 原始字体
		File fontFile = new File(FileUtils.SDPATH + "bribero/handwrite/"
				+ fontUUID + "/uni4E00.tmp");

		int len = demoStr.length();
		for (int i = 0; i < len; i++) {
			String temp = String.valueOf(demoStr.charAt(i));
			// A character gets its file name from gbASCEncoding when StringUtil.isFont accepts it
			// and from gbUNIEncoding otherwise. checkFont must use the same rule to find the
			// files.
			String path = StringUtil.isFont(temp) ? StringUtil
					.gbASCEncoding(temp) : StringUtil.gbUNIEncoding(temp);

			// 复制
			File target = new File(fontPath + path + ".tmp");
			// 写入文件
			try {
				FileUtils.copyFile(fontFile, target);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		toast("处理完了");
	}

	public int checkFont() {
		StringBuffer fontPath = new StringBuffer();
		FileUtils f = new FileUtils(this);
		fontPath.append(FileUtils.SDPATH);
		fontPath.append("bribero/handwrite/");
		fontPath.append(fontUUID);
		fontPath.append("/");
		File file = new File(fontPath.toString());
		file.mkdirs();

		int num = 0;
		// The folder is created just above, so an empty or unlistable folder returns -1 rather
		// than failing.
		// Otherwise the result is the number of characters in demoStr with no matching .tmp file,
		// and 0 means every character has one. Example: 100 characters with 97 files present
		// returns 3.
		File[] files = file.listFiles();
		if (files != null && files.length > 0) {
			// 原始字体
			File fontFile = files[0];

			int len = demoStr.length();
			for (int i = 0; i < len; i++) {
				String temp = String.valueOf(demoStr.charAt(i));
				String path = StringUtil.isFont(temp) ? StringUtil
						.gbASCEncoding(temp) : StringUtil.gbUNIEncoding(temp);

				// 统计缺少的字迹文件
				File target = new File(fontPath + path + ".tmp");
				try {
					// Only the existence of each expected file is checked. Extra files in the
					// folder never lower the count, and their contents are not looked at.
					if (!target.exists()) {
						num++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			num = -1;
		}

		return num;
	}

	public void zipHandWrite() {
		// 压缩文件（目录）
		new Thread() {
			// Zipping runs off the main thread, so the results go back through runOnUiThread on
			// failure and through uploadHandler on success before any view is touched.
			public void run() {
				StringBuffer fontPath = new StringBuffer();
				fontPath.append(FileUtils.SDPATH);
				fontPath.append("bribero/handwrite/");
				// The folder that gets zipped is named after handWrite's code, while the zip file
				// and the error text use fontUUID.
				fontPath.append(handWrite.getCode());
				fontPath.append("/");
				boolean flag = fileUtils.createHandWriteZip(
						fontPath.toString(), fontUUID);
				if (!flag) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							closeDialog();
							toast("字体压缩失败，请确认SD卡中是否存在mylikefonts/"
									+ fontUUID + "文件夹");
						}
					});
				} else {
					String filePath = FileUtils.SDPATH
							+ "bribero/handwrite/" + fontUUID + ".zip";

					// Hands the zip path to uploadHandler, which converts msg.obj back into a
					// String before uploading.
					Message msg = new Message();
					msg.obj = filePath;
					uploadHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Created with no Looper argument while the activity is being built, so handleMessage runs on
	 * the main thread where uploadHandWrite can update the dialog.
	 */
	Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String filePath = String.valueOf(msg.obj);
			uploadHandWrite(filePath);
		}
	};

	public void uploadHandWrite(String filePath) {
		setDialogMessage("正在上传，请稍候");

		Map<String, String> values = new HashMap<String, String>();
		// The server record id identifies the font, and the zip is sent as the multipart field
		// "handwritefile".
		values.put("id", StringUtil.getValue(handWrite.getId()));

		// 上传文件
		File file = new File(filePath);

		MyHttpUtil.upload(URLConfig.URL_HANDWRITE_UPLOAD, "handwritefile",
				file, values, new MyHttpUtil.HttpCallBack() {

					@Override
					public void success(String result) {
						closeDialog();
						JSONUtil.Result r = JSONUtil.getResult(result);
						if (r.success) {
							DialogUtil.alert(currActivity, "信息提示", "字体包已上传，字体将尽快为您制作，制作完成后会通知您！",
									"确定", new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// On confirm the panel is closed and the user is
											// forwarded to HandWriteMainActivity. A failed upload
											// closes only the dialog and leaves the panel open.
											closeCreateLayout(null);
											forward(HandWriteMainActivity.class);
										}
									});
						}
					}

					@Override
					public void fail(String error) {
						toast("字体上传失败");
						closeDialog();
					}
				});
	}

	// 查询
	public void query(View view) {
		String msg = edittext_query.getText().toString();

		// Marks the previously selected cell for rebinding. Since the new selection is set before
		// the next layout pass, the old cell is redrawn without its highlight.
		adapter.notifyItemChanged(selectedPosition);

		// indexOf needs an exact match with a single-character entry. Typing two characters, or a
		// character not in the set, gives -1 and the "not found" toast.
		selectedPosition = list.indexOf(msg);
		if (selectedPosition >= 0) {
			// 滚动到指定位置
			myGridView.scrollToPosition(selectedPosition);

			adapter.setSelectedPosition(selectedPosition);
			adapter.notifyItemChanged(selectedPosition);

			hideKeyboard();
		} else {
			toast(R.string.handwrite_query_empty);
		}
	}

	// 清空关键词
	public void remove(View view) {
		edittext_query.setText("");
	}

	// 重置
	public void reset() {
		// 滚动到指定位置
		myGridView.scrollToPosition(0);

		// The adapter's selection is cleared before the old cell is notified, so that cell rebinds
		// unhighlighted. Only after that does selectedPosition drop to -1.
		adapter.setSelectedPosition(-1);
		adapter.notifyItemChanged(selectedPosition);
		selectedPosition = -1;

		query_remove.setVisibility(View.GONE);
	}

	private int selectedPosition = -1;
}
