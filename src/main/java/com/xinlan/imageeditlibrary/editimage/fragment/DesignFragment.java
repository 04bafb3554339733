/*
 * Shows a grid of AI style examples fetched from the server, lets the user pick one, and uploads
 * the image at path so the server can create a new image in that style. onShow switches the host
 * activity into mode 8 and records the main bitmap as currentBitmap. A successful upload downloads
 * the returned image through Glide and stores it in both currentBitmap and fliterBit.
 * appDesignImage then commits it to the activity when it differs by reference from the main
 * bitmap, and backToMain restores the activity's main view and scaling. path must be set through
 * newInstance or setFilePath before create is clicked.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.bribero.activity.R;
import com.bribero.adapter.AiImageDemoAdapter;
import com.bribero.bean.AiImageDemo;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.util.AlertUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DesignFragment extends BaseEditFragment{

    @ViewInject(id = R.id.aiimagedemo_recycleview)
    private RecyclerView aiimagedemo_recycleview;

    /**
     * The click attribute routes taps on this button to create(View) by name, so renaming that
     * method breaks the binding.
     */
    @ViewInject(id = R.id.aiimagedemo_create,click = "create")
    private Button create;

    private AiImageDemoAdapter aiImageDemoAdapter;
    private List<AiImageDemo> list;
    /**
     * Example the user last tapped in the grid. It stays null until a tap, and create checks for
     * that before uploading.
     */
    private AiImageDemo aiImageDemo;

    public static final String TAG = DesignFragment.class.getName();

    public static final int INDEX = 2;

    private View mainView;

    private String[] fliters;
    /**
     * currentBitmap holds what the editor shows for this mode and fliterBit holds the result to
     * commit. appDesignImage compares currentBitmap with the main bitmap by reference to decide
     * whether anything changed.
     */
    private Bitmap currentBitmap;
    private Bitmap fliterBit;

    private int startPosition;

    private String path;//当前待处理的图片地址

    /**
     * The path is stored directly on the instance rather than in the arguments Bundle, so a
     * fragment recreated by the system starts with path null until setFilePath is called.
     */
    public static DesignFragment newInstance(String path){
        DesignFragment fragment = new DesignFragment();
        fragment.path = path;
        return fragment;
    }

    /**
     * 设置处理的图片地址
     * @param path 地址
     */
    public void setFilePath(String path){
        this.path = path;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against
        // container.
        mainView = inflater.inflate(R.layout.fragment_edit_aiimagedemo, null);
        // Fills the @ViewInject fields and wires the click handlers from mainView. The recycler
        // and button are null before this runs.
        FinalActivity.initInjectedView(this, mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The grid and its network load are set up before onShow, once the activity's views exist.
        initListView();
        this.onShow();
    }

    @Override
    public void onShow() {
        // Mode 8 marks this panel as active in the host activity, and backToMain sets it back to
        // 0.
        activity.mode = 8;
        // Resets the baseline that appDesignImage compares against, so reopening the panel without
        // a new result commits nothing.
        activity.mDesignFragment.setCurrentBitmap(activity.getMainBit());
        activity.mainImage.setImageBitmap(activity.getMainBit());
        activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // Zoom stays off while the panel is open, and backToMain turns it back on.
        activity.mainImage.setScaleEnabled(false);
        activity.bannerFlipper.showNext();
    }

    @Override
    public void backToMain() {
        // Clearing fliterBit here also keeps onDestroy from recycling a bitmap that was already
        // passed to changeMainBitmap.
        this.currentBitmap = activity.getMainBit();
        this.fliterBit = null;
        activity.mainImage.setImageBitmap(activity.getMainBit());
        activity.mode = 0;
        activity.bottomGallery.setCurrentItem(0);
        activity.mainImage.setScaleEnabled(true);
        // The flipper steps back only when child 1 is shown, so repeated calls do not move past
        // the first child.
        if(activity.bannerFlipper.getDisplayedChild()==1)
            activity.bannerFlipper.showPrevious();
    }

    public void appDesignImage(){
        //与原图比较 如果无变化 不保存
        if(currentBitmap == activity.getMainBit()){
            backToMain();
            return;
        }
        activity.changeMainBitmap(this.fliterBit, true);//当前最终滤镜效果保存
        backToMain();
    }

    public void initListView() {
        list = new ArrayList<>();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,3);

        int spacingInPixels = UIUtils.dp2px(getActivity(), 10);

        // Three columns with 10dp gaps, matching the three-span GridLayoutManager above.
        aiimagedemo_recycleview.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, true));

        aiimagedemo_recycleview.setLayoutManager(gridLayoutManager);

        // 创建Adapter，并指定数据集
        aiImageDemoAdapter = new AiImageDemoAdapter(getActivity(), list, new AiImageDemoAdapter.ItemClick() {
            @Override
            public void click(int pos) {
                // The tap only records the choice, and nothing is sent until create runs.
                aiImageDemo = list.get(pos);
            }
        });

        // 设置Adapter
        aiimagedemo_recycleview.setAdapter(aiImageDemoAdapter);

        loadData();
    }

    //加载数据
    public void loadData(){
        // Posts without parameters. On success the parsed examples are appended to the existing
        // list; on failure the message is only logged and the grid stays as it was.
        MyHttpUtil.post(getActivity(), URLConfig.URL_AIIMAGEDEMO_LIST, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    List<AiImageDemo> tempList = JSONArray.parseArray(result.data, AiImageDemo.class);
                    list.addAll(tempList);
                    notifyAdapter();
                }
            }

            @Override
            public void fail(String msg) {
                LogUtil.w(msg);
            }
        });
    }

    public void create(View view){
        // Without a selected example a toast is shown, and neither the dialog nor the request is
        // started.
        if(null == aiImageDemo){
            AlertUtil.toast(getActivity(),R.string.aiimagecreate_style_empty_alert);
            return;
        }
        showDialog("图片正在创作中");
        // The request carries the user's cid and the chosen example id as strings. The image file
        // at path is sent under the field name imgUrl.
        Map<String, String> param = new HashMap<>();
        param.put("cid",LoginUtil.getCidForString(getActivity()));
        param.put("exampleId",StringUtil.getValue(aiImageDemo.getId()));

        MyHttpUtil.upload(URLConfig.URL_AICREATERECORD_UPLOAD, "imgUrl", new File(path),
                param, new MyHttpUtil.HttpCallBack() {
                    @Override
                    public void success(String data) {
                        // The dialog is closed before parsing, so it disappears on every server
                        // reply, whether it succeeded or not.
                        closeDialog();
                        JSONUtil.Result result = JSONUtil.getResult(data);
                        // result.data must be a non-empty address of the generated image. Glide
                        // downloads it to a file, which is then decoded.
                        if (result.success && StringUtil.isNotEmpty(result.data)) {
                            Glide.with(getActivity()).download(result.data).into(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File resource, Transition<? super File> transition) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
                                    activity.mainImage.setImageBitmap(bitmap);
                                    // Setting both fields to the new bitmap makes currentBitmap
                                    // differ from the main bitmap, so appDesignImage commits it
                                    // before the fragment is closed.
                                    currentBitmap = bitmap;
                                    fliterBit = bitmap;
                                    appDesignImage();
                                    activity.closeFragment();
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    AlertUtil.toast(getActivity(),R.string.aiimagecreate_error_alert);
                                }
                            });
                        }else if(ResponseState.CLIENT_LOCK.code.equals(result.code) || ResponseState.RESULT_LOCK.code.equals(result.code)){
                            DialogUtil.alert(getActivity(), R.string.title_system_alert, R.string.login_lock_alert,
                                    R.string.title_success, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                        }else {
                            AlertUtil.toast(getActivity(),R.string.aiimagecreate_error_alert);
                        }
                    }

                    @Override
                    public void fail(String e) {
                        // Transport failures log the message, show the error toast and close the
                        // dialog.
                        LogUtil.w("response:" + e);
                        AlertUtil.toast(getActivity(),R.string.aiimagecreate_error_alert);
                        closeDialog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Only a bitmap still held in fliterBit and not yet recycled is freed here.
        if(fliterBit!=null && !fliterBit.isRecycled()){
            fliterBit.recycle();
        }
        super.onDestroy();
    }

    /**
     * Background task that applies PhotoProcessing.filterPhoto to a fresh mutable ARGB_8888 copy
     * of the main bitmap, using params[0] as the filter value.
     */
    private final class ProcessingImage extends AsyncTask<Integer, Void, Bitmap>{
        private Bitmap srcBitmap;

        @Override
        protected Bitmap doInBackground(Integer... params) {
            int value = params[0];
            // The previous source copy is recycled before a new one is made, so each task holds at
            // most one copy.
            if(srcBitmap!=null && !srcBitmap.isRecycled()){
                srcBitmap.recycle();
            }
            srcBitmap = Bitmap.createBitmap(activity.getMainBit().copy(Bitmap.Config.ARGB_8888, true));
            return PhotoProcessing.filterPhoto(srcBitmap, value);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null result leaves the display unchanged. Otherwise the old filtered bitmap is
            // recycled before it is replaced, and currentBitmap follows so that appDesignImage
            // sees a change.
            if(result == null){
                return;
            }
            if(fliterBit!=null && !fliterBit.isRecycled()){
                fliterBit.recycle();
            }
            fliterBit = result;
            activity.mainImage.setImageBitmap(fliterBit);
            currentBitmap = fliterBit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void closeClick() {

    }

    private void notifyAdapter() {
        // At 0 or below the whole grid is refreshed. Otherwise an insert of list.size() -
        // startPosition items starting at startPosition + 1 is announced; for example,
        // startPosition 4 with 10 items reports 6 items from position 5.
        if(startPosition<=0){
            aiImageDemoAdapter.notifyDataSetChanged();
        }else{
            aiImageDemoAdapter.notifyItemRangeInserted(startPosition + 1,
                    list.size() - startPosition);
        }
    }

    public Bitmap getCurrentBitmap(){
        return this.currentBitmap;
    }

    /**
     * Sets the baseline that appDesignImage compares with the main bitmap.
     */
    public void setCurrentBitmap(Bitmap bitmap){
        this.currentBitmap = bitmap;
    }
}
