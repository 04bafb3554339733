/*
 * Creates a club topic, or edits one passed in as the "topic" extra, with an optional background
 * image. init fills the form and the notice text for whichever mode applies. The image flow runs
 * imageAddClick's dialog, then a permission request, then permissionSuccess opening the picker,
 * and finally onActivityResult storing the cropped path in bgImagePath. submit sends edit mode to
 * update and create mode to save. Both check login, non-empty fields and the keyword filter, then
 * choose a plain post or a file upload depending on bgImagePath. Responses go to submitSuccess or
 * updateSuccess, which close the progress dialog, refresh the my-topic listener if one is set, and
 * finish on success.
 */
package com.brilevia.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilevia.bean.ClubTopic;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.bean.Consumer;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.fragment.PermissionDialogFragment;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.ImageSelectUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.KeywordFilter;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 添加话题页面
 */
public class ClubTopicAddActivity extends BaseFragmentActivity {

	@ViewInject(id = R.id.topic_add_title)
	private EditText topic_add_title;

	@ViewInject(id = R.id.topic_add_remark)
	private EditText topic_add_remark;

	@ViewInject(click = "imageAddClick", id = R.id.topic_add_refresh)
	private ImageView topic_add_refresh;

	@ViewInject(click = "back", id = R.id.back)
	private ImageView back;

	@ViewInject(click = "imageDeleteClick", id = R.id.topic_add_close)
	private ImageView topic_add_close;

	@ViewInject(id = R.id.topic_add_image)
	private ImageView topic_add_image;

	@ViewInject(id = R.id.topic_add_image_layout)
	private RelativeLayout topic_add_image_layout;

	@ViewInject(id = R.id.topic_add_image_menu_layout)
	private LinearLayout topic_add_image_menu_layout;

	@ViewInject(id = R.id.topic_add_alert_info)
	private TextView topic_add_alert_info;

	@ViewInject(click = "imageAddClick", id = R.id.topic_add_image_add)
	private TextView topic_add_image_add;

	@ViewInject(click = "submit", id = R.id.topic_add_submit)
	private Button topic_add_submit;

	private KeywordFilter filter;// 关键字过滤

	/**
	 * Local path of the cropped background. When it is null or empty, the request goes to the
	 * endpoint without upload.
	 */
	private String bgImagePath;

