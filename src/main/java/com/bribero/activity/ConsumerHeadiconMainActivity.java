/*
 * Lists the user's own made avatars in a two-column grid that loads page by page, lets the user
 * delete one, and starts making a new one. Making goes from a camera-or-gallery dialog, through a
 * permission request, to an image selector cropping at 1:1. The cropped file is then handed to an
 * image editor that writes a PNG under bribero/temp/. When the editor returns, the list is
 * reloaded from page 1. The list, currentPage and startPosition are shared by loading, deleting
 * and reloading, and reloadData resets them before calling loadData again.
 */
package com.bribero.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.adapter.ConsumerHeadiconAdapter;
import com.bribero.bean.ConsumerHeadicon;
import com.bribero.config.URLConfig;
import com.bribero.fragment.PermissionDialogFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.util.FileUtils;
import com.bribero.util.ImageSelectUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.PermissionUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 头像制作首页
 */
public class ConsumerHeadiconMainActivity extends BaseFragmentActivity {

	@ViewInject(id=R.id.refreshLayout)
	private SmartRefreshLayout smartRefreshLayout;
	
	@ViewInject(id = R.id.recyclerView)
	private RecyclerView recyclerView;
	
	private ConsumerHeadiconAdapter consumerHeadiconAdapter;
	
	@ViewInject(click = "back", id = R.id.back)
	private ImageView back;
	
	@ViewInject(click="selectPhoto", id = R.id.consumer_headicon_title_create_button)
	private Button consumer_headicon_title_create_button;
	
	private List<ConsumerHeadicon> list;
	
	private int currentPage = 1;
	
	private int startPosition = 0;
	
