/*
 * Shows a two-column grid of head icons fetched page by page from the server, and lets a logged-in
 * user start a new head icon from a camera shot or a gallery picture. initListView sets up the
 * grid and footer, then calls loadData. loadData posts the cid, the current page and the start and
 * step pair picked once in init, appends each non-empty page to list, and tells the adapter which
 * range was inserted. An empty page turns load-more off. For a new icon, selectPhoto opens a
 * permission dialog, permissionSuccess opens a crop selector, and onActivityResult passes the
 * cropped file to EditImageActivity with request code 15.
 */
package com.bribero.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONArray;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bribero.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.adapter.ClubMessageHeadiconAdapter;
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
import java.util.Random;
import java.util.UUID;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DesignHeadiconMainActivity extends BaseFragmentActivity {
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Each click value names a public method taking a View, which FinalActivity.initInjectedView
     * binds as the click handler; back, flourish and selectPhoto below match these names.
     */
    @ViewInject(id = R.id.back,click = "back")
    private ImageView back;

    @ViewInject(id = R.id.design_headicon_flourish,click = "flourish")
    private ImageView design_headicon_flourish;

    @ViewInject(id = R.id.design_headicon_title_create_button,click = "selectPhoto")
    private Button design_headicon_title_create_button;
    private ClubMessageHeadiconAdapter clubMessageHeadiconAdapter;
    /**
     * Grows only by appending in loadData; notifyAdapter reports changes by comparing its size
     * with startPosition.
     */
    private List<ConsumerHeadicon> list;
    /**
     * Starts at 1 and advances only after a non-empty page, so a failed or rejected request is
     * retried with the same page number.
     */
    private int currentPage = 1;
    /**
     * Index where the items of the current request begin; 0 makes notifyAdapter redraw the whole
     * grid.
     */
    private int startPosition = 0;
    private PermissionUtil permissionUtil;
    /**
     * Drawn once in init and sent unchanged with every page request, so all pages in one visit
     * share the same pair.
     */
    private int start,step;
    private Random random = new Random();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_headicon_main);
        // Must run after setContentView so the injected ids resolve, and before initListView,
        // which uses recyclerView and smartRefreshLayout.
        FinalActivity.initInjectedView(this);
        init();
        initView();
        initListView();
    }

    public void initView() {
    }

    public void init(){
        FileUtils file = new FileUtils();
        file.createSDDir("bribero/headicon/");
        permissionUtil = new PermissionUtil(this);
        // Random.nextInt excludes its bound, so start is 0 to 7 and step is 0 to 23.
        start = random.nextInt(8);
        step = random.nextInt(24);
    }

    public void initListView() {
        list = new ArrayList<>();
        MyGridLayoutManager manager = new MyGridLayoutManager(this,2);
        recyclerView.setLayoutManager(manager);
        clubMessageHeadiconAdapter = new ClubMessageHeadiconAdapter(this,list);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//关闭局部刷新动画
        recyclerView.setAdapter(clubMessageHeadiconAdapter);
        // Converts 5 dp to pixels for both spacing arguments of the item decoration.
        recyclerView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this,5),UIUtils.dp2px(this,5)));

        // Pull-to-refresh is off, so only the footer load-more and the direct call below run
        // loadData.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(this)
                .setAnimatingColor(getResources().getColor(R.color.page_title_bg_color))
                .setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        loadData();
    }

    public void loadData(){
        // Records the size before the request so the new items' range is known. Example: with 20
        // items loaded and 20 more returned, notifyAdapter calls notifyItemRangeInserted(20, 20).
        startPosition = list.size();
        Map<String,String> param = new HashMap<>();
        param.put("cid", LoginUtil.getCidForString(this));
        param.put("page", String.valueOf(currentPage));
        param.put("start",StringUtil.getValue(start));
        param.put("step",StringUtil.getValue(step));
        MyHttpUtil.post(this, URLConfig.URL_CONSUMER_HEADICON_LIST_DEMO, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                // Stops the footer animation on every success response, including a rejected
                // result or an empty page.
                smartRefreshLayout.finishLoadMore();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    List<ConsumerHeadicon> l = JSONArray.parseArray(result.data, ConsumerHeadicon.class);
                    if(l != null && !l.isEmpty()){
                        list.addAll(l);
                        notifyAdapter();
                        // Moves startPosition to the new end so the next page's range starts after
                        // these items.
                        startPosition = list.size();
                        currentPage++;
                    }else{
                        // A null or empty page means no more data. A result with success false
                        // takes neither branch and leaves load-more on.
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                // True only when no page has loaded yet. The empty grid is redrawn and load-more
                // is switched off, so the footer does not keep requesting.
                if((currentPage == 1) && list.isEmpty()){
                    notifyAdapter();
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void fail(String data) {
                // On failure the list and page number stay as they are, so the next load-more asks
                // for the same page.
                smartRefreshLayout.finishLoadMore();
                closeDialog();
            }
        });
    }

    /**
     * 选择图片
     */
    public void selectPhoto(View view) {
        // A user who is not logged in is sent to LoginActivity and never sees the dialog.
        if (LoginUtil.isNotLogin(this)) {
            forward(LoginActivity.class);
            return;
        }

        PermissionDialogFragment dialog = new PermissionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "头像制作");
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "mydialog");

        // Each choice passes its permission set and an alert text to the base class's permission
        // method, then dismisses the dialog.
        dialog.setPermissionListener(new PermissionDialogFragment.PermissionListener() {
            @Override
            public void cameraClick() {
                permission(new String[]{Manifest.permission.CAMERA}, "头像制作"+ StringUtil.getValueById(currActivity, R.string.permission_camera_alert));
                dialog.dismiss();
            }

            @Override
            public void photoClick() {
                permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, "头像制作"+ StringUtil.getValueById(currActivity, R.string.permission_photo_alert));
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void permissionSuccess(String permission) {
        // Only CAMERA and WRITE_EXTERNAL_STORAGE start a selector; READ_EXTERNAL_STORAGE,
        // requested with WRITE in the gallery flow, matches neither branch.
        if (Manifest.permission.CAMERA.equals(permission)) {
            ImageSelectUtil.cameraSelectForCrop(this, 1, 1);
        }

        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            ImageSelectUtil.imageSelectForCrop(this, 1, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code CHOOSE_REQUEST is handled here. A missing or empty selection goes to
        // storagePermissionFail.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> images = PictureSelector.obtainSelectorList(data);
            if (images == null || images.isEmpty()) {
                storagePermissionFail();
                return;
            }
            LocalMedia media = images.get(0);
            // Uses the cropped file's path from the first selected item.
            String path = media.getCutPath();

            String imagePath = FileUtils.SDPATH;
            // A random UUID name makes each edit write a new file under bribero/temp/.
            String name = String.valueOf(UUID.randomUUID());
            Intent it = new Intent(currActivity, EditImageActivity.class);
            it.putExtra("file_path", path);
            it.putExtra("extra_output", imagePath+"bribero/temp/"+ name + ".png");
            it.putExtra("from", 2);
            startActivityForResult(it, 15);
        }
        // super runs for every request code, including CHOOSE_REQUEST.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to permissionUtil, the instance created in init.
        permissionUtil.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    private void notifyAdapter() {
        // A zero startPosition means the list was empty before this load. Example: the first page
        // of 10 gives a full redraw, and a second page of 10 inserts positions 10 to 19.
        if (startPosition <= 0) {
            clubMessageHeadiconAdapter.notifyDataSetChanged();
        } else {
            clubMessageHeadiconAdapter.notifyItemRangeInserted(startPosition, list.size() - startPosition);
        }
    }

    public void back(View view) {
        finish();
    }

    public void flourish(View view) {
        // Same login gate as selectPhoto, before FlourishActivity opens.
        if (LoginUtil.isNotLogin(this)) {
            forward(LoginActivity.class);
            return;
        }
        forward(FlourishActivity.class);
    }
}