	/**
	 * Non-null only when the screen was opened with a "topic" extra. It selects edit mode in
	 * submit and supplies the id sent by update.
	 */
	private ClubTopic topic;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_add);
		FinalActivity.initInjectedView(this);
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		filter = KeywordFilter.getInstance(this);
		StringBuilder builder = new StringBuilder();
		// In edit mode the existing image is shown from its URL, but bgImagePath stays null. An
		// update without a new pick therefore uses the plain endpoint and sends no image.
		if(this.getIntent().getSerializableExtra("topic")!=null){
			topic = (ClubTopic) this.getIntent().getSerializableExtra("topic");
			topic_add_title.setText(topic.getName());
			topic_add_remark.setText(topic.getRemark());
			topic_add_image_layout.setVisibility(View.VISIBLE);
			topic_add_image_menu_layout.setVisibility(View.VISIBLE);
			topic_add_image_add.setVisibility(View.GONE);
			ImageShowUtil.getInstance().show(this,topic_add_image,topic.getBgUrl());
			builder.append("* 话题只允许修改一次，请谨慎操作");
		}else{
			builder.append("* 还可以创建");
			// The remaining count comes from the cached login consumer, which submitSuccess lowers
			// after each successful create.
			builder.append(LoginUtil.getLoginConsumer(this).getTopicCount());
			builder.append("个话题\n");
			builder.append("* 话题创建后将无法删除，请谨慎操作");
		}
		topic_add_alert_info.setText(builder.toString());
	}

	/**
	 * 图片添加
	 * @param view
	 */
	public void imageAddClick(View view) {
		final PermissionDialogFragment dialog = new PermissionDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title",
				"上传话题背景");
		dialog.setArguments(bundle);
		dialog.show(getSupportFragmentManager(), "mydialog");
		// Each choice only requests permissions and closes the dialog. The picker itself opens
		// later, from permissionSuccess, once the permission is granted.
		dialog.setPermissionListener(new PermissionDialogFragment.PermissionListener() {
			public void cameraClick() {
				permission(
						new String[] { Manifest.permission.CAMERA },
						"上传话题背景"
								+ StringUtil
										.getValueById(currActivity,
												R.string.permission_camera_alert));
				dialog.dismiss();
			}

			public void photoClick() {
				permission(
						new String[] {
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE },
						"上传话题背景"
								+ StringUtil
										.getValueById(currActivity,
												R.string.permission_photo_alert));
				dialog.dismiss();
			}
		});
	}

	/**
	 * 权限申请成功
	 * @param permission 权限名
     */
	@Override
	protected void permissionSuccess(String permission) {
		// Two independent checks: a camera grant opens capture, and a write-storage grant opens
		// the gallery. A grant of read storage alone opens nothing. Both paths pass the same two
		// numeric arguments.
		if (Manifest.permission.CAMERA.equals(permission)) {
			ImageSelectUtil.cameraSelectForCropAndCompress(this, 5,
					2);
		}

		if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
			ImageSelectUtil.imageSelectForCropAndCompress(currActivity, 5,
					2);
		}
	}

	/**
	 * 返回时处理响应事件
	 * @param requestCode 请求码
	 * @param resultCode 结果码
	 * @param data 返回数据
     */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Handles the image selection result. A cancelled pick changes nothing. An empty or missing
		// selection after a confirmed pick is treated as a storage permission failure, and super
		// is skipped for that case.
		case PictureConfig.CHOOSE_REQUEST:
			if (resultCode != RESULT_OK) {
				break;
			}
			// 图片选择结果回调
			List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
			// Returning here skips the super call, so the base class never sees this result.
			if (selectList == null || selectList.isEmpty()) {
				// 权限失败
				storagePermissionFail();
				return;
			} else {
				// 显示话题背景
				topic_add_image_layout.setVisibility(View.VISIBLE);
				topic_add_image_menu_layout.setVisibility(View.VISIBLE);
				// Only the first selected item is used, and the cropped path is stored rather than
				// the original file.
				bgImagePath = selectList.get(0).getCutPath();
				ImageShowUtil.getInstance().show(currActivity, topic_add_image,
						bgImagePath);
				topic_add_image_add.setVisibility(View.GONE);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 图片删除
	 * @param view
     */
	public void imageDeleteClick(View view) {
		// Hides the preview and clears the path, so the next submit uses the endpoint without
		// upload, even in edit mode.
		topic_add_image_layout.setVisibility(View.GONE);
		topic_add_image_menu_layout.setVisibility(View.GONE);
		topic_add_image_add.setVisibility(View.VISIBLE);
		bgImagePath = null;
	}

	/**
	 * 提交
	 * @param view
     */
	public void submit(View view) {
		if(topic!=null){
			update();
		}else{
			save();
		}
	}

	/**
	 * 保存
	 */
	public void save(){
		// This check and all the validations below are repeated in update. A change to one should
		// be copied to the other.
		if(LoginUtil.isNotLogin(this)){
			forward(LoginActivity.class);
			return;
		}
		if (StringUtil.isEmpty(topic_add_title.getText())) {
			toast(R.string.topic_add_title_alert);
			return;
		}
		if (StringUtil.isEmpty(topic_add_remark.getText())) {
			toast(R.string.topic_add_remark_alert);
			return;
		}
		// A non-empty return means a filtered word was found, and that text is shown in the toast.
		// The title is checked before the remark, so only the first hit is reported.
		String title_alert = filter.isContentKeyWords(topic_add_title.getText()
				.toString());
		// 自动监测关键字
		if (StringUtil.isNotEmpty(title_alert)) {
			toast(getResources().getString(R.string.topic_add_alert_title)
					+ "：" + title_alert);
			return;
		}
		String remark_alert = filter.isContentKeyWords(topic_add_remark
				.getText().toString());
		if (StringUtil.isNotEmpty(remark_alert)) {
			toast(getResources().getString(R.string.topic_add_alert_remark)
					+ "：" + remark_alert);
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("name", StringUtil.getValue(topic_add_title.getText()));
		params.put("remark", StringUtil.getValue(topic_add_remark.getText()));
		params.put("cid", LoginUtil.getCidForString(this));
		// The progress dialog stays open until closeDialog runs, either in a fail callback or in
		// submitSuccess.
		showDialog("正在提交，请稍候");
		if(StringUtil.isEmpty(bgImagePath)){
			MyHttpUtil.post(this, URLConfig.URL_CLUB_TOPIC_SAVE, params,
					new MyHttpUtil.HttpCallBack() {
						public void success(String json) {
							submitSuccess(json);
						}

						public void fail(String msg) {
							closeDialog();
							LogUtil.w(msg);
						}
					});
		}else {
			MyHttpUtil.uploadFile(this, URLConfig.URL_CLUB_TOPIC_SAVE_AND_UPLOAD, params, bgImagePath, new MyHttpUtil.HttpCallBack() {
				public void success(String json) {
					submitSuccess(json);
				}

				public void fail(String msg) {
					closeDialog();
					LogUtil.w(msg);
				}
			});
		}
	}

	/**
	 * 修改
	 */
	public void update(){
		if(LoginUtil.isNotLogin(this)){
			forward(LoginActivity.class);
			return;
		}
		if (StringUtil.isEmpty(topic_add_title.getText())) {
			toast(R.string.topic_add_title_alert);
			return;
		}
		if (StringUtil.isEmpty(topic_add_remark.getText())) {
			toast(R.string.topic_add_remark_alert);
			return;
		}
		String title_alert = filter.isContentKeyWords(topic_add_title.getText()
				.toString());
		// 自动监测关键字
		if (StringUtil.isNotEmpty(title_alert)) {
			toast(getResources().getString(R.string.topic_add_alert_title)
					+ "：" + title_alert);
			return;
		}
		String remark_alert = filter.isContentKeyWords(topic_add_remark
				.getText().toString());
		if (StringUtil.isNotEmpty(remark_alert)) {
			toast(getResources().getString(R.string.topic_add_alert_remark)
					+ "：" + remark_alert);
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		// Update sends the existing topic id along with the same name, remark and cid fields that
		// save sends.
		params.put("id", StringUtil.getValue(topic.getId()));
		params.put("name", StringUtil.getValue(topic_add_title.getText()));
		params.put("remark", StringUtil.getValue(topic_add_remark.getText()));
		params.put("cid", LoginUtil.getCidForString(this));
		showDialog("正在提交，请稍候");
		if(StringUtil.isEmpty(bgImagePath)){
			MyHttpUtil.post(this, URLConfig.URL_CLUB_TOPIC_UPDATE, params,
					new MyHttpUtil.HttpCallBack() {
						public void success(String json) {
							updateSuccess(json);
						}

						public void fail(String msg) {
							closeDialog();
							LogUtil.w(msg);
						}
					});
		}else {
			MyHttpUtil.uploadFile(this, URLConfig.URL_CLUB_TOPIC_UPDATE_AND_UPLOAD, params, bgImagePath, new MyHttpUtil.HttpCallBack() {
				public void success(String json) {
					updateSuccess(json);
				}

				public void fail(String msg) {
					closeDialog();
					LogUtil.w(msg);
				}
			});
		}
	}

	/**
	 * 请求返回
	 * @param json 返回JSON
     */
	private void submitSuccess(String json) {
		closeDialog();
		JSONUtil.Result result = JSONUtil.getResult(json);
		if (result.success) {
			// The topic handed back is built from the form fields and the new id parsed from
			// result.data. No background URL is set on it. The caller receives it with result code
			// 12.
			ClubTopic topic = new ClubTopic();
			topic.setId(NumberUtil.getLongValue(result.data));
			topic.setName(StringUtil.getValue(topic_add_title.getText()));
			topic.setRemark(StringUtil.getValue(topic_add_remark.getText()));
			topic.setCid(LoginUtil.getCidForLong(this));
			Intent intent = new Intent();
			intent.putExtra("topic",topic);
			setResult(12,intent);
			Consumer loginConsumer = LoginUtil.getLoginConsumer(currActivity);
			// The decrement is clamped at zero. For example, a count of 3 becomes 2, and a count
			// of 0 stays 0. The new value is then saved back through updateLoginInfo.
			loginConsumer.setTopicCount(loginConsumer.getTopicCount()-1<0?0:loginConsumer.getTopicCount()-1);
			LoginUtil.updateLoginInfo(currActivity,loginConsumer);
			if(EventUtil.getInstance().myTopicEvent!=null){
				EventUtil.getInstance().myTopicEvent.refersh();
			}
			finish();
		}
		// The remaining checks map the response code to a message. Each matching branch shows its
		// message and returns, and a code that matches none shows nothing.
		if (ResponseState.FAIL.code.equals(result.code)) {
			// 提交失败
			toast(R.string.post_topic_error_alert);
			return;
		}
		if (ResponseState.RESULT_OPERATED.code.equals(result.code)) {
			toast(R.string.post_topic_operated);
			return;
		}
		if (ResponseState.RESULT_ENOUGH_ERROR.code.equals(result.code)) {
			toast(R.string.post_topic_count_error);
			return;
		}
		// Either lock code shows an alert whose click handler does nothing.
		if (ResponseState.CLIENT_LOCK.code.equals(result.code)
				|| ResponseState.RESULT_LOCK.code.equals(result.code)) {
			// 用户与手机已锁定
			DialogUtil.alert(currActivity, R.string.title_system_alert,
					R.string.login_lock_alert, R.string.title_success,
					new View.OnClickListener() {
						public void onClick(View v) {
						}
					});
			return;
		}
	}

	/**
	 * 更新返回
	 * @param json 返回JSON
     */
	public void updateSuccess(String json) {
		closeDialog();
		JSONUtil.Result result = JSONUtil.getResult(json);
		if(result.success){
			toast(R.string.successfully);
			// On success a toast is shown and the list listener is refreshed. Unlike save, nothing
			// is handed back through setResult.
			if(EventUtil.getInstance().myTopicEvent!=null){
				EventUtil.getInstance().myTopicEvent.refersh();
			}
			finish();
		}
		if (ResponseState.FAIL.code.equals(result.code)) {
			// 提交失败
			toast(R.string.post_topic_error_alert);
			return;
		}
		// The same code that save reports as a topic-count error is reported here with the
		// update-specific message.
		if (ResponseState.RESULT_ENOUGH_ERROR.code.equals(result.code)) {
			toast(R.string.post_topic_update_error);
			return;
		}
	}

	/**
	 * 返回按钮
	 * @param view
     */
	public void back(View view) {
		finish();
	}
}