	private PermissionUtil permissionUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headicon_main);
		// Binds the @ViewInject fields and their click methods; it has to run after setContentView
		// and before any method touches those views.
		FinalActivity.initInjectedView(this);
		init();
		initView();
		initListView();
	}
	
	public void init() {
		new FileUtils();
		// Prepares the bribero/headicon/ directory before any image is picked or edited.
		FileUtils.createSDDir("bribero/headicon/");
		// Kept so that permission results can be handed back to it in onRequestPermissionsResult.
		permissionUtil = new PermissionUtil(this);
	}
	
	
	public void initView() {
		
	}
	
	public void initListView() {
		this.list = new ArrayList<ConsumerHeadicon>();
		MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 2);
		recyclerView.setLayoutManager(gridLayoutManager);
		// The delete callback receives both the item and its adapter position, which
		// deleteHeadicon uses to remove the row.
		consumerHeadiconAdapter = new ConsumerHeadiconAdapter(this, list, new ConsumerHeadiconAdapter.DeleteEvent() {
			
			@Override
			public void delete(ConsumerHeadicon consumerHeadicon, int position) {
				deleteHeadicon(consumerHeadicon, position);
			}
		});
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		recyclerView.setAdapter(consumerHeadiconAdapter);
		
		RecyclerViewWelcomeFontSpace decoration = new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this, 5), UIUtils.dp2px(this, 5));
		recyclerView.addItemDecoration(decoration);
		
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Any scroll state change closes the adapter's open item toolbar so it does not
				// stay over a moving row.
				consumerHeadiconAdapter.closeToolbar();
			}
			
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		
		smartRefreshLayout.setEnableRefresh(false);
		smartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(getResources().getColor(R.color.page_title_bg_color)).setSpinnerStyle(SpinnerStyle.Scale));
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				loadData();
			}
		});
		loadData();
	}

	/**
	 * 获取列表数据
	 */
	public void loadData() {
		// Same paging scheme as the border screen: startPosition marks where new rows start, and
		// currentPage only advances after a non-empty page.
		startPosition = list.size();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", LoginUtil.getCidForString(this));
		params.put("page", String.valueOf(currentPage));
		MyHttpUtil.post(this, URLConfig.URL_CONSUMER_HEADICON_LIST, params, new MyHttpUtil.HttpCallBack() {
			
			@Override
			public void success(String result) {
				// Finished first here, so the footer stops even if parsing the result goes wrong.
				smartRefreshLayout.finishLoadMore();
				JSONUtil.Result jsonResult = JSONUtil.getResult(result);
				if(jsonResult.success) {
					List<ConsumerHeadicon> tempList = JSONArray.parseArray(jsonResult.data, ConsumerHeadicon.class);
					if(tempList != null && !tempList.isEmpty()) {
						list.addAll(tempList);
						notifyAdapter();
						startPosition = list.size();
						currentPage++;
					}else {
						smartRefreshLayout.setEnableLoadMore(false);
					}
				}
				// No page ever added (empty first page or unsuccessful response): refresh once for
				// the empty state and stop load-more.
				if(currentPage == 1 && list.isEmpty()) {
					notifyAdapter();
					smartRefreshLayout.setEnableLoadMore(false);
				}
			}
			
			@Override
			public void fail(String result) {
				smartRefreshLayout.finishLoadMore();
				closeDialog();
			}
		});
	}
	
	
	public void selectPhoto(View v) {
		PermissionDialogFragment dialog = new PermissionDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", "头像制作");
	    dialog.setArguments(bundle);
		dialog.show(getSupportFragmentManager(), "mydialog");
		dialog.setPermissionListener(new PermissionDialogFragment.PermissionListener() {
			
			@Override
			public void cameraClick() {
				// The permission result arrives in permissionSuccess, which opens the camera.
				permission(new String[] { Manifest.permission.CAMERA }, "头像制作"+StringUtil.getValueById(currActivity, R.string.permission_camera_alert));
				dialog.dismiss();
			}

			@Override
			public void photoClick() {
				permission(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, "头像制作"+StringUtil.getValueById(currActivity, R.string.permission_photo_alert));
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void permissionSuccess(String permission) {
		// Two separate checks: camera opens the camera crop and write storage opens the gallery
		// crop, both at a 1:1 ratio; read storage alone starts nothing.
		if (Manifest.permission.CAMERA.equals(permission)) {
			ImageSelectUtil.cameraSelectForCrop(this, 1, 1);
		}
		if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
			ImageSelectUtil.imageSelectForCrop(this, 1, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked in either case, so the outcome depends only on what the
		// selector data holds or on the editor returning.
		switch (requestCode) {
		// picture selector result
		case PictureConfig.CHOOSE_REQUEST:
		    List<LocalMedia> mSelectList = PictureSelector.obtainSelectorList(data);
		    if(mSelectList != null && !mSelectList.isEmpty()) {
			    // The cropped file's path is what the editor gets as input, not the original
			    // photo.
			    String path = mSelectList.get(0).getCutPath();
			    String mSavePath = FileUtils.SDPATH;
				// A random UUID name keeps each edited PNG under bribero/temp/ from
				// overwriting an earlier one.
				String imageName = String.valueOf(UUID.randomUUID());
				Intent newIntent = new Intent(currActivity, EditImageActivity.class);
				newIntent.putExtra("file_path", path);
				newIntent.putExtra("extra_output",
						mSavePath + "bribero/temp/" + imageName + ".png");
				// Request code 15 brings control back to the case 15 branch below.
				startActivityForResult(newIntent, 15);
		    }else {
		    	// An empty selection is reported as a storage permission failure and returns
		    	// before super.onActivityResult is called.
		    	storagePermissionFail();
		    	return;
		    }
		    break;
		// image editor result
		case 15:
			// Reloads on any return from the editor so a newly saved avatar shows up.
			reloadData();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	private void notifyAdapter() {
		if(startPosition <= 0) {
			consumerHeadiconAdapter.notifyDataSetChanged();
		}else {
			consumerHeadiconAdapter.notifyItemRangeInserted(startPosition, list.size()-startPosition);
		}
	}
	
	/**
	 * The row is removed locally only after the server reports success; on failure the grid stays
	 * unchanged.
	 */
	public void deleteHeadicon(ConsumerHeadicon consumerHeadicon, final int position) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", StringUtil.getValue(consumerHeadicon.getId()));
		MyHttpUtil.post(this, URLConfig.URL_CONSUMER_HEADICON_DELETE, params, new MyHttpUtil.HttpCallBack() {
			
			@Override
			public void success(String result) {
				JSONUtil.Result jsonResult = JSONUtil.getResult(result);
				if(jsonResult.success) {
					list.remove(position);
					consumerHeadiconAdapter.notifyItemRemoved(position);
					// Rows after the removed one are rebound so their positions match the list
					// again.
					consumerHeadiconAdapter.notifyItemRangeChanged(position, list.size()-position);
				}
			}
			
			@Override
			public void fail(String result) {
				closeDialog();
			}
		});
	}
	
	/**
	 * Starts the list over from page 1, as used after the editor returns.
	 */
	private void reloadData() {
		// The old size is read before clearing so that notifyItemRangeRemoved covers every old
		// row.
		int len = list.size();
		// With startPosition 0 the next loadData fills the grid through notifyDataSetChanged.
		startPosition = 0;
		currentPage = 1;
		list.clear();
		consumerHeadiconAdapter.notifyItemRangeRemoved(0, len);
		// Load-more may have been switched off at the end of the old data, so it is turned back on
		// for the fresh pages.
		smartRefreshLayout.setEnableLoadMore(true);
		loadData();
	}

	public void back(View view) {
		finish();
	}

}
