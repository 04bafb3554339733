/*
 * Serves as a base AppCompatActivity that subclasses extend to get shared lifecycle wiring,
 * navigation helpers, storage-permission requests, sharing through the Umeng ShareAction panel, a
 * progress dialog, keyboard and status-bar control, and emoji insertion into an EditText. onCreate
 * registers the activity in BaseActivity.activityList, and onDestroy removes it again. onCreate
 * also builds the PermissionUtil and MyProgressDialog that later helpers depend on, so those
 * helpers belong after onCreate. Permission results come back through onRequestPermissionsResult
 * into PermissionUtil, which ends in the overridable permissionSuccess or permissionFail hooks.
 * Activity results with data are passed down recursively to every attached fragment and its
 * children.
 */
package com.bribero.activity.base;

import android.Manifest.permission;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.brilevia.plugin.MyImageSpan;
import com.bribero.activity.MainActivity;
import com.bribero.activity.R;
import com.bribero.bean.Font;
import com.bribero.bean.ImageShow;
import com.bribero.enums.RequestCode;
import com.bribero.plugin.MyProgressDialog;
import com.bribero.util.AESUtil;
import com.bribero.util.AlertUtil;
import com.bribero.util.Content;
import com.bribero.util.DeviceUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.ImageUtil;
import com.bribero.util.PermissionUtil;
import com.bribero.util.PermissionUtil.ResultEvent;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.VersionUtil;
import com.bribero.util.status.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragmentActivity extends AppCompatActivity {
	/**
	 * Points at this same activity once onCreate runs; the anonymous listeners below use it as
	 * their Context.
	 */
	protected Activity currActivity;
	/**
	 * Codes 11 to 14 that subclasses can exchange through forwardForResult and result.
	 */
	protected final int RESULT_IMAGESHOW_FOLLOW = 11;
	protected final int RESULT_TOPIC_ADD = 12;
	protected final int RESULT_FONT_AUTHOR_APPLY = 13;
	protected final int RESULT_DRAFT = 14;
	/** 请求权限 */
	private PermissionUtil permissionUtil;
	/**
	 * Created in onCreate; the dialog helpers below check it for null, so they do nothing if
	 * called earlier.
	 */
	public MyProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currActivity = this;
		// Registered in the shared list so code holding BaseActivity.activityList can reach this
		// activity; onDestroy takes it out.
		BaseActivity.activityList.add(this);
		StatusBarUtil.setStatusBarColorForResource(currActivity, R.color.status_bg_color);
		permissionUtil = new PermissionUtil(this);
		dialog = MyProgressDialog.createDialog(this);
	}

	/**
	 * 全屏显示
	 */
	protected void fullWindow() {
		// requestWindowFeature has to run before setContentView, so a subclass must call this
		// before inflating its layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
			.FLAG_FULLSCREEN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计页面统计
		MobclickAgent.onResume(this);

		// Looked up on every resume, so any layout with a view whose id is back gets a
		// finish-on-click handler; layouts without one return null and are skipped.
		ImageView back = (ImageView) findViewById(R.id.back);
		if(back != null) {
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removed before the superclass teardown runs.
		BaseActivity.activityList.remove(this);
		super.onDestroy();
	}

	/**
	 * 跳转
	 *
	 * @param toClass
	 */
	protected void forward(Class<?> toClass) {
		startActivity(new Intent(this, toClass));
	}

	/**
	 * 跳转
	 *
	 * @param toClass
	 * @param extras
	 */
	protected void forward(Class<?> toClass, Bundle extras) {
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setClass(this, toClass);
		startActivity(intent);
	}

	/**
	 * 跳转并且结束自己
	 *
	 * @param toClass
	 */
	protected void forwardFinish(Class<?> toClass) {
		startActivity(new Intent(this, toClass));
		finish();
	}

	// 跳转并使用回调
	protected void forwardForResult(Class<?> toClass, int requestCode) {
		Intent intent = new Intent(this, toClass);
		startActivityForResult(intent, requestCode);
	}

	protected void forwardForResult(Class<?> toClass, Bundle extras, int requestCode) {
		Intent intent = new Intent(this, toClass).putExtras(extras);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转
	 *
	 * @param toClass
	 */
	protected void forwardBack(Class<?> toClass) {
		// Uses request code 0, so the reply reaches onActivityResult with requestCode 0 and, if it
		// carries data, is passed on to the fragments.
		startActivityForResult(new Intent(this, toClass), 0);
	}

	/**
	 * 跳转并且结束自己
	 *
	 * @param toClass
	 * @param extras
	 */
	protected void forwardFinish(Class<?> toClass, Bundle extras) {
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setClass(this, toClass);
		startActivity(intent);
		finish();
	}

	/**
	 * 回调父页面
	 *
	 * @param intent
	 * @param resultCode
	 */
	protected void result(Intent intent, int resultCode) {
		// Sets the result before finishing so the calling activity receives resultCode and intent
		// in its onActivityResult.
		setResult(resultCode, intent);
		finish();
	}

	/**
	 * 请求reject错误
	 *
	 * @param e
	 */
	public void error(Throwable e) {
		// Only connection failures produce a toast; other Throwable types show no message.
		if(e instanceof ConnectException) {
			AlertUtil.toast(currActivity, R.string.alert_internet_error);
		}
	}

	/**
	 * 弹出信息
	 *
	 * @param msg
	 */
	public void toast(String msg) {
		AlertUtil.toast(currActivity, msg);
	}

	public void toast(int resId) {
		AlertUtil.toast(currActivity, resId);
	}

	/**
	 * 回调处理数据，并且递归子页面
	 *
	 * @param fragment
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
		// Depth-first: the fragment gets the result first, then each non-null child from its child
		// FragmentManager in turn, so a fragment nested two levels deep sees the same requestCode,
		// resultCode and data.
		fragment.onActivityResult(requestCode, resultCode, data);

		List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
		if(childFragment != null) {
			for(Fragment childFrag : childFragment) {
				if(childFrag != null) {
					handleResult(childFrag, requestCode, resultCode, data);
				}
			}
		}
	}

	protected void hideStatusBar() {
		// Below API 19 the status bar cannot be made translucent, so nothing is changed.
		if(VERSION.SDK_INT < VERSION_CODES.KITKAT) {
			return;
		}

		Window window = getWindow();
		// On API 21 and later, the translucent flag is cleared so the window can draw the bar
		// background itself. The layout flags are OR-ed onto the existing visibility bits, which
		// keeps them, and the content extends under a transparent status bar.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//    SYSTEM_UI_FLAG_LAYOUT_STABLE：使布局稳定
			//    SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN：使内容不隐藏状态栏
			int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			int states = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | flag;
			window.getDecorView().setSystemUiVisibility(states); // 布局不可改变大小
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		else {
			// API 19 and 20 have no status-bar colour call, so the translucent flag is used
			// instead.
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * 隐藏键盘
	 */
	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so the keyboard hides whichever view in the window
		// has focus.
		imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 显示键盘
	 * @param view
	 */
	protected void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	/**
	 * 分享图片
	 * @param imagePath
	 */
	public void share(String imagePath) {
		try {
			// The image path goes straight to UMImage; any exception from building the media or
			// opening the panel is printed and the share is dropped.
			UMImage thumb = new UMImage(currActivity, imagePath);
			SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
			new ShareAction(this).
				//配置分享平台参数
								   setDisplayList(displaylist).
								   withMedia(thumb).open();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 申请权限
	 * @param messageId
	 */
	public void permission(int messageId) {
		// Resolves the string resource and delegates to the String overload.
		this.permission(StringUtil.getValueById(this, messageId));
	}

	public void permission(String message) {
		// Always asks for both storage permissions under request code 1, and on success reports
		// WRITE_EXTERNAL_STORAGE to permissionSuccess.
		String[] permissions = {
			permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE};
		permissionUtil.requestPermission(permissions, 1, new ResultEvent() {

			@Override
			public void success(int requestCode) {
				// Matches the code passed to requestPermission above; any other code does nothing.
				if(1 == requestCode) {
					// 创建基础文件夹
					new FileUtils().createBaseFolder(currActivity);
					// 请求成功
					permissionSuccess(permission.WRITE_EXTERNAL_STORAGE);
				}
			}

			@Override
			public void fail(int requestCode) {
				permissionFail();
			}

			// Treated the same as a grant: the base folder is created and permissionSuccess fires.
			@Override
			public void other() {
				// 创建基础文件夹
				new FileUtils().createBaseFolder(currActivity);
				// 低版本，请求成功
				permissionSuccess(permission.WRITE_EXTERNAL_STORAGE);
			}

		}, message);
	}

	/**
	 * 申请权限
	 * @param permissions
	 * @param messageId
	 */
	public void permission(String[] permissions, int messageId) {
		this.permission(permissions, StringUtil.getValueById(this, messageId));
	}

	public void permission(final String[] permissions, String message) {
		// Same flow as the storage overload, but permissionSuccess receives permissions[0], so the
		// array must hold at least one entry.
		permissionUtil.requestPermission(permissions, 1, new ResultEvent() {

			@Override
			public void success(int requestCode) {
				if(1 == requestCode) {
					// 创建基础文件夹
					new FileUtils().createBaseFolder(currActivity);
					// 请求成功
					permissionSuccess(permissions[0]);
				}
			}

			@Override
			public void fail(int requestCode) {
				permissionFail();
			}

			@Override
			public void other() {
				// 创建基础文件夹
				new FileUtils().createBaseFolder(currActivity);
				// 低版本，请求成功
				permissionSuccess(permissions[0]);
			}

		}, message);
	}

	/**
	 * Empty hook; subclasses override it to continue once access is granted.
	 */
	protected void permissionSuccess(String permission) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Must be forwarded so PermissionUtil can match the result to the ResultEvent passed to
		// requestPermission.
		permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 请求权限失败
	 */
	protected void permissionFail() {
		// Shows an alert whose confirm button opens the system settings so the user can grant the
		// permission by hand; the second button uses R.string.cancel.
		DialogUtil.alert(this, R.string.title_system_alert, R.string.permission_error_alert, R.string
				.title_success,
			new OnClickListener() {

				@Override
				public void onClick(View view) {
					// 提醒打开权限
					Intent open = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					// On API 21 and later the settings screen targets this package through a
					// package: URI; older versions open the general application settings list
					// instead.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						open.setData(Uri.parse("package:" + getPackageName()));
						open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					else {
						open.setAction(Settings.ACTION_APPLICATION_SETTINGS);
					}
					startActivity(open);
				}
			}, R.string.cancel);
	}

	/**
	 * 存储请求权限失败，且有提示已经禁止了权限
	 */
	protected void storagePermissionFail() {
		// Acts only on API 28 (P) or lower, and requests both storage permissions only when
		// lacksPermission reports that one is missing.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) { // Version Code 28
			if(permissionUtil.lacksPermission(new String[] {
				permission.WRITE_EXTERNAL_STORAGE,
				permission.READ_EXTERNAL_STORAGE})) {
				this.permission(
					new String[] {
						permission.WRITE_EXTERNAL_STORAGE,
						permission.READ_EXTERNAL_STORAGE}, R.string.permission_store_error_alert);
			}
		}
	}

	/**
	 * 处理回调，并分发给所有子页面
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent returns here, so fragments never receive a result without data.
		if(data == null) {
			return;
		}
		/*
		 * Android Data权限赋值
		 */
		if(requestCode == RequestCode.ANDROID_DATA.code) {
			// 是否已经和请求相匹配
			Uri uri = data.getData();
			if(uri != null) {
				getContentResolver().takePersistableUriPermission(uri,
					(data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)));
				return;
			}
		}
		FragmentManager fragManager = this.getSupportFragmentManager();
		// getFragments is read again on each pass, and null entries are skipped.
		for(int i = 0; i < fragManager.getFragments().size(); i++) {
			Fragment currentFrag = fragManager.getFragments().get(i);
			if(currentFrag != null) {
				handleResult(currentFrag, requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 分享字体
	 * @param font
	 */
	public void share(Font font) {
		try {
			// The font id is AES-encrypted and URL-encoded into the token query parameter, for
			// example BASE_URL + external/share?token=<encoded cipher text>.
			String token = AESUtil.aesEncrypt(String.valueOf(font.getId()), "YOUR_SHARE_TOKEN_KEY");
			StringBuilder urlBuilder = new StringBuilder(Content.BASE_URL);
			urlBuilder.append("external/share?token=").append(URLEncoder.encode(token, "utf-8"));
			UMWeb web = new UMWeb(urlBuilder.toString());
			// The title is the fixed prefix followed by the font name; the thumbnail is the app
			// icon and the description is fixed.
			web.setTitle("字体美化大师推荐-" + font.getName());//标题
			//图标
			UMImage umImage = new UMImage(this, R.drawable.icon);
			web.setThumb(umImage);
			web.setDescription("告别一成不变的呆板，让您的手机彰显个性，华丽变身吧！");//描述

			SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
			new ShareAction(this).
				//配置分享平台参数
									  setDisplayList(displaylist).
									  withMedia(web).open();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享图片
	 * @param imageShow
	 */
	public void shareImage(ImageShow imageShow) {
		try {
			String token = AESUtil.aesEncrypt(String.valueOf(imageShow.getId()), "YOUR_SHARE_TOKEN_KEY");
			StringBuilder urlBuilder = new StringBuilder(Content.BASE_URL);
			// Same token scheme as the font share, but pointed at the external/shareimage path
			// with the image id.
			urlBuilder.append("external/shareimage?token=").append(URLEncoder.encode(token, "utf-8"));
			UMWeb web = new UMWeb(urlBuilder.toString());
			StringBuilder titleBuilder = new StringBuilder("字体美化大师推荐");
			// The author nickname is added only when it is not empty, giving the prefix followed
			// by ―Name的作品; otherwise the title is the prefix alone.
			if(!StringUtil.isEmpty(imageShow.getNikename())) {
				titleBuilder.append("―").append(imageShow.getNikename()).append("的作品");
			}

			web.setTitle(titleBuilder.toString());//标题
			//图标
			UMImage umImage = new UMImage(this, R.drawable.icon);
			web.setThumb(umImage);
			web.setDescription("告别一成不变的呆板，让您的手机彰显个性，华丽变身吧！");//描述

			SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
			new ShareAction(this).
				//配置分享平台参数
									  setDisplayList(displaylist).
									  withMedia(web).open();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户交互动画指引页
	 *
	 * @param label
	 * @param highLightView
	 * @param layoutResId
	 * @param onChangedListener
	 */
	protected void guide(String label, View highLightView, int layoutResId, final OnGuideChangedListener
		onChangedListener) {
		// Builds a single-page guide that highlights highLightView over the guide background
		// colour using layoutResId. The wrapper listener forwards show and remove events only when
		// a listener was given, so onChangedListener may be null.
		NewbieGuide.with(this)
				   .setLabel(label)
				   .addGuidePage(
					   GuidePage.newInstance()
								.setBackgroundColor(getResources().getColor(R.color.guide_bg_color))
								.addHighLight(highLightView)
								.setLayoutRes(layoutResId)
				   )
				   .setOnGuideChangedListener(new OnGuideChangedListener() {

					   @Override
					   public void onShowed(Controller controller) {
						   if(onChangedListener != null) {
							   onChangedListener.onShowed(controller);
						   }
					   }

					   @Override
					   public void onRemoved(Controller controller) {
						   if(onChangedListener != null) {
							   onChangedListener.onRemoved(controller);
						   }
					   }
				   })
				   .show();
	}

	// 进度条
	public void showDialog(String msg) {
		// Does nothing if the dialog is already showing, so a second call does not replace the
		// text; updateDialogConent does that.
		if(dialog != null && !dialog.isShowing()) {
			dialog.setMessage(msg);
			dialog.show();
		}
	}

	public void updateDialogConent(String msg) {
		if(dialog != null && dialog.isShowing()) {
			// Updates only while visible; a hidden dialog keeps its old message.
			dialog.updateMessage(msg);
		}
	}

	public void closeDialog() {
		// Any exception from dismiss is swallowed, so callers need no guard.
		try {
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch(Exception e) {
			// nothing
		}
	}

	public boolean isDialogShowing() {
		// A missing dialog counts as not showing.
		if(dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

	public void setDialogMessage(String message) {
		if(dialog != null) {
			dialog.setMessage(message);
		}
	}

	/**
	 * 获取设备信息JSON
	 * @return
	 */
	protected String getDeviceInfo() {
		// Collects build properties, the IP from DeviceUtil and the app version name into a map
		// and serializes it with fastjson; the keys are sent exactly as written, including
		// fubgerprint.
		Map<String, Object> infoMap = new HashMap<>();
		// 硬件序列号
		infoMap.put("deviceSerial", Build.SERIAL);
		// 设备的唯一标识。由设备的多个信息拼接合成。
		infoMap.put("fubgerprint", Build.FINGERPRINT);
		// 设备ip
		infoMap.put("deviceIP", DeviceUtil.getIPAddress(this));
		// 生产商
		infoMap.put("manufacturer", Build.MANUFACTURER);
		// 主板名称
		infoMap.put("deviceBoard", Build.BOARD);
		// 设备名称
		infoMap.put("deviceName", Build.DEVICE);
		// 版本名称
		infoMap.put("version", VersionUtil.getVersionName(this));
		return JSONObject.toJSONString(infoMap);
	}

	/**
	 * 设置表情符号
	 * @param fileName
	 * @param edit
	 */
	protected void setEmoji(String fileName, EditText edit, int width, int height) {
		InputStream is = null;
		try {
			is = getAssets().open("emoji/" + fileName);
		} catch(IOException e) {
			e.printStackTrace();
		}
		StringBuilder nameBuilder = new StringBuilder();
		// The placeholder text is the file name without its extension in brackets, so smile.png
		// becomes [smile]; the image span covers that whole text.
		nameBuilder.append("[").append(fileName.substring(0, fileName.lastIndexOf("."))).append("]");
		Bitmap bitmap = ImageUtil.createByInput(is);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		drawable.setBounds(0, 0, UIUtils.dp2px(this, 20f), UIUtils.dp2px(this, 20f));
		MyImageSpan span = new MyImageSpan(drawable);
		SpannableStringBuilder spannableString = new SpannableStringBuilder(nameBuilder.toString());
		spannableString.setSpan(span, 0, nameBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// getSelectionStart returns -1 when there is no selection, and that sends the emoji to the
		// end.
		int cursor = edit.getSelectionStart(); // 当前光标
		Editable editable = edit.getEditableText();
		// 光标不在已有文字中时追加到末尾
		if(cursor < 0 || cursor >= editable.length()) {
			editable.append(spannableString);
		}
		else {
			editable.insert(cursor, spannableString);
		}
		edit.setText(editable);
		//设置好光标位置
		edit.setSelection(cursor + spannableString.length());
	}

	/**
	 * 通知添加点击关闭行为
	 */
	public void notifyClose() {
		// With no parent extra the activity just closes. With parent main it opens MainActivity
		// and closes. Any other value leaves the activity open.
		if(this.getIntent().getStringExtra("parent") == null) {
			finish();
			return;
		}
		if("main".equals(this.getIntent().getStringExtra("parent"))) {
			this.forwardFinish(MainActivity.class);
		}
	}

	/**
	 * 复制到剪贴板
	 * @param str
	 */
	public void copy(String str) {
		ClipboardManager clip = (ClipboardManager) currActivity
			.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip has a null label; the toast confirms the copy to the user.
		clip.setPrimaryClip(ClipData.newPlainText(null, str));
		AlertUtil.toast(currActivity, R.string.copy_success);
	}

}
