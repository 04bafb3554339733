/*
 * Upgrade prompt built on the platform DialogFragment, filled from the arguments remark,
 * versionName, path, id and versionCode. The upgrade button asks for storage permissions. On a
 * grant with code 1, or on the other() path, it shows the progress bar, hides the button and
 * downloads the apk to a UUID-named file under SDPATH + "bribero/temp/". After a download, it
 * reports the upgrade count, stores versionCode and the file path in SpUtil, hands the file to
 * installApk and dismisses. show and dismiss are overridden so both commit even after the state is
 * saved.
 */
package com.bribero.fragment;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribero.activity.R;
import com.bribero.config.URLConfig;
import com.bribero.plugin.CustomProgressBar;
import com.bribero.util.AlertUtil;
import com.bribero.util.DownFileUtils;
import com.bribero.util.FileUtils;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.PermissionUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.WindowUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 升级窗口
 */
public class UpgradeDialogFragment extends DialogFragment{
	
	private Button close;
	private Button up;
	private TextView versionName;
	private TextView content;
	private LinearLayout messageLayout;
	private PopupWindow popupWindow;
	private Context context;
	private DownFileUtils downFileUtils;
	private CustomProgressBar bar;
	private Bundle bundle;
	//权限帮助类
	private PermissionUtil permissionUtil;
	
	 /**
	  * The framework needs this empty public constructor to recreate the dialog; all data comes
	  * through arguments.
	  */
	 public UpgradeDialogFragment() {
     }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_upgrade, container);
		//去除标题
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		//去除背景
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// The bundle is kept for the click and download callbacks, which read "path", "id" and
		// "versionCode" from it later.
		bundle = getArguments();
		context = getContext();
		permissionUtil = new PermissionUtil(getContext());

		init(view);
		return view;
	}
	
	public void init(View view) {
		downFileUtils = new DownFileUtils(getActivity());
		//升级内容
		content = (TextView) view.findViewById(R.id.upgrade_content);
		content.setText(bundle.getString("remark"));
		//升级版本号
		versionName = (TextView) view.findViewById(R.id.upgrade_versionName);
		versionName.setText("新版本号：" + bundle.getString("versionName"));
		//关闭
		close = (Button) view.findViewById(R.id.upgrade_close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		up = (Button) view.findViewById(R.id.upgrade_up);
		up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 获取权限
				String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

				// Request code 1 is passed here and checked again in success; fail does nothing,
				// so the upgrade button stays visible.
				permissionUtil.requestPermission(permissions, 1, new PermissionUtil.ResultEvent() {
					@Override
					public void success(int code) {
						//保存至SD卡
						if (1 == code) {
							FileUtils fileUtils = new FileUtils();
							fileUtils.createBaseFolder(getContext());

							// bar is looked up at the end of init, before any click can reach this
							// callback.
							bar.setVisibility(View.VISIBLE);
							// 改变
							bar.setState(102);

							up.setVisibility(View.GONE);

							downloadUpgrade(bundle.getString("path"));
						}
					}

					@Override
					public void fail(int code) {

					}

					@Override
					public void other() {
						// Same UI change and download as the success path, but without creating
						// the base folder.
						bar.setVisibility(View.VISIBLE);
						// 改变
						bar.setState(102);

						up.setVisibility(View.GONE);

						downloadUpgrade(bundle.getString("path"));
					}
				}, R.string.permission_upgrade_alert);
			}
		});
		bar = (CustomProgressBar) view.findViewById(R.id.newview_bar);
	}
	
	/**
	 * 下载升级包
	 * @param path 路径
	 */
	public void downloadUpgrade(String path) {
		// 创建临时目录
		StringBuilder sb = new StringBuilder(FileUtils.SDPATH);
		sb.append("bribero/");
		sb.append("temp/");
		
		// A random UUID file name keeps each download from overwriting an earlier one in the temp
		// folder.
		String uuid = UUID.randomUUID().toString();
		String fileName = uuid+".apk";
		
		MyHttpUtil.download(path, sb.toString(), fileName, new MyHttpUtil.HttpDownloadBack() {
			@Override
			public void success(File apkFile) {
				
				//完成，改变ui
				bar.setState(104);

				// 次数记录
				Map<String, String> params = new HashMap<>();
				params.put("id", bundle.getString("id"));
				// The download count is reported by a post with no callback, so its result does
				// not affect the install.
				MyHttpUtil.post(getActivity(), URLConfig.URL_UPGRADE_NUM, params);
				//把版本号存到本地
				SpUtil.getInstance(context).write("versionCode", bundle.getInt("versionCode"));
				// The versionCode and the absolute path of the downloaded apk are stored locally.
				SpUtil.getInstance(context).write("path", apkFile.getAbsolutePath());

				// sb now ends with fileName, giving the full temp path that is passed along with
				// apkFile.
				DownFileUtils.installApk(getContext(), sb.append(fileName).toString(), apkFile);
				//关闭对话框
				dismiss();
			}
			
			@Override
			public void fail(String message) {
				// A failed download shows a toast and closes the dialog, with no retry.
				AlertUtil.toast(context, "升级文件下载失败");
				//关闭对话框
				dismiss();
			}
			
			@Override
			public void process(float r, long all, int readFileSize) {
				// The bar's maximum is 100, and the r value from the download callback is passed
				// through as the progress.
				bar.setMax(100);
				bar.setProgress(r);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		//为了效果，手动设置宽高
		Dialog dialog = getDialog();
		//弹窗
		Window window = dialog.getWindow();
		// The width comes from WindowUtil scaling 600; the window's current height is kept.
		window.setLayout(WindowUtil.getWidthScaleValue(getActivity(), 600), dialog.getWindow().getAttributes().height);
		//去除遮罩层
		WindowManager.LayoutParams params = window.getAttributes();
		// A dimAmount of 0 removes the dark layer behind the dialog.
		params.dimAmount = 0.0f;
		window.setAttributes(params);
	}

	@Override
	public void show(FragmentManager manager, String tag) {

		// Any exception from this reflection step is printed and ignored, so the transaction below
		// always runs.
		try {
			Class DialogFragmentClass = Class.forName("androidx.core.app.DialogFragment");

			Object object = DialogFragmentClass.getConstructor().newInstance();

			Field mDismissed = DialogFragmentClass.getDeclaredField(" mDismissed");
			mDismissed.setAccessible(true);
			mDismissed.set(object, false);

			Field mShownByMe = DialogFragmentClass.getDeclaredField("mShownByMe");
			mShownByMe.setAccessible(true);
			mShownByMe.set(object, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// commitAllowingStateLoss lets show run after the host has saved its state without
		// throwing IllegalStateException.
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(this, tag);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void dismiss() {
		// Dismissal also allows state loss, so download callbacks that finish after
		// onSaveInstanceState can still close the dialog.
		dismissAllowingStateLoss();
	}
}
