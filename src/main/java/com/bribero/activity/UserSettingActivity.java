/*
 * Lets the logged-in user change their head icon, nickname and signature, starting from the values
 * held in the cached login consumer from LoginUtil. The photo path runs in this order: selectPhoto
 * shows a dialog, the base class asks for permissions, permissionSuccess opens the camera or
 * gallery picker with cropping, onActivityResult takes the cropped file path, and upload sends it.
 * The text path runs through submit, which validates the nickname, skips the request when nothing
 * changed, and otherwise posts the new values. Each successful reply writes the new values back
 * into the cached consumer, so other screens reading LoginUtil see them.
 */
package com.bribero.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.bean.Consumer;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.fragment.PermissionDialogFragment;
import com.bribero.util.AlertUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageSelectUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.KeywordFilter;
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

public class UserSettingActivity extends BaseFragmentActivity {

	/**
	 * Obtained in init; submit rejects any nickname in which this filter finds a listed word.
	 */
	private KeywordFilter filter;

	/**
	 * The avatar image and the text next to it both open the same photo-source dialog.
	 */
	@ViewInject(id = R.id.usersetting_headicon, click = "selectPhoto")
	private CircularImageView headicon;
	@ViewInject(id = R.id.clientsetting_update_icon, click = "selectPhoto")
	private TextView clientsetting_update_icon;
	@ViewInject(id = R.id.consumer_nickname)
	private EditText nickname;
	@ViewInject(id = R.id.consumer_sign)
	private EditText consumer_sign;
	@ViewInject(id = R.id.usersetting_bgimage_layout)
	private RelativeLayout usersetting_bgimage_layout;
	/**
	 * Tapping this runs submit, which validates the text fields and then saves them or closes the
	 * screen.
	 */
	@ViewInject(id = R.id.usersetting_submit, click = "submit")
	private TextView usersetting_submit;

	@ViewInject(id = R.id.back, click = "back")
	private ImageView back;

	private String iconPath;
	private PermissionUtil permissionUtil;
	private Consumer consumer;
	private final int REQUEST_BGIMAGE = 101;

