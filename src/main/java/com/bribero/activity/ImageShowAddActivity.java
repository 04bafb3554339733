/*
 * Lets the user choose a downloaded font, a photo from the camera or gallery, and a title, then
 * uploads the photo file with those values and offers to share a composed image afterward. The
 * watermark and download switches are loaded from SpUtil in init and written back on every change,
 * so isWatetmark and isDownload always mirror the stored values. A font comes back through
 * onActivityResult under result code 111. A photo goes through the permission dialog, then
 * permissionSuccess, then ImageSelectUtil, and returns to onActivityResult, which fills img_path
 * and bm. submit validates the input before it uploads, and uploadEnd leads to share, which draws
 * on bm.
 */
package com.bribero.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.enums.ResponseState;
import com.bribero.fragment.PermissionDialogFragment;
import com.bribero.util.AlertUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.ImageSelectUtil;
import com.bribero.util.ImageUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 美图上传
 */
public class ImageShowAddActivity extends BaseFragmentActivity {
	// 相册选择图片
	private static final int PHOTO = 0;
	// 照相机
	private static final int CAP = 1;
	
	//水印
	@ViewInject(id=R.id.photoadd_watermark_toggle)
	private ToggleButton photoadd_watermark_toggle;
	//下载
	@ViewInject(id=R.id.photoadd_download_toggle)
	private ToggleButton photoadd_download_toggle;
	
	//是否需要水印
	private boolean isWatetmark=false;
	//是否可以下载
	private boolean isDownload=true;
	private SharedPreferences sp;
	// 字体选择
	@ViewInject(click = "selectFont", id = R.id.photoadd_font_layout)
	private LinearLayout photoadd_font_layout;
	@ViewInject(id = R.id.photoadd_select_font)
	private TextView fontName;
	/**
	 * Set only from the font result in onActivityResult; submit refuses to upload while it is
	 * empty.
	 */
	private String fontpath;

	// 图片选择
	@ViewInject(click = "selectPhoto", id = R.id.photoadd_camera_layout)
	private LinearLayout cameraLayout;
	@ViewInject(id = R.id.photoadd_image)
	private ImageView image;

	// 标题输入
	@ViewInject(id = R.id.photoadd_title)
	private EditText title;

	// 上传
	@ViewInject(id = R.id.photoadd_upload_title)
	private TextView uploadTitle;
	@ViewInject(click = "submit", id = R.id.photoadd_submit)
	private Button submit;
	@ViewInject(id = R.id.screenthos_defaultProgressBar)
	private ProgressBar defaultBar;

