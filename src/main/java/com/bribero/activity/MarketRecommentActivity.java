/*
 * Collects images from a picker, shows them in a three-column grid and, after a confirmation
 * dialog, uploads them together with the user's cid. Picked media live in selectList and their
 * compressed file paths in imagePathList, the list the adapter displays and the upload sends. The
 * server's result code decides which toast appears, and the submit button stays disabled while an
 * upload is in flight.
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

public class MarketRecommentActivity extends BaseFragmentActivity {

    @ViewInject(id = R.id.screenthos_defaultProgressBar)
    private ProgressBar defaultBar;

    @ViewInject(id = R.id.photoadd_title)
    private EditText title;

    @ViewInject(id = R.id.photoadd_upload_title)
    private TextView uploadTitle;

    @ViewInject(id = R.id.photoadd_image)
    private ImageView image;

    @ViewInject(id = R.id.photoadd_camera_layout, click = "selectPhoto")
    private LinearLayout cameraLayout;

    @ViewInject(id = R.id.photoadd_select_font)
    private TextView fontName;

    @ViewInject(id = R.id.photoadd_submit, click = "submitClick")
    private Button submit;

    @ViewInject(id = R.id.photoadd_show_image)
    ImageView showImage;

    @ViewInject(id = R.id.recomment_image_recyclerView)
    private RecyclerView recomment_image_recyclerView;

    @ViewInject(id = R.id.recomment_submit,click = "recommentClick")
    private Button recomment_submit;

    /**
     * Picked media. The whole list is replaced on every pick, and entries are removed by index
     * when the grid reports a delete.
     */
    private List<LocalMedia> selectList;
    /**
     * Compressed paths built from selectList in the same order. The same list is given to the
     * adapter and sent as the upload files.
     */
    private ArrayList<String> imagePathList;
    private ClubMessagePostImageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_recomment);
        // Binds the @ViewInject fields and their click methods. It must follow setContentView and
        // precede init and initImage, which use those fields.
        FinalActivity.initInjectedView(this);
        init();
        initImage();
    }

    public void initImage() {
        imagePathList = new ArrayList<>();
        selectList = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new MyGridLayoutManager(this, 3);
        recomment_image_recyclerView.setLayoutManager(layoutManager);
        recomment_image_recyclerView.addItemDecoration(new SpaceItemDecoration(
                WindowUtil.getWidthScaleValue(currActivity, 5),
                WindowUtil.getHeightScaleValue(currActivity, 10),
                WindowUtil.getWidthScaleValue(currActivity, 5), 0));
        adapter = new ClubMessagePostImageAdapter(imagePathList, this);
        recomment_image_recyclerView.setAdapter(adapter);
        // The delete event carries a grid position, and the same position is removed from
        // selectList.
        EventUtil.getInstance().setClubImageDeleteImageListener(new EventUtil.ClubImageDeleteImageListener() {
            @Override
            public void delete(int index) {
                selectList.remove(index);
            }
        });
    }

    public void submitClick(View v) {
        // The upload starts only after the user confirms; cancel does nothing.
        DialogUtil.alert(this, R.string.title_system_alert, R.string.market_recomment_submit_alert, R.string.title_success, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        }, R.string.cancel);
    }

    public void submit() {
        // With no images, no request is made; only a toast is shown.
        if (imagePathList.isEmpty()) {
            toast(R.string.no_images);
            return;
        }
        // The button stays disabled until a response arrives, so a second tap cannot start a
        // second upload.
        submit.setEnabled(false);
        submit.setClickable(false);
        showDialog("正在提交，请稍候");
        Map<String, String> params = new HashMap<>();
        params.put("cid", LoginUtil.getCidForString(currActivity));
        MyHttpUtil.uploadFiles(this, URLConfig.URL_TASK_RECOMMENT_SAVE, params, imagePathList, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String string) {
                closeDialog();
                JSONUtil.Result result = JSONUtil.getResult(string);
                // Success shows a toast and finishes. Each of the two known error codes maps to
                // its own toast, and any other failed result shows nothing. The button is
                // re-enabled in every case.
                if (result.success) {
                    toast(R.string.market_recomment_success);
                    finish();
                }
                if (ResponseState.RESULT_OPERATED.code.equals(result.code)) {
                    toast(R.string.market_recomment_state_end);
                }
                if (ResponseState.RESULT_ENOUGH_ERROR.code.equals(result.code)) {
                    toast(R.string.market_recomment_state_wait);
                }
                submit.setEnabled(true);
                submit.setClickable(true);
                closeDialog();
            }

            @Override
            public void fail(String string) {
                // On a transport failure, a generic upload error toast is shown and the button is
                // enabled again.
                toast(R.string.usersetting_bgimage_upload_error);
                closeDialog();
                submit.setEnabled(true);
                submit.setClickable(true);
            }
        });
    }

    public void selectPhoto(View v) {
        // Once the permission is granted, the base permission flow calls permissionSuccess, which
        // opens the picker.
        permission(R.string.permission_upload_image_alert);
    }

    @Override
    protected void permissionSuccess(String permission) {
        // Opens the picker with 3 as its argument; its result arrives in onActivityResult as
        // CHOOSE_REQUEST.
        ImageSelectUtil.imageSelect(this, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // An empty or missing selection is treated as a storage permission failure and keeps the
        // previous images. Otherwise the new selection replaces the old one, and the paths are
        // rebuilt from each item's compressed path.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selects = PictureSelector.obtainSelectorList(intent);
            if (selects == null || selects.isEmpty()) {
                storagePermissionFail();
                return;
            }
            selectList = selects;
            imagePathList.clear();
            adapter.notifyDataSetChanged();
            for (LocalMedia localMedia : selectList) {
                imagePathList.add(ImageSelectUtil.getCompressPath(localMedia));
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void recommentClick(View view){
        // Delegates entirely to GoodUtil.good.
        GoodUtil.good(this);
    }

    public void init() {}
}
