/*
 * Lets the logged-in user pick a new profile background picture, preview it and upload it.
 * onCreate binds the annotated views, creates a local directory, and shows the stored avatar,
 * avatar border and background. Tapping the background area or the add button opens a dialog
 * offering camera or album; the chosen option requests permissions, and once they are granted a
 * cropping picker runs whose result under REQUEST_BGIMAGE sets bgImagePath and previews it. submit
 * uploads that file, and on success writes the returned URL into the stored login record before
 * closing.
 */
package com.bribero.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.bean.Consumer;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.fragment.PermissionDialogFragment;
import com.bribero.util.AlertUtil;
import com.bribero.util.Content;
import com.bribero.util.FileUtils;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageSelectUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.PermissionUtil;
import com.bribero.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 更换背景图片
 */
public class ConsumerBgImageActivity extends BaseFragmentActivity {

	// 设计师头像
	@ViewInject(id = R.id.usersetting_headicon)
	private CircularImageView headicon;
	// 设计师头像外边框
	@ViewInject(id = R.id.usersetting_headicon_border)
	private ImageView usersetting_headicon_border;
	// 背景图片
	@ViewInject(id = R.id.bg_image_layout,click = "bgImageSelect")
	private RelativeLayout bg_image_layout;
	// 背景图片添加按钮
	@ViewInject(id = R.id.usersetting_bgimage_add,click = "bgImageSelect")
	private LinearLayout usersetting_bgimage_add;
	// 提交按钮
	@ViewInject(id = R.id.usersetting_submit,click = "submit")
	private TextView usersetting_submit;

	/**
	 * Cropped local path of the picked image; it stays null until onActivityResult gets a
	 * selection, and submit does nothing while it is empty.
	 */
	private String bgImagePath;

	/**
	 * Request code shared by the camera and album pickers, so either source lands in the same
	 * onActivityResult branch.
	 */
	private final int REQUEST_BGIMAGE = 101;
	private PermissionUtil permissionUtil;

	// 设计师信息
	private Consumer consumer;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumer_bgimage);

		// Must run after setContentView so the @ViewInject fields and their click handlers are
		// bound before initView touches them.
		FinalActivity.initInjectedView(this);

		init();
		initView();
	}

	public void init(){
		// 初始化文件目录
		FileUtils file = new FileUtils();
		file.createSDDir("bribero/headicon/");
	}

	public void initView(){
		// 头像
		IconUtil iconUtil = IconUtil.getInstance(this);
		iconUtil.setIcon(this,LoginUtil.getLoginConsumer(this).getIcon(),headicon);
		// 头像边框
		ImageShowUtil.getInstance().showBorder(this,usersetting_headicon_border,LoginUtil.getLoginConsumer(this).getBorderUrl());
		// 背景图片
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(Content.WINDOW_WIDTH, (int)(Content.WINDOW_WIDTH/2.5));
		// The height is the width divided by 2.5 and truncated by the int cast; for example, a
		// 1080 px wide window gives a 432 px tall background area.
		bg_image_layout.setLayoutParams(layoutParams1);
		// 图片
		if(StringUtil.isEmpty(LoginUtil.getLoginConsumer(this).getBgUrl())){
			// With no stored background URL, a bundled default drawable fills the area instead of
			// a loaded image.
			bg_image_layout.setBackgroundResource(R.drawable.bg_profile_consumer_default);
		}else{
			ImageShowUtil.getInstance().showBgImage(this,bg_image_layout,LoginUtil.getLoginConsumer(this).getBgUrl());
		}
	}

	/**
	 * 选择背景图片
	 */
	public void bgImageSelect(View view) {
		final PermissionDialogFragment dialog = new PermissionDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", "更换背景");
		dialog.setArguments(bundle);
		dialog.show(getSupportFragmentManager(), "mydialog");
		dialog.setPermissionListener(new PermissionDialogFragment.PermissionListener() {
			@Override
			public void cameraClick() {
				String alert =  "更换背景" + StringUtil.getValueById(currActivity, R.string.permission_camera_alert);
				// The camera option asks only for CAMERA, and the dialog is dismissed right after
				// the request starts.
				permission(new String[]{
						Manifest.permission.CAMERA
				}, alert);
				dialog.dismiss();
			}

			@Override
			public void photoClick() {
				String alert = "更换背景" + StringUtil.getValueById(currActivity, R.string.permission_photo_alert);
				permission(new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE
				}, alert);
				dialog.dismiss();
			}
		});

	}

	@Override
	protected void permissionSuccess(String permission) {
		if (Manifest.permission.CAMERA.equals(permission)) {
			// 相机
			ImageSelectUtil.cameraSelectForCropAndCompress(currActivity, 5, 2, REQUEST_BGIMAGE);
		}
		// Only CAMERA and WRITE_EXTERNAL_STORAGE open a picker; READ_EXTERNAL_STORAGE, requested
		// together with write, matches neither check, so it does not open the album a second time.
		if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
			// 访问相册
			ImageSelectUtil.imageSelectForCropAndCompress(currActivity, 5, 2, REQUEST_BGIMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_BGIMAGE) {
			List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
			// An empty or missing selection calls storagePermissionFail and returns before
			// super.onActivityResult, so the base class never sees this result.
			if (selectList == null || selectList.isEmpty()) {
				storagePermissionFail();
				return;
			}
			// Only the first item's crop output is kept, and that path is the file submit uploads.
			bgImagePath = selectList.get(0).getCutPath();

			ImageShowUtil.getInstance().showBgImage(this,bg_image_layout,bgImagePath);
		}

		// Results for other request codes are passed on to the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}


	public void submit(View view) {
		// 尚未选择图片
		if (StringUtil.isEmpty(bgImagePath)) {
			return;
		}
		showDialog("正在上传，请稍候...");

		// 通过POST发送消息
		Map<String,String> data = new HashMap<String, String>();
		// The logged-in user's id goes in the "id" form field, and the image is sent as the
		// "image" part.
		data.put("id", LoginUtil.getCidForString(ConsumerBgImageActivity.this));

		MyHttpUtil.upload(URLConfig.URL_UPLOAD_BGIMAGE,"image",new File(bgImagePath), data, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String data) {
				JSONUtil.Result result = JSONUtil.getResult(data);

				closeDialog();
				if(result.success){

					// result.data carries the new background URL; saving it into the login record
					// lets later reads through LoginUtil see the change.
					Consumer loginConsumer = LoginUtil.getLoginConsumer(currActivity);
					loginConsumer.setBgUrl(result.data);
					LoginUtil.updateLoginInfo(currActivity,loginConsumer);

					finish();
				}else{
					// Only the lock code produces a message; any other failure just closes the
					// dialog and leaves the screen open.
					if(ResponseState.RESULT_LOCK.code.equals(result.code)){
						toast(R.string.login_lock_alert);
					}
				}

			}
			@Override
			public void fail(String msg) {
				// On a network failure the progress dialog is closed first, then an error toast is
				// shown.
				closeDialog();
				AlertUtil.toast(ConsumerBgImageActivity.this, R.string.usersetting_bgimage_upload_error);
			}
		});
	}


}
