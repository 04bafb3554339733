/*
 * Builds and submits a post made of a caption and one local image, then closes with result code
 * 101. The image path comes from the "path" intent extra or from the camera or gallery picker. The
 * picker opens only after a permission dialog and a grant. Submitting runs in a fixed order:
 * require a path, reject captions the keyword filter flags, post the text to create a message,
 * then upload the image against that message's id. The same screen runs an emoji grid and an input
 * assist bar that swap with the soft keyboard. Their height comes from the keyboard height, which
 * is saved to preferences the first time the keyboard shows and read back on later launches. The
 * fields `path`, `isEmojiClick` and `touchType` are the state shared between the click handlers
 * and the listeners.
 */
package com.bribero.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.brilevia.adapter.EmojiAdapter;
import com.brilevia.bean.ClubMessage;
import com.brilevia.plugin.SoftKeyBoardListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.fragment.PermissionDialogFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.ImageSelectUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.KeywordFilter;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.WindowUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SignShowPostActivity extends BaseFragmentActivity {


  

    private final static int PHOTO = 0;
    private final static int CAP = 1;

    /**
     * Local file path of the image to post. It is set from the intent in init or from the picker
     * in onActivityResult. submit refuses to run while it is empty, and uploadFiles sends this
     * file.
     */
    private String path;
    /**
     * True while the emoji grid is showing in place of the keyboard. While it is true, the
     * keyboard listener leaves the assist bar alone.
     */
    private boolean isEmojiClick = false;
    private List<String> emojiList;

    /**
     * Starts at 0, which matches neither constant, so the keyboard listener acts from the start.
     * Touching the remark field sets it to TOUCH_CONTENT.
     */
    private int touchType;
    private final int TOUCH_TITLE = 1;
    private final int TOUCH_CONTENT = 2;

    /**
     * Rebuilt on every keyboard show, so the assist bar tracks the latest keyboard height.
     */
    private RelativeLayout.LayoutParams layoutParms;
    /**
     * Emoji grid sizing. initEmoji creates it only while it is still null, and keyBoardShow always
     * replaces it.
     */
    private LinearLayout.LayoutParams params;

    @ViewInject(id = R.id.photoadd_image)
    private ImageView image;
    @ViewInject(id = R.id.photoadd_upload_title)
    private TextView uploadTitle;
    @ViewInject(id = R.id.signshow_show_image)
    private ImageView showImage;
    @ViewInject(id = R.id.post_emoji_recyclerView)
    private RecyclerView post_emoji_recyclerView;
    @ViewInject(id = R.id.post_input_assist_layout)
    private LinearLayout post_input_assist_layout;
    @ViewInject(id = R.id.post_input_icon_layout)
    private RelativeLayout post_input_icon_layout;
    private EmojiAdapter emojiAdapter;
    private MyGridLayoutManager emojiGridLayoutManager;

    @ViewInject(id = R.id.signshow_remark)
    private EditText signshow_remark;
    @ViewInject(click = "submit", id = R.id.signshow_submit)
    private Button signshow_submit;

    private KeywordFilter filter;

    @ViewInject(click = "back", id = R.id.back)
    private ImageView back;

    @ViewInject(click = "emojiClick", id = R.id.post_emoji)
    private ImageView post_emoji;

    @ViewInject(click = "selectPhoto", id = R.id.photoadd_camera_layout)
    private LinearLayout cameraLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signshow_post);//指定试图布局

        //IOC控制器(在onCreate方法中加上,完成控件的初始化)
        FinalActivity.initInjectedView(this);

        // These run after view injection because all three read injected views. initEmoji sizes
        // the grid from the saved keyboard height before initKeyboard registers the listener that
        // may save a new one.
        init();
        initEmoji();
        initKeyboard();

    }

    /**
     * If an image path was passed in, keeps it and shows a preview at once, so the user can submit
     * without picking a photo.
     */
    public void init() {
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("path"))) {
            path = getIntent().getStringExtra("path");
            showImage.setVisibility(View.VISIBLE);
            ImageShowUtil.getInstance().show(currActivity, showImage, path);
        }

        filter = KeywordFilter.getInstance(this);

        signshow_remark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchType = TOUCH_CONTENT;
                post_input_assist_layout.setVisibility(View.VISIBLE);
                // Returning false lets the EditText still handle the touch itself, such as focus
                // and cursor placement.
                return false;
            }
        });

    }

    /**
     * Runs a two-step upload behind one progress dialog. The dialog opens here and stays open
     * until the request fails, the image upload ends, or submitSuccess closes it.
     */
    public void submit(View view) {
        if (StringUtil.isEmpty(path)) {
            toast(R.string.signshow_url_empty);
            return;
        }


        // The filter returns the offending keyword text, or an empty string when the caption is
        // acceptable. That text is appended to the alert so the user sees which word was rejected.
        String result = filter.isContentKeyWords(signshow_remark.getText().toString());
        if (StringUtil.isNotEmpty(result)) {
            toast(getResources().getString(R.string.post_alert_content) + "：" + result);
            return;
        }

        showDialog("字体作品正在上传");

        Map<String, String> params = new HashMap<>();
        params.put("content", StringUtil.getValue(signshow_remark.getText()));
        params.put("cid", LoginUtil.getCidForString(currActivity));
        params.put("deviceInfo", getDeviceInfo());
        MyHttpUtil.post(this, URLConfig.URL_SIGNSHOW_POST, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result r = JSONUtil.getResult(result);
                if (r.success) {
                    // The response data is parsed into the created message, whose id the image
                    // upload needs.
                    ClubMessage clubMessage = JSON.toJavaObject(JSON.parseObject(r.data), ClubMessage.class);

                    // path was non-empty when submit began, so the upload branch is the usual one.
                    // Its return skips closeDialog below, which keeps the dialog up for the second
                    // request.
                    if (StringUtil.isNotEmpty(path)) {
                        uploadFiles(clubMessage);
                        return;
                    } else {
                        submitSuccess(clubMessage);
                    }
                }

                closeDialog();

                // Checked whether or not the request succeeded. Either lock code raises a system
                // alert whose button handler adds no behaviour of its own.
                if (ResponseState.CLIENT_LOCK.code.equals(r.code)
                        || ResponseState.RESULT_LOCK.code.equals(r.code)) {
                    DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.login_lock_alert, R.string.title_success, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }

            }

            public void fail(String result) {
                toast("保存失败");
                closeDialog();
            }

        });
    }

    /**
     * Second request: sends the image file at path together with the message id from the first
     * request. A null message makes it return before any request is sent.
     */
    private void uploadFiles(ClubMessage clubMessage) {
        if (clubMessage == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("id", StringUtil.getValue(clubMessage.getId()));
        MyHttpUtil.uploadFile(this, URLConfig.URL_CLUB_MESSAGE_IMAGE_UPLOAD, params, path, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result r = JSONUtil.getResult(result);
                // Success finishes the screen. A failure reported by the server closes the dialog
                // and shows an upload error, and the user stays on the page to retry.
                if (r.success) {
                    ClubMessage clubMessage = JSON.toJavaObject(JSON.parseObject(r.data), ClubMessage.class);
                    submitSuccess(clubMessage);
                } else {
                    closeDialog();
                    toast(R.string.usersetting_bgimage_upload_error);
                }
            }

            // A transport failure closes the dialog and only logs the result; no toast is shown.
            public void fail(String result) {
                closeDialog();
                LogUtil.w(result);
            }


        });
    }


    /**
     * Closes the dialog, reports success, and returns result code 101 to the caller before
     * finishing.
     */
    private void submitSuccess(ClubMessage clubMessage) {
        closeDialog();

        toast(R.string.common_save_success);
        setResult(101);
        finish();
    }



    /**
     * Shows a chooser dialog. Each choice asks for the permissions it needs, and the actual picker
     * opens later from permissionSuccess once they are granted.
     */
    public void selectPhoto(View view) {

        final PermissionDialogFragment dialog = new PermissionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "上传图片");
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "mydialog");
        dialog.setPermissionListener(new PermissionDialogFragment.PermissionListener() {
            @Override
            public void cameraClick() {
                permission(new String[]{Manifest.permission.CAMERA}, "上传图片" + StringUtil.getValueById(currActivity, R.string.permission_camera_alert));
                dialog.dismiss();
            }

            @Override
            public void photoClick() {
                permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, "上传图片" + StringUtil.getValueById(currActivity, R.string.permission_photo_alert));
                dialog.dismiss();
            }
        });

    }

    /**
     * Acts only on CAMERA, which opens the camera, and WRITE_EXTERNAL_STORAGE, which opens the
     * gallery with argument 1. Any other permission string is ignored here, including
     * READ_EXTERNAL_STORAGE.
     */
    @Override
    protected void permissionSuccess(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            ImageSelectUtil.cameraSelectForCompress(this);
        }
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            ImageSelectUtil.imageSelectForCompress(currActivity, 1);
        }
    }

    /**
     * Handles only the picker request code and ignores cancelled results. On success, the
     * compressed path of the first selected item replaces path and the preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode != RESULT_OK) {
                return;
            }
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            // An empty or missing selection is reported as a storage permission failure.
            if (selectList == null || selectList.isEmpty()) {
                storagePermissionFail();
                return;
            }
            showImage.setVisibility(View.VISIBLE);
            path = ImageSelectUtil.getCompressPath(selectList.get(0));
            ImageShowUtil.getInstance().show(currActivity, showImage, path);
        }
    }

    /**
     * Fills the emoji list from the file names in the "emoji" asset folder, adds one empty string
     * at the end, and lays them out in an 8-column grid.
     */
    public void initEmoji() {

        try {
            List<String> strs = Arrays.asList(getResources().getAssets().list("emoji"));
            emojiList = new ArrayList<>();
            for (String str : strs) {
                emojiList.add(str);
            }
            emojiList.add("");

        } catch (IOException e) {
            e.printStackTrace();
        }

        //GridLayoutManager
        emojiGridLayoutManager = new MyGridLayoutManager(this, 8);
        post_emoji_recyclerView.setLayoutManager(emojiGridLayoutManager);

        // Emoji size handed to setEmoji is the remark's line height minus a scaled 6. For example,
        // a 48 px line with a scaled value of 9 gives 39 px. This is computed once, before any
        // later layout change.
        final int height = signshow_remark.getLineHeight() - WindowUtil.getHeightScaleValue(this, 6);
        emojiAdapter = new EmojiAdapter(this, emojiList, new EmojiAdapter.EmojiClickEvent() {
            @Override
            public void onClick(int position) {
                String emoji = emojiList.get(position);
                setEmoji(emoji, signshow_remark, height, 1);
            }
        });
        post_emoji_recyclerView.setAdapter(emojiAdapter);

        post_emoji_recyclerView.addItemDecoration(new RecycleViewDivider(currActivity, LinearLayoutManager.HORIZONTAL, WindowUtil.getWidthScaleValue(currActivity, 10), getResources().getColor(R.color.main_bg)));

        // A saved height greater than 0 sizes the grid to the keyboard height minus 10 dp, so on
        // density 3 a saved 800 px gives 770 px. With no saved height, as on the first run, the
        // grid keeps its XML size until keyBoardShow sets it.
        int keyboardHeight = SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0);
        if (keyboardHeight > 0) {
            int padding = WindowUtil.getWidthScaleValue(currActivity, 15);

            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight - UIUtils.dp2px(currActivity, 10.0f));
                params.setMargins(padding, padding, padding, 0);
                post_emoji_recyclerView.setLayoutParams(params);
            }

        }
    }

    /**
     * Swaps between the emoji grid and the keyboard. The icon shows the mode the next tap will
     * switch to.
     */
    public void emojiClick(View view) {
        if (!isEmojiClick) {
            isEmojiClick = true;
            post_emoji.setImageResource(R.drawable.ic_keyboard);
            hideKeyboard();
            post_emoji_recyclerView.setVisibility(View.VISIBLE);

        } else {
            isEmojiClick = false;
            post_emoji.setImageResource(R.drawable.ic_emoji);
            showKeyboard(signshow_remark);
            post_emoji_recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns to keyboard mode and hides the assist bar, leaving the grid's own visibility
     * unchanged.
     */
    public void resetEmoji() {
        isEmojiClick = false;
        post_emoji.setImageResource(R.drawable.ic_emoji);
        post_input_assist_layout.setVisibility(View.GONE);

    }


    /**
     * Registers two listeners. The EventUtil one shows or hides the assist bar with the keyboard.
     * The SoftKeyBoardListener one resizes the bar and the grid to the measured keyboard height
     * and saves that height.
     */
    public void initKeyboard() {
        EventUtil.getInstance().setKeyborardShowListener(new EventUtil.KeyborardShowListener() {
            @Override
            public void isShow(boolean isShow) {
                // While the emoji grid is open the keyboard is hidden on purpose, so hiding the
                // bar then would also hide the grid inside it.
                if (!isEmojiClick) {
                    if (touchType != TOUCH_TITLE) {
                        if (isShow) {
                            post_input_assist_layout.setVisibility(View.VISIBLE);
                        } else {
                            post_input_assist_layout.setVisibility(View.GONE);

                        }
                    }
                }
            }
        });


        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The bar is pinned to the bottom with a height of the icon row plus the keyboard,
                // so a 120 px row and an 800 px keyboard give 920 px.
                layoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, post_input_icon_layout.getHeight() + height);
                layoutParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                post_input_assist_layout.setLayoutParams(layoutParms);

                int padding = WindowUtil.getWidthScaleValue(currActivity, 15);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                params.setMargins(padding, padding, padding, 0);
                post_emoji_recyclerView.setLayoutParams(params);

                // The keyboard appearing always ends emoji mode, keeping the icon, the grid and
                // the flag in step.
                post_emoji.setImageResource(R.drawable.ic_emoji);
                post_emoji_recyclerView.setVisibility(View.GONE);
                isEmojiClick = false;

                // save keyboard height
                int value = SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0);
                // Only the first positive height is stored. Later keyboard heights resize the
                // views but are never saved.
                if (value <= 0) {
                    SpUtil.getInstance(currActivity).write("key_keyboard_height", height);
                }
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
    }


    public void back(View view) {
        finish();
    }
}
