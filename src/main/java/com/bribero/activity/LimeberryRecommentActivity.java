/*
 * Collects images from the gallery, shows their compressed paths in a three-column grid and, after
 * a confirm dialog, uploads them with cid and type "2". imagePathList is the same list object the
 * adapter displays, so it is changed in place and followed by notifyDataSetChanged rather than
 * replaced. selectList keeps the picked LocalMedia items in the order the paths were built from
 * them. The recommend button hands off entirely to GoodUtil.
 */
package com.bribero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.adapter.ClubMessagePostImageAdapter;
import com.brilevia.plugin.SpaceItemDecoration;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.GoodUtil;
import com.bribero.util.ImageSelectUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.WindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 编辑推荐
 */
public class LimeberryRecommentActivity extends BaseFragmentActivity{

	@ViewInject(click="selectPhoto", id = R.id.photoadd_camera_layout)
	private LinearLayout cameraLayout;
	@ViewInject(id = R.id.photoadd_image)
	private ImageView image;
	@ViewInject(click = "submitClick", id = R.id.photoadd_submit)
	private Button submit;
	@ViewInject(id=R.id.recomment_image_recyclerView)
	private RecyclerView recomment_image_recyclerView;
	private ClubMessagePostImageAdapter adapter;
	private List<LocalMedia> selectList;
	/**
	 * Passed to the adapter in initImage, so it must never be reassigned after that point.
	 */
	private ArrayList<String> imagePathList;
	@ViewInject(id = R.id.photoadd_title)
	private EditText title;
	@ViewInject(id = R.id.photoadd_upload_title)
	private TextView uploadTitle;
	@ViewInject(click = "recommentClick", id = R.id.recomment_submit)
	private Button recomment_submit;
	@ViewInject(id = R.id.screenthos_defaultProgressBar)
	private ProgressBar defaultBar;
	@ViewInject(id = R.id.photoadd_select_font)
	private TextView fontName;
	@ViewInject(id = R.id.photoadd_show_image)
	ImageView showImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limeberry_recomment);
		FinalActivity.initInjectedView(this);
		init();
		initImage();
	}
	public void initImage(){
		imagePathList =new ArrayList<String>();
		selectList=new ArrayList<>();
		MyGridLayoutManager manager = new MyGridLayoutManager(LimeberryRecommentActivity.this, 3);
		recomment_image_recyclerView.setLayoutManager(manager);
		// Item spacing is 5 horizontally and 10 vertically, in width- and height-scaled units.
		recomment_image_recyclerView.addItemDecoration(new SpaceItemDecoration(WindowUtil.getWidthScaleValue(currActivity, 5), WindowUtil.getHeightScaleValue(currActivity, 10), WindowUtil.getWidthScaleValue(currActivity, 5), 0));
		adapter = new ClubMessagePostImageAdapter(imagePathList, this);
		recomment_image_recyclerView.setAdapter(adapter);
		// Removes the same index from selectList, which relies on selectList and imagePathList
		// sharing one order as built in onActivityResult.
		EventUtil.getInstance().setClubImageDeleteImageListener(new EventUtil.ClubImageDeleteImageListener() {
			@Override
			public void delete(int position) {
				selectList.remove(position);
			}
		});
	}
	public void init() {
	}

	/**
	 * 提交
	 * 
	 * @param v
	 */
	public void submitClick(View v) {
		DialogUtil.alert(LimeberryRecommentActivity.this, R.string.title_system_alert, R.string.market_recomment_submit_alert,R.string.title_success, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		},R.string.cancel);
	}
	public void submit() {
		// An empty selection is rejected before the button is disabled or any dialog appears.
		if (imagePathList.isEmpty()){
			toast(R.string.no_images);
			return;
		}
		// The button stays disabled until one of the callbacks answers, which blocks a second
		// upload while one is in flight.
		submit.setEnabled(false);
		submit.setClickable(false);
		showDialog("正在提交，请稍候");
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", LoginUtil.getCidForString(currActivity));
		map.put("type", "2");
		MyHttpUtil.uploadFiles(LimeberryRecommentActivity.this, URLConfig.URL_TASK_RECOMMENT_SAVE,  map,imagePathList, new MyHttpUtil.HttpCallBack() {
			@Override
			public void success(String value) {
				closeDialog();
				JSONUtil.Result result=JSONUtil.getResult(value);
				// The result checks are separate ifs: success shows a toast and finishes, the
				// operated and enough-error codes each add their own toast, and the button is
				// re-enabled afterwards in every case.
				if (result.success) {
					toast(R.string.market_recomment_success);
					finish();
				}
				if(ResponseState.RESULT_OPERATED.code.equals(result.code)){
					toast(R.string.market_recomment_state_end);
				}
				if(ResponseState.RESULT_ENOUGH_ERROR.code.equals(result.code)){
					toast(R.string.market_recomment_state_wait);
				}
				submit.setEnabled(true);
				submit.setClickable(true);
				closeDialog();
			}
			
			@Override
			public void fail(String value) {
				toast(R.string.usersetting_bgimage_upload_error);
				closeDialog();
				submit.setEnabled(true);
				submit.setClickable(true);
			}
		});
	}
	public void selectPhoto(View v) {
		permission(R.string.permission_upload_image_alert);
	}
	@Override
	protected void permissionSuccess(String permission) {
		// Any granted permission opens the gallery with 3 as the count.
		ImageSelectUtil.imageSelect(LimeberryRecommentActivity.this,3);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null or empty result keeps the previous selection. Otherwise the grid is rebuilt
		// entirely from the new picks, so choosing 2 images after an earlier 3 leaves 2 paths.
		if (requestCode == PictureConfig.CHOOSE_REQUEST) {
			List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
			if (list != null && ! list.isEmpty()) {
				selectList = list;
			} else {
				storagePermissionFail();
				return;
			}
			imagePathList.clear();
			adapter.notifyDataSetChanged();
			for (LocalMedia localMedia : selectList) {
				imagePathList.add(ImageSelectUtil.getCompressPath(localMedia));
			}
			adapter.notifyDataSetChanged();
		} 
	}
	public void recommentClick(View v){
		GoodUtil.limeberryGood(this);
	}
}
