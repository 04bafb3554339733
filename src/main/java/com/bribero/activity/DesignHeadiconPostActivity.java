/*
 * Publishes an image together with a text remark. init reads the image path and an id from the
 * launching Intent. submit checks both the path and the remark, posts the remark, and then uploads
 * the image file against the id of the message the server returns. submitSuccess sets result 101
 * and closes the screen after a short delay. The emoji grid and the soft keyboard share
 * post_input_assist_layout: isEmojiClick and touchType decide whether keyboard events show or hide
 * it, and the first measured keyboard height is saved under key_keyboard_height so the grid can be
 * sized on later visits.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilevia.adapter.EmojiAdapter;
import com.brilevia.bean.ClubMessage;
import com.brilevia.plugin.SoftKeyBoardListener;
import com.bribero.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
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

public class DesignHeadiconPostActivity extends BaseFragmentActivity {
    @ViewInject(id = R.id.back, click = "back")
    private ImageView back;

    @ViewInject(id = R.id.design_headicon_remark)
    private EditText design_headicon_remark;
    @ViewInject(id = R.id.design_headicon_show_image)
    private ImageView showImage;


    /**
     * Set only when the Intent carries a non-empty "path"; submit refuses to post while it is
     * empty.
     */
    private String path;
    /**
     * Sent as ext1 with the post; it stays 0 when no path was passed, because it is read only
     * together with path.
     */
    private long id;
    @ViewInject(id = R.id.design_headicon_submit, click = "submit")
    private Button design_headicon_submit;

    private KeywordFilter filter;

    @ViewInject(id = R.id.post_emoji, click = "emojiClick")
    private ImageView post_emoji;//表情
    @ViewInject(id = R.id.post_input_icon_layout)
    private RelativeLayout post_input_icon_layout;//输入布局
    @ViewInject(id = R.id.post_input_assist_layout)
    private LinearLayout post_input_assist_layout;//表情列表布局
    @ViewInject(id = R.id.post_emoji_recyclerView)
    private RecyclerView post_emoji_recyclerView;//表情列表
    private EmojiAdapter emojiAdapter;//表情适配器
    private List<String> emojiList;//表情列表数据
    private MyGridLayoutManager emojiGridLayoutManager;//表情列表布局

    /**
     * Layout for the emoji grid. initEmoji creates it only when a saved keyboard height exists,
     * and every keyboard show replaces it.
     */
    private LinearLayout.LayoutParams params;
    private RelativeLayout.LayoutParams layoutParms;

    @ViewInject(id = R.id.photoadd_image)
    private ImageView image;
    //选择照片类型
    private static final int PHOTO = 0;
    private static final int CAP = 1;
    /**
     * Also true while the grid is showing in place of the keyboard; keyBoardShow sets it back to
     * false.
     */
    private boolean isEmojiClick = false;//标注是否是表情点击，用于软件盘显示监听使用

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designheadicon_post);
        FinalActivity.initInjectedView(this);
        init();
        initEmoji();
        initKeyboard();
    }

    public void init() {
        // With no path, the preview is left as the layout defines it and id keeps its default of
        // 0.
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("path"))) {
            path = getIntent().getStringExtra("path");
            showImage.setVisibility(View.VISIBLE);
            ImageShowUtil.getInstance().show(currActivity, showImage, path);
            id = getIntent().getLongExtra("id",0);
        }
        filter = KeywordFilter.getInstance(this);
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and
        // places the cursor.
        design_headicon_remark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchType = TOUCH_CONTENT;
                post_input_assist_layout.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    public void submit(View view) {
        if (StringUtil.isEmpty(path)) {
            toast(R.string.signshow_url_empty);
            return;
        }

        // A non-empty result holds the matched keywords; they are appended to the alert text and
        // the post is not sent.
        String remark = filter.isContentKeyWords(design_headicon_remark.getText().toString());
        if (StringUtil.isNotEmpty(remark)) {
            toast(getResources().getString(R.string.post_alert_content) + "：" + remark);
            return;
        }

        // The dialog stays open through both requests. submitSuccess, an upload error or either
        // fail callback closes it.
        showDialog("正在保存");
        Map<String, String> param = new HashMap<>();
        param.put("content", StringUtil.getValue(design_headicon_remark.getText()));
        param.put("cid", LoginUtil.getCidForString(currActivity));
        param.put("ext1", StringUtil.getValue(id));
        param.put("deviceInfo",getDeviceInfo());
        MyHttpUtil.post(this, URLConfig.URL_DESIGN_HEADICON_POST, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    JSONObject jsonObject = JSON.parseObject(result.data);
                    ClubMessage message = JSON.toJavaObject(jsonObject, ClubMessage.class);
                    // path was checked non-empty at the start of submit, so this branch starts the
                    // upload.
                    if (StringUtil.isNotEmpty(path)) {
                        uploadFiles(message);
                        // Returns before closeDialog so the progress dialog stays up while the
                        // file uploads.
                        return;
                    } else {
                        submitSuccess(message);
                    }
                }
                closeDialog();
                // For the two lock codes an alert is shown; its button listener does nothing
                // beyond the dialog's own handling.
                if (ResponseState.CLIENT_LOCK.code.equals(result.code) || ResponseState.RESULT_LOCK.code.equals(result.code)) {
                    DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.login_lock_alert, R.string.title_success, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    return;
                }
            }

            @Override
            public void fail(String data) {
                toast("保存失败");
                closeDialog();
            }
        });
    }

    private void uploadFiles(ClubMessage message) {
        if (message == null) {
            return;
        }
        //上传文件
        Map<String, String> param = new HashMap<>();
        param.put("id", StringUtil.getValue(message.getId()));
        // Sends the file at path with the new message's id, so the image is attached to the
        // message just created.
        MyHttpUtil.uploadFile(this, URLConfig.URL_CLUB_MESSAGE_IMAGE_UPLOAD, param, path, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    JSONObject j = JSON.parseObject(result.data);
                    ClubMessage message = JSON.toJavaObject(j, ClubMessage.class);
                    submitSuccess(message);
                } else {
                    closeDialog();
                    toast(R.string.usersetting_bgimage_upload_error);
                }

            }

            @Override
            public void fail(String data) {
                closeDialog();
                LogUtil.w(data);
            }
        });
    }

    private void submitSuccess(ClubMessage message) {
        closeDialog();
        toast(R.string.designtemplate_apply_share_success);
        // Result code 101 is set before finish, so the caller receives it; finish runs 500 ms
        // later through a Handler created here.
        setResult(101);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    public void initEmoji() {
        try {
            // Lists the asset file names under "emoji"; an empty string is added after them as the
            // last grid entry.
            String[] fileNames = getResources().getAssets().list("emoji");
            List<String> fileNameList = Arrays.asList(fileNames);
            emojiList = new ArrayList<>();
            for (String fileName : fileNameList) {
                emojiList.add(fileName);
            }
            emojiList.add("");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Eight emoji per row.
        emojiGridLayoutManager = new MyGridLayoutManager(this, 8);
        post_emoji_recyclerView.setLayoutManager(emojiGridLayoutManager);
        // Text line height minus a scaled 6 units, captured once and passed to setEmoji for every
        // inserted emoji.
        final int height = design_headicon_remark.getLineHeight() - WindowUtil.getHeightScaleValue(this, 6);
        emojiAdapter = new EmojiAdapter(this, emojiList, new EmojiAdapter.EmojiClickEvent() {
            @Override
            public void onClick(int position) {
                String name = emojiList.get(position);
                setEmoji(name, design_headicon_remark, height, 1);
            }
        });

        post_emoji_recyclerView.setAdapter(emojiAdapter);
        post_emoji_recyclerView.addItemDecoration(new RecycleViewDivider(currActivity, GridLayoutManager.HORIZONTAL, WindowUtil.getWidthScaleValue(currActivity, 10), getResources().getColor(R.color.main_bg)));
        // When an earlier visit saved a keyboard height, the grid is sized before the keyboard
        // appears: that height minus 10 dp, with scaled 15-unit margins on the left, top and
        // right.
        if (SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) > 0) {
            int margin = WindowUtil.getWidthScaleValue(currActivity, 15);
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) - UIUtils.dp2px(currActivity, 10));
                params.setMargins(margin, margin, margin, 0);
                post_emoji_recyclerView.setLayoutParams(params);
            }
        }
    }

    public void emojiClick(View view) {
        // Toggles between the two inputs: the first tap hides the keyboard, shows the grid and
        // changes the icon to a keyboard; the next tap reverses all three.
        if (!isEmojiClick) {
            isEmojiClick = true;
            post_emoji.setImageResource(R.drawable.ic_keyboard);
            hideKeyboard();
            post_emoji_recyclerView.setVisibility(View.VISIBLE);
        } else {
            isEmojiClick = false;
            post_emoji.setImageResource(R.drawable.ic_emoji);
            showKeyboard(design_headicon_remark);
            post_emoji_recyclerView.setVisibility(View.GONE);
        }
    }

    public void resetEmoji() {
        isEmojiClick = false;
        post_emoji.setImageResource(R.drawable.ic_emoji);
        // Hides the whole assist layout, not only the emoji grid.
        post_input_assist_layout.setVisibility(View.GONE);
    }

    private final int TOUCH_TITLE = 1;
    private final int TOUCH_CONTENT = 2;
    private int touchType;

    public void initKeyboard() {
        EventUtil.getInstance().setKeyborardShowListener(new EventUtil.KeyborardShowListener() {
            @Override
            public void isShow(boolean isShow) {
                // Keyboard changes are ignored while the emoji grid is open. Otherwise the assist
                // layout follows the keyboard's visibility.
                if (isEmojiClick || touchType == TOUCH_TITLE) {
                    return;
                }

                if (isShow) {
                    post_input_assist_layout.setVisibility(View.VISIBLE);
                } else {
                    post_input_assist_layout.setVisibility(View.GONE);
                }
            }
        });

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Sets the assist layout's height to the icon row plus the keyboard, aligned to
                // the bottom. Example: a 120 px row and an 800 px keyboard give 920 px.
                layoutParms = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, post_input_icon_layout.getHeight() + height);
                layoutParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                post_input_assist_layout.setLayoutParams(layoutParms);

                int margin = WindowUtil.getWidthScaleValue(currActivity, 15);
                // Gives the emoji grid the keyboard's height, so switching to emoji keeps the same
                // area.
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                params.setMargins(margin, margin, margin, 0);
                post_emoji_recyclerView.setLayoutParams(params);
                post_emoji.setImageResource(R.drawable.ic_emoji);
                post_emoji_recyclerView.setVisibility(View.GONE);
                isEmojiClick = false;

                // Only the first measured height is stored; later shows leave the saved value as
                // it is.
                if (SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) <= 0) {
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