	// 文件保存的uri路径
	private Uri photoURI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initInjectedView resolves the annotated ids, and initView
		// reads those injected views, so it must run after injection.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usersetting);
		FinalActivity.initInjectedView(this);
		init();
		initView();
	}

	public void init() {
		FileUtils fileUtils = new FileUtils();
		// Creates the "bribero/headicon/" directory through FileUtils before any photo can be
		// chosen.
		fileUtils.createSDDir("bribero/headicon/");
		permissionUtil = new PermissionUtil(this);
		filter = KeywordFilter.getInstance(this);
	}

	public void initView(){
		// The avatar, nickname and signature each come from the cached login consumer, not from a
		// server request.
		IconUtil.getInstance(UserSettingActivity.this)
				.setIcon(this, LoginUtil.getLoginConsumer(this).getIcon(), headicon);
		nickname.setText(LoginUtil.getLoginConsumer(this).getNikename());
		consumer_sign.setText(LoginUtil.getLoginConsumer(this).getSign());
	}

	public void selectPhoto(View v) {
		// The dialog only offers the two sources; the real work starts in the listener once the
		// base class grants the chosen permission.
		final PermissionDialogFragment dialog = new PermissionDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", "更换头像");
		dialog.setArguments(bundle);
		dialog.show(getSupportFragmentManager(), "mydialog");
		dialog.setPermissionListener(new PermissionDialogFragment.PermissionListener() {
			@Override
			public void photoClick() {
				// The gallery path asks for both storage permissions; permissionSuccess reacts to
				// the WRITE_EXTERNAL_STORAGE action.
				permission(new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE }, "更换头像" + StringUtil.getValueById(currActivity, R.string.permission_photo_alert));
				dialog.dismiss();
			}

			@Override
			public void cameraClick() {
				// The camera path asks for CAMERA, which permissionSuccess maps to the camera
				// picker.
				permission(new String[]{ Manifest.permission.CAMERA }, "更换头像" + StringUtil.getValueById(currActivity, R.string.permission_camera_alert));
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 图片选择器的请求码
		if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK){
			// Only the first selected item is used, and its cut path is the cropped file that
			// upload sends.
			List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
			if(selectList!=null && !selectList.isEmpty()){
				// 图片选择结果回调
				upload(selectList.get(0).getCutPath());
			}else {
				// An OK result with no selection is handled by the base class's storage-permission
				// failure handler.
				storagePermissionFail();
			}
		}
		// Reached for every request code, including CHOOSE_REQUEST.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void permissionSuccess(String action) {
		// The action is the granted permission string; the two checks are independent, and each
		// picker is started with 1 and 1 as its last arguments.
		if(Manifest.permission.CAMERA.equals(action)){
			ImageSelectUtil.cameraSelectForCropAndCompress(UserSettingActivity.this, 1, 1);
		}
		if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(action)){
			ImageSelectUtil.imageSelectForCropAndCompress(UserSettingActivity.this, 1, 1);
		}
	}

	/**
	 * An empty path shows an error toast and sends nothing. Otherwise the file goes out as the
	 * "headicon" part, with the user id as a form field.
	 */
	public void upload(String filePath) {
		if(StringUtil.isEmpty(filePath)){
			toast(R.string.headicon_path_error);
			return ;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", LoginUtil.getCidForString(this));
		MyHttpUtil.upload(URLConfig.URL_UPLOAD_HEADICON, "headicon", new File(filePath), params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String json) {
				JSONUtil.Result result = JSONUtil.getResult(json);
				// On success, result.data holds the new icon value, which is stored in the cached
				// consumer and then loaded into the avatar view.
				if (result.success) {
					Consumer consumer = LoginUtil.getLoginConsumer(currActivity);
					consumer.setIcon(result.data);
					// 更新登录者缓存数据
					LoginUtil.updateLoginInfo(currActivity, consumer);
					IconUtil.getInstance(currActivity).setIcon(currActivity, result.data, headicon);
					AlertUtil.toast(UserSettingActivity.this, R.string.headicon_reset_success);
				} else {
					// A RESULT_LOCK code gets the account-locked message; any other failure or
					// network error gets the generic icon error.
					if (ResponseState.RESULT_LOCK.code.equals(result.code)) {
						toast(R.string.login_lock_alert);
					} else {
						AlertUtil.toast(UserSettingActivity.this, R.string.headicon_reset_error);
					}
				}
			}

			@Override
			public void fail(String msg) {
				AlertUtil.toast(UserSettingActivity.this, R.string.headicon_reset_error);
			}
		});
	}

	/**
	 * Emptiness is checked on the trimmed text, but the filter and the request use the untrimmed
	 * text. So "   " is rejected, while " Tom " is sent with its spaces.
	 */
	public void submit(View view) {
		if (StringUtil.isEmpty(nickname.getText().toString().trim())) {
			AlertUtil.toast(UserSettingActivity.this, "您还没有填写昵称");
			return;
		}
		// 判断昵称是否包含敏感词
		String filtered = filter.isContentKeyWords(nickname.getText().toString());
		// A non-empty return is the matched word, which is shown after the alert text.
		if (StringUtil.isNotEmpty(filtered)) {
			toast(getResources().getString(R.string.post_alert_content) + "：" + filtered);
			return;
		}

		// If nickname and signature each equal the cached values, the screen closes
		// without any request.
		final String nikenameStr = nickname.getText().toString();
		final String signStr = consumer_sign.getText().toString();
		if(nikenameStr.equals(LoginUtil.getLoginConsumer(this).getNikename())
				&& signStr.equals(LoginUtil.getLoginConsumer(this).getSign())){
			currActivity.finish();
			return;
		}

		// Both fields are sent even if only one changed, together with the user id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", LoginUtil.getCidForString(this));
		params.put("nikename", nikenameStr);
		params.put("sign", signStr);
		MyHttpUtil.post(UserSettingActivity.this, URLConfig.URL_CONSUMER_UPDATE, params, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String json) {
				JSONUtil.Result result = JSONUtil.getResult(json);
				if (result.success) {
					Consumer consumer = LoginUtil.getLoginConsumer(currActivity);
					// The cache is filled from the values that were sent with the request.
					consumer.setNikename(nikenameStr);
					consumer.setSign(signStr);
					// 更新登录者缓存数据
					LoginUtil.updateLoginInfo(currActivity, consumer);
					currActivity.finish();
				} else {
					// As in upload, a locked account gets its own message. Other failures leave
					// the screen open so the user can retry.
					if (ResponseState.RESULT_LOCK.code.equals(result.code)) {
						toast(R.string.login_lock_alert);
					} else {
						AlertUtil.toast(currActivity, R.string.usersetting_update_error);
					}
				}
			}

			@Override
			public void fail(String msg) {
				AlertUtil.toast(currActivity, R.string.usersetting_update_error);
			}
		});
	}

	/**
	 * Closes the screen without saving anything typed.
	 */
	public void back(View view){
		finish();
	}

}