	@ViewInject(id = R.id.photoadd_show_image)
	ImageView showImage;
	/**
	 * img_path is the file that gets uploaded and bm is its decoded bitmap; setImage assigns both
	 * together and share reads bm.
	 */
	private String img_path;
	private Bitmap bm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageshow_add);
		FinalActivity.initInjectedView(this);
		init();
	}

	/**
	 * 页面初始化
	 */
	public void init() {
		 // When nothing is stored yet, watermark defaults to off and download defaults to on.
		 if(SpUtil.getInstance(currActivity).read("key_imageshow_watermark", false)){
             	isWatetmark=true;
     			photoadd_watermark_toggle.setToggleOn();
     		}else{
     			isWatetmark=false;
     			photoadd_watermark_toggle.setToggleOff();
     		}
     		
     		if(SpUtil.getInstance(currActivity).read("key_imageshow_download", true)){
             	isDownload=true;
             	photoadd_download_toggle.setToggleOn();
     		}else{
     			isDownload=false;
     			photoadd_download_toggle.setToggleOff();
     		}
     		
     		// Each listener writes to the same key that init reads, so the switch position
     		// persists between visits to this screen.
     		photoadd_watermark_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
     			@Override
     			public void onToggle(boolean on) {
     				isWatetmark=on;
     				SpUtil.getInstance(currActivity).write("key_imageshow_watermark" , on);
     			}
     		});
             
     		photoadd_download_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
     			@Override
     			public void onToggle(boolean on) {
     				isDownload=on;
     				SpUtil.getInstance(currActivity).write("key_imageshow_download" , on);
     			}
     		});
	}

	/**
	 * 上传
	 * 
	 * @param v
	 */
	public void  submit(View v) {
		// The checks run in a fixed order: network, then font, then title, then image; the first
		// one that fails shows a toast and stops the submit.
		if(isOpen()){
			if(StringUtil.isEmpty(fontpath)){
				AlertUtil.toast(ImageShowAddActivity.this, "请您选择所使用的字体");
				return ;
			}
			if(StringUtil.isEmpty(title.getText())){
				AlertUtil.toast(ImageShowAddActivity.this, "您还没说点什么呢");
				return ;
			}
			if(StringUtil.isEmpty(img_path)){
				AlertUtil.toast(ImageShowAddActivity.this, "请您选择所需上传的字体美图");
				return ;
			}
			// Nothing is sent until the user presses confirm; the cancel listener does nothing, so
			// the screen stays as it was.
			DialogUtil.alert(ImageShowAddActivity.this, "重要提示", R.string.message_screenshot_check, "确认", new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showDialog("美图正在上传");
					Map<String, String> map = new HashMap<String, String>();
					map.put("title", title.getText().toString());
					map.put("fontpath", fontpath);
					map.put("phonetype", android.os.Build.MODEL);
					map.put("watetmark", StringUtil.getValue(isWatetmark));
					// Download permission is mapped to 1 when allowed and 2 when not before
					// conversion, while the watermark flag is passed as the boolean itself.
					map.put("isdownload", StringUtil.getValue(isDownload?1:2));
					map.put("cid", LoginUtil.getCidForString(currActivity));
					MyHttpUtil.upload(URLConfig.URL_SCREENSHOT_UPLOAD, new File(img_path), map, new MyHttpUtil.HttpCallBack() {
						@Override
						public void success(String value) {
							closeDialog();
							// Only a successful result reaches uploadEnd. Either lock code shows
							// an alert whose button does nothing, the operated and enough-error
							// codes each get their own toast, and any other code gets the generic
							// upload error.
							JSONUtil.Result result=JSONUtil.getResult(value);
							if (result.success) {
								uploadEnd();
							} else if ((ResponseState.CLIENT_LOCK.code.equals(result.code))
									|| (ResponseState.RESULT_LOCK.code.equals(result.code))) {
								DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.login_lock_alert, R.string.title_success, new View.OnClickListener() {
									public void onClick(View v) {
									}
								});
								return;
							} else if(ResponseState.RESULT_OPERATED.code.equals(result.code)){
								toast(R.string.message_screenshot_have_error);
							}else if(ResponseState.RESULT_ENOUGH_ERROR.code.equals(result.code)){
								toast(R.string.message_screenshot_font_error);
							}else {
								toast(R.string.usersetting_bgimage_upload_error);
							}
						}
						
						@Override
						public void fail(String value) {
							// A transport failure shows the same generic error as an unrecognised
							// result code, and the dialog is closed in both paths.
							toast(R.string.usersetting_bgimage_upload_error);
							closeDialog();
						}
					});
				}
			}, "取消", new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
		}else{
			toast("需网络支持，请打开您的网络环境！");
		}
	}
	
	/**
	 * 上传结束
	 */
	public void uploadEnd(){
		// Once an upload succeeds the button stops responding, so the same image cannot be
		// submitted twice from this screen.
		submit.setClickable(false);
		DialogUtil.alert(this, "美图上传完成！", R.string.message_screenshot_success, "确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		}, "暂不分享", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currActivity.finish();
			}
		});
	}
	
	public void share(){
		try {
			InputStream in = this.getAssets().open("shareicon.png");
			Bitmap bitmap0;
			try {
				bitmap0 = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			// The share icon becomes a square one third as wide as the photo, and the photo's
			// target width is two thirds minus 15 under integer division; for a 900 px wide bm
			// that gives a 300x300 icon and a width of 900/3*2-15 = 585.
			int rate=3;
			int width=bm.getWidth()/rate;
			bitmap0 = ImageUtil.zoomBitmap(bitmap0, width, width);
			int width_screenshot=bm.getWidth()/rate*(rate-1)-15;
			bitmap0=ImageUtil.createShareForIcon(bitmap0, bm, width_screenshot);
			SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };
			UMImage image = new UMImage(this,bitmap0);
			new ShareAction(this).setDisplayList(displaylist).withMedia(image).open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络是否可用
	 * 
	 * @return
	 */
	public boolean isOpen() {
		// Returns true only when there is an active network and it reports itself available; no
		// active network counts as offline.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable()) {
			return true;
		}
		return false;
	}

	// 文本选择
	public void selectFont(View v) {
		// 查询已下载字体
		List<Font> fonts = BaseDAO.getDb(this).findAll(Font.class);
		// The font list comes from the local database; the font dialog opens only when at least
		// one font is stored, and the chosen font is handled in onActivityResult under result code
		// 111.
		if (fonts.isEmpty()) {
			AlertUtil.toast(ImageShowAddActivity.this, "您还没有下载字体哦！！");
		} else {
			forwardBack(FontDialogActivity.class);
		}
	}

	// 图片选择
	public void selectPhoto(View v) {
		// The dialog offers camera or gallery. Each choice asks the base class for the matching
		// permissions and then dismisses the dialog, and a granted permission arrives in
		// permissionSuccess.
		final PermissionDialogFragment dialog = new PermissionDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", "上传图片");
		dialog.setArguments(bundle);
		dialog.show(getSupportFragmentManager(), "mydialog");
		dialog.setPermissionListener(new PermissionDialogFragment.PermissionListener() {
			@Override
			public void cameraClick() {
				permission(new String[] { Manifest.permission.CAMERA }, "上传图片" + StringUtil.getValueById(currActivity, R.string.permission_camera_alert));
				dialog.dismiss();
			}

			@Override
			public void photoClick() {
				permission(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, "上传图片" + StringUtil.getValueById(currActivity, R.string.permission_photo_alert));
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The font result is recognised by its result code alone, whatever the request code, and
		// it is handled before any image result.
		if (resultCode == 111) {
			Font font = (Font) data.getSerializableExtra("font");
			fontName.setText(font.getName());
			fontpath = font.getPath();
			return;
		}
		// 相册相机
		if (PictureConfig.CHOOSE_REQUEST == requestCode) {
			List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
			if (list != null && ! list.isEmpty()) {
				LocalMedia media =	list.get(0);
				setImage(media.getRealPath());
			} else {
				storagePermissionFail();
			}
		}
	}

	public void setImage(String path) {
		// An empty path is ignored, so the previous img_path and bm stay in place.
		if (StringUtil.isEmpty(path)) {
			return;
		}
		img_path = path;
		bm = BitmapFactory.decodeFile(img_path);
		showImage.setImageBitmap(bm);
		showImage.setVisibility(ImageView.VISIBLE);
	}
	
	
	@Override
	protected void permissionSuccess(String permission) {
		// Camera permission opens the camera and write-storage permission opens the gallery with 1
		// as the count; the read-storage permission matches neither branch.
		if(Manifest.permission.CAMERA.equals(permission)) {
			ImageSelectUtil.cameraSelect(this);
		}
		if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
			ImageSelectUtil.imageSelect(this, 1);
		}
	}
}
