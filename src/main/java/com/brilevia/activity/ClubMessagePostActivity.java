/*
 * Composes and posts a club message: title, content, up to three topics, images, font files, a
 * message type, a hide state, a purchased background and font-download conditions. onCreate
 * injects the views and sets up each section; the topic, type and background lists are filled by
 * MyHttpUtil callbacks into lists that their adapters share. submit checks the text against a
 * keyword filter and posts the text fields; once the server returns the created message, images
 * and zipped fonts upload separately, and submitSuccess closes the screen only after both upload
 * flags are true again. Drafts are saved as a JSON map through BaseDAO, and onActivityResult
 * restores them under the same keys. The topic picker, settings panel and background picker share
 * view_bg_layout as a backdrop and slide in and out with 200 ms translate animations.
 */
package com.brilevia.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.brilevia.adapter.ClubMessagePostFontAdapter;
import com.brilevia.adapter.ClubMessagePostImageAdapter;
import com.brilevia.adapter.ClubMessagePostTypeAdapter;
import com.brilevia.adapter.EmojiAdapter;
import com.brilevia.adapter.PostTopicAdapter;
import com.brilevia.adapter.PostTopicAddAdapter;
import com.brilevia.bean.ClubFont;
import com.brilevia.bean.ClubMessage;
import com.brilevia.bean.ClubMessageType;
import com.brilevia.bean.ClubTopic;
import com.brilevia.enums.MessageHideState;
import com.brilevia.plugin.SoftKeyBoardListener;
import com.brilevia.plugin.SpaceItemDecoration;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bribero.activity.DraftActivity;
import com.bribero.activity.R;
import com.bribero.activity.SynaLimeberryActivity;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.adapter.ClubMessageBgPostAdapter;
import com.bribero.bean.ClubMessageBg;
import com.bribero.bean.Consumer;
import com.bribero.bean.Draft;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.enums.ResponseState;
import com.bribero.fragment.PermissionDialogFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.ImageSelectUtil;
import com.bribero.util.ImageUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.KeywordFilter;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.PermissionUtil;
import com.bribero.util.RecyclerViewWelcomeFontSpace;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.WindowUtil;
import com.bribero.util.Zip4jUtil;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClubMessagePostActivity extends BaseFragmentActivity {

    @ViewInject(click = "close", id = R.id.base_imageview_back)
    private ImageView base_imageview_back;

    @ViewInject(id= R.id.view_bg_layout)
    private FrameLayout view_bg_layout;
    /**
     * Rebuilt each time the keyboard appears, so the assist panel always matches the height of the
     * keyboard currently on screen.
     */
    private RelativeLayout.LayoutParams layoutParms;

    @ViewInject(id=R.id.post_title)
    private EditText post_title;

    @ViewInject(id=R.id.post_content)
    private EditText post_content;

    @ViewInject(id=R.id.post_topic_recyclerView)
    private RecyclerView topic_recyclerView;
    private MyLinearLayoutManager topicLayoutManager;
    /**
     * Topics attached to the post. Once the picker is in use, at most three are allowed.
     * getTopicStr turns the list into the submitted value, and draftsClick stores it as JSON.
     */
    private List<ClubTopic> topicList;
    private PostTopicAdapter postTopicAdapter;
    /**
     * The field touched last, as TOUCH_TITLE, TOUCH_CONTENT or TOUCH_TOPIC_INPUT. The keyboard
     * listener ignores the topic search input, and emojiClick uses this value to decide which
     * field gets the keyboard back.
     */
    private int touchType;

    private KeywordFilter filter;
    /**
     * True while the emoji grid takes the keyboard's place. The keyboard-visibility listener
     * ignores events while it is set, so hiding the keyboard to show the grid does not also
     * collapse the assist panel.
     */
    private boolean isEmojiClick = false;
    /**
     * Set in init for screens at most 1280 px tall. On those screens the title row is hidden while
     * the keyboard is up, which leaves room for the content.
     */
    private boolean titleIsHiddle = false;
    private final int TOUCH_TITLE = 1;
    private final int TOUCH_CONTENT = 2;
    private final int TOUCH_TOPIC_INPUT = 3;

    @ViewInject(id=R.id.post_input_assist_layout)
    private LinearLayout post_input_assist_layout;

    @ViewInject(id=R.id.post_title_layout)
    private RelativeLayout post_title_layout;

    @ViewInject(id=R.id.post_emoji_recyclerView)
    private RecyclerView post_emoji_recyclerView;
    private MyGridLayoutManager emojiGridLayoutManager;
    private EmojiAdapter emojiAdapter;

    private LinearLayout.LayoutParams params;
    private List<String> emojiList;

    @ViewInject(id= R.id.post_image_recyclerView)
    private RecyclerView post_image_recyclerView;
    private MyGridLayoutManager gridLayoutManager;
    private ClubMessagePostImageAdapter postImageAdapter;
    /**
     * Request code for the system file picker started in choiceFile. onActivityResult matches it
     * to take a font file.
     */
    public static int ACTION_SELECT_FILES = 1;
    /**
     * One path per selected image, normally the compressed path. It is shared with
     * postImageAdapter for display and sent whole by uploadFiles.
     */
    private ArrayList<String> imagePathList;
    /**
     * The LocalMedia records handed back to the selector so earlier picks stay preselected. The
     * delete listener removes entries by the same grid position.
     */
    private List<LocalMedia> selectList;
    /**
     * Largest number of images the selector may return. It starts at 9 and drops to 8 when an
     * image arrives through the "image" intent extra.
     */
    private int maxSize = 9;
    /**
     * Bound to the main looper so the font-zipping thread can post its toast and dialog close back
     * to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @ViewInject(click = "emojiClick", id= R.id.post_emoji)
    private ImageView post_emoji;

    @ViewInject(click = "contentDelete", id = R.id.post_delete)
    private ImageView post_delete;

    @ViewInject(id = R.id.post_topic_query_layout)
    private RelativeLayout post_topic_query_layout;

    @ViewInject(id = R.id.post_topic_add_layout)
    private RelativeLayout post_topic_add_layout;
    @ViewInject(id = R.id.post_topic_add_recyclerView)
    private RecyclerView post_topic_add_recyclerView;
    @ViewInject(click = "topicAddClick", id = R.id.post_topic_add)
    private Button post_topic_add;
    private MyLinearLayoutManager topicAddLayoutManager;
    private List<ClubTopic> topicAddList;
    private PostTopicAddAdapter postTopicAddAdapter;
    /**
     * Whether the topic picker panel is open. Open and close check it first, so repeated calls do
     * not restart the animation.
     */
    private boolean topicAddLayoutShow;

    @ViewInject(click = "topicCommonQuery", id = R.id.post_topic_comment)
    private TextView post_topic_comment;

    @ViewInject(id = R.id.post_topic_query)
    private EditText post_topic_query;

    @ViewInject(click = "clearTopicInput", id = R.id.post_topic_query_remove)
    private ImageView post_topic_query_remove;

    /**
     * Set to 1 by the common-topics tab and to 2 by the joined and my-topics tabs.
     */
    private int queryTopicType = 1;
    /**
     * Cap on attached fonts. choiceFile returns without opening the picker once fontList reaches
     * it, and setFontTitle shows the count against it.
     */
    private int maxFontSize = 3;

    @ViewInject(click = "topicJoinQuery", id = R.id.post_topic_join)
    private TextView post_topic_join;

    @ViewInject(click = "topicMyQuery", id = R.id.post_topic_my)
    private TextView post_topic_my;

    @ViewInject(id= R.id.post_type_recyclerView)
    private RecyclerView post_type_recyclerView;
    private List<ClubMessageType> typeList;
    private ClubMessagePostTypeAdapter clubMessagePostTypeAdapter;
    /**
     * Type chosen in the type list or restored from a draft. Its id is posted as "zone", and ids 3
     * or 4 trigger the sync prompt in submitSuccess.
     */
    private ClubMessageType clubMessageType;

    @ViewInject(id = R.id.post_hide_btn)
    private ToggleButton post_hide_btn;
    @ViewInject(id = R.id.post_hide_remark)
    private TextView post_hide_remark;
    /**
     * Posted as "hideState". The toggle switches between HIDE_STATE_ALL (the default) and
     * HIDE_STATE_SELF.
     */
    private int hideState = MessageHideState.HIDE_STATE_ALL.state;

    @ViewInject(click = "draftsClick", id = R.id.post_drafts)
    private Button post_drafts;

    @ViewInject(click = "submit", id = R.id.post_submit)
    private Button post_submit;

    @ViewInject(id=R.id.message_bg_recyclerView)
    private RecyclerView message_bg_recyclerView;
    private List<ClubMessageBg> messageBgList;
    private ClubMessageBgPostAdapter messageBgAdapter;

    private boolean messageBgShow;

    @ViewInject(id = R.id.post_message_bg_layout)
    private LinearLayout post_message_bg_layout;

    @ViewInject(click = "messageBgOpen", id = R.id.post_message_bg)
    private LinearLayout post_message_bg;

    @ViewInject(click = "messageBgClose", id = R.id.post_message_bg_close)
    private ImageView post_message_bg_close;

    @ViewInject(id = R.id.post_function_messagebg_example)
    private ImageView post_function_messagebg_example;
    /**
     * Background chosen in the picker and posted as "bgid". closeMessageBgExampleLayout(View) sets
     * it back to null so nothing is sent.
     */
    private ClubMessageBg currentBg;

    @ViewInject(id = R.id.post_messagebg_example_cardview)
    private RelativeLayout post_messagebg_example_cardview;

    @ViewInject(click = "fontClick", id = R.id.post_font_layout)
    private LinearLayout post_font_layout;

    @ViewInject(id = R.id.post_font_title)
    private TextView post_font_title;

    /**
     * A true flag means that part is finished or not needed. submit sets a flag to false only for
     * a part that has data, and that part's upload callback sets it back to true.
     */
    private boolean isUploadImage = true;
    private boolean isUploadFont = true;

    private ClubMessagePostFontAdapter fontAdapter;
    private MyLinearLayoutManager fontLayoutManager;
    private List<ClubFont> fontList;
    /**
     * 30 MiB, that is 31,457,280 bytes. Larger font files are rejected in onActivityResult.
     */
    private long maxFontFileSize = 30 * 1024 * 1024;

    /**
     * Id of the message last reported to submitSuccess. synaMessageLimeberry sends it.
     */
    private long mid;

    /**
     * Id of the EditText that last gained focus. The keyboard listener shows the assist panel only
     * when the content field has focus.
     */
    private int focusId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_post);
        // Fills the @ViewInject fields from the layout set just above. It has to run before init
        // and the other setup calls, because they all use those views.
        FinalActivity.initInjectedView(this);
        init();

        initTopic();
        // initAddTopic creates topicAddList and postTopicAddAdapter, which the callback of
        // getCommonTopicData fills. It must therefore run before that request is sent.
        initAddTopic();
        getCommonTopicData();
        initEmoji();
        initKeyboard();
        initImage();
        initFont();
        initType();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a background bought in ClubMessageBgActivity appears on return.
        // Each run rebuilds the list and the adapter from a new request.
        initMessageBg();
    }

    public void init(){
        filter = KeywordFilter.getInstance(this);
        // For example, a 720x1280 screen qualifies, while a 1080x1920 screen keeps its title row
        // visible.
        if(getResources().getDisplayMetrics().heightPixels <= 1280){
            titleIsHiddle = true;
        }
        StringUtil.setEditTextHintWithSize(post_title, StringUtil.getValueById(this, R.string.post_title_hint), 14);
        StringUtil.setEditTextHintWithSize(post_content, StringUtil.getValueById(this, R.string.post_content_hint), 14);
        post_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the content decides whether submit and draft are enabled. A title without
                // content leaves both grey and disabled.
                if(s.length() > 0){
                    post_submit.setBackgroundResource(R.drawable.view_button_club_common_bg);
                    post_submit.setEnabled(true);

                    post_drafts.setBackgroundResource(R.drawable.view_button_orange_bg);
                    post_drafts.setEnabled(true);
                }else{
                    post_submit.setBackgroundResource(R.drawable.view_button_gray_bg);
                    post_submit.setEnabled(false);

                    post_drafts.setBackgroundResource(R.drawable.view_button_gray_bg);
                    post_drafts.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        post_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the content field gains focus the emoji and delete assist panel is shown.
                // When the title gains focus the panel is hidden.
                if(hasFocus){
                    focusId = post_content.getId();
                    post_input_assist_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        post_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    focusId = post_title.getId();
                    post_input_assist_layout.setVisibility(View.GONE);
                }
            }
        });

        post_topic_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change to a non-empty search text sends a new query to the server. Clearing
                // the text reloads the common list, merged with the cache.
                if(s.length()>0){
                    post_topic_query_remove.setVisibility(View.VISIBLE);
                    queryTopic(s.toString());
                }else{
                    post_topic_query_remove.setVisibility(View.GONE);
                    getCommonTopicData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        post_topic_query.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchType = TOUCH_TOPIC_INPUT;
                // Returns false so the EditText still handles the touch for focus and the caret.
                // Only the touched field is recorded.
                return false;
            }
        });

        post_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchType = TOUCH_TITLE;
                // A touch on the title or content closes the topic picker and the settings panel
                // through clearView.
                clearView();
                return false;
            }
        });
        post_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchType = TOUCH_CONTENT;
                clearView();
                return false;
            }
        });
        post_hide_btn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    hideState = MessageHideState.HIDE_STATE_SELF.state;
                    post_hide_remark.setText(R.string.post_hidestate_self);
                }else{
                    hideState = MessageHideState.HIDE_STATE_ALL.state;
                    post_hide_remark.setText(R.string.post_hidestate_all);
                }
            }
        });
        topicList = new ArrayList<>();
        // A font-author value of 2 unlocks the font and settings entries and starts the two-step
        // guide. Other users never see them.
        if(LoginUtil.getLoginConsumer(this).getFontAuthor()==2){
            post_font_layout.setVisibility(View.VISIBLE);
            post_setting_layout.setVisibility(View.VISIBLE);
            guide();
        }
        // checkboxList must exist before the listeners are attached, because
        // SettingCheckboxChangeListener adds and removes codes in it.
        checkboxList = new ArrayList<>();
        club_font_download_reply_check.setOnCheckedChangeListener(new SettingCheckboxChangeListener());
        club_font_download_follow_check.setOnCheckedChangeListener(new SettingCheckboxChangeListener());
        club_font_download_good_check.setOnCheckedChangeListener(new SettingCheckboxChangeListener());
    }

    public void initKeyboard(){
        EventUtil.getInstance().setKeyborardShowListener(new EventUtil.KeyborardShowListener() {
            @Override
            public void isShow(boolean isShow) {
                // Skipped while the emoji grid is open or the topic search input was touched last.
                // In those cases the keyboard changing does not move the assist panel or the
                // title.
                if(!isEmojiClick && touchType != TOUCH_TOPIC_INPUT){
                    if(isShow){
                        if(focusId==post_content.getId()){
                            post_input_assist_layout.setVisibility(View.VISIBLE);
                        }
                        if(titleIsHiddle){
                            post_title_layout.setVisibility(View.GONE);
                        }
                    }else{
                        post_input_assist_layout.setVisibility(View.GONE);
                        if(titleIsHiddle){
                            post_title_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The assist panel is as tall as the keyboard plus the icon row, so the emoji grid
                // can take exactly the keyboard's space. A keyboard of 800 px and an icon row of
                // 120 px give 920 px.
                layoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height + post_input_icon_layout.getHeight());
                layoutParms.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM);
                post_input_assist_layout.setLayoutParams(layoutParms);
                int windowMargin = WindowUtil.getWidthScaleValue(currActivity, 15);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                params.setMargins(windowMargin,windowMargin,windowMargin,0);
                post_emoji_recyclerView.setLayoutParams(params);
                // When the keyboard shows, the emoji state is reset: keyboard icon back to emoji,
                // delete button and grid hidden.
                post_emoji.setImageResource(R.drawable.ic_emoji);
                post_delete.setVisibility(View.GONE);
                post_emoji_recyclerView.setVisibility(View.GONE);
                isEmojiClick = false;
                // Only the first positive height is stored. initEmoji reads it on a later launch
                // to size the grid before any keyboard has appeared.
                int keyboardHeight = SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0);
                if(keyboardHeight <= 0){
                    SpUtil.getInstance(currActivity).write("key_keyboard_height", height);
                }
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
    }

    @ViewInject(click = "imageClick", id=R.id.post_function_image)
    private LinearLayout post_function_image;
    @ViewInject(click = "draftClick", id=R.id.post_function_draft)
    private LinearLayout post_function_draft;
    public void initImage(){
        imagePathList = new ArrayList<>();
        selectList = new ArrayList<>();
        // An image handed in through the intent is preloaded into both lists and counts against
        // the nine-image limit.
        if(StringUtil.isNotEmpty(getIntent().getStringExtra("image"))){
            imagePathList.add(getIntent().getStringExtra("image"));
            LocalMedia localMedia = new LocalMedia();
            localMedia.setRealPath(getIntent().getStringExtra("image"));
            selectList.add(localMedia);
            maxSize --;
        }
        gridLayoutManager = new MyGridLayoutManager(this,3);
        post_image_recyclerView.setLayoutManager(gridLayoutManager);
        post_image_recyclerView.addItemDecoration(new SpaceItemDecoration(
                WindowUtil.getWidthScaleValue(currActivity ,5),
                WindowUtil.getHeightScaleValue(currActivity, 10),
                WindowUtil.getWidthScaleValue(currActivity, 5), 0));
        postImageAdapter = new ClubMessagePostImageAdapter(imagePathList, this);
        post_image_recyclerView.setAdapter(postImageAdapter);
        // When the grid reports a deletion, the LocalMedia at the same position is dropped, so the
        // selector's preselection follows the grid.
        EventUtil.getInstance().setClubImageDeleteImageListener(new EventUtil.ClubImageDeleteImageListener() {
            @Override
            public void delete(int position) {
                selectList.remove(position);
            }
        });
    }
    public void initFont(){
        fontList = new ArrayList<>();
        fontLayoutManager = new MyLinearLayoutManager(this);
        fontLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        post_font_recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, UIUtils.dp2px(this, 8), 0));
        post_font_recyclerView.setLayoutManager(fontLayoutManager);
        // The adapter shares fontList. The delete event only refreshes the "n/max" title; the list
        // change itself is not made here.
        fontAdapter = new ClubMessagePostFontAdapter(this, fontList, null);
        post_font_recyclerView.setAdapter(fontAdapter);
        EventUtil.getInstance().setClubMessageFontDeleteEvent(new EventUtil.ClubMessageFontDeleteEvent() {
            @Override
            public void remove(int position) {
                setFontTitle();
            }
        });
        setFontTitle();
    }
    /**
     * The label shows the attached count against maxFontSize. With two fonts attached it ends in
     * "(2/3)".
     */
    public void setFontTitle(){
        post_font_title.setText("字体("+fontList.size()+"/"+maxFontSize+")");
    }
    public void getCommonTopicData(){
        // Sends no parameters. A successful response goes to initTopicAddData, which merges it
        // with the local topic cache.
        MyHttpUtil.post(this, URLConfig.URL_CLUB_TOPIC_LIST, new MyHttpUtil.HttpCallBack() {
            @Override
            public void fail(String errorMsg) {
                closeDialog();
            }

            @Override
            public void success(String result) {
                JSONUtil.Result jsonResult = JSONUtil.getResult(result);
                if(jsonResult.success){
                    List<ClubTopic> dataList = JSONArray.parseArray(jsonResult.data, ClubTopic.class);
                    initTopicAddData(dataList);
                }
            }
        });
    }
    public void getMyTopicData(){
        Map<String, String> map = new HashMap<>();
        map.put("cid",LoginUtil.getCidForString(this));
        // The user's own topics replace the picker list as they are, without the cache merge the
        // common list gets.
        MyHttpUtil.post(this, URLConfig.URL_CLUB_TOPIC_My_LIST, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void fail(String errorMsg) {
                closeDialog();
            }

            @Override
            public void success(String result) {
                JSONUtil.Result jsonResult = JSONUtil.getResult(result);
                if(jsonResult.success){
                    topicAddList.clear();
                    List<ClubTopic> dataList = JSONArray.parseArray(jsonResult.data, ClubTopic.class);
                    if(dataList!=null){
                        topicAddList.addAll(dataList);
                    }
                    postTopicAddAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    public void getJoinTopicData(final String name){
        Map<String, String> map = new HashMap<>();
        map.put("cid",LoginUtil.getCidForString(this));
        // The name filter is added only when one is given. topicJoinQuery passes null, so all
        // joined topics are requested.
        if(StringUtil.isNotEmpty(name)){
            map.put("name",name);
        }
        MyHttpUtil.post(this, URLConfig.URL_CLUB_TOPIC_JOIN_LIST, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void fail(String errorMsg) {
                closeDialog();
            }

            @Override
            public void success(String result) {
                JSONUtil.Result jsonResult = JSONUtil.getResult(result);
                if(jsonResult.success){
                    topicAddList.clear();
                    List<ClubTopic> dataList = JSONArray.parseArray(jsonResult.data, ClubTopic.class);
                    if(dataList!=null){
                        topicAddList.addAll(dataList);
                    }
                    postTopicAddAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void queryTopic(final String name){
        Map<String, String> map = new HashMap<>();
        map.put("name",name);
        // Each keystroke in the search field ends here. The results replace the picker list.
        MyHttpUtil.post(this, URLConfig.URL_CLUB_TOPIC_QUERY, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void fail(String errorMsg) {
                closeDialog();
            }

            @Override
            public void success(String result) {
                JSONUtil.Result jsonResult = JSONUtil.getResult(result);
                if(jsonResult.success){
                    List<ClubTopic> dataList = JSONArray.parseArray(jsonResult.data, ClubTopic.class);
                    topicAddList.clear();
                    if(dataList!=null){
                        topicAddList.addAll(dataList);
                    }
                    postTopicAddAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void initTopic(){
        topicLayoutManager = new MyLinearLayoutManager(this);
        topicLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        topic_recyclerView.setLayoutManager(topicLayoutManager);
        topic_recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 30, 0));
        // Replaces the list created in init with a new, empty one before the intent topic is
        // added.
        topicList = new ArrayList<>();
        // A topic passed in by the caller is preselected, and the "select topic" entry is hidden
        // because a topic already shows.
        if(getIntent().getSerializableExtra("topic")!=null){
            ClubTopic clubTopic = (ClubTopic) getIntent().getSerializableExtra("topic");
            topicList.add(clubTopic);
            post_topic_select_layout.setVisibility(View.GONE);
        }
        postTopicAdapter = new PostTopicAdapter(topicList, this);
        topic_recyclerView.setAdapter(postTopicAdapter);
        EventUtil.getInstance().setPostTopicEvent(new EventUtil.PostTopicEvent() {
            @Override
            public void click(int position, String name) {
                // Tapping a chosen topic opens the picker unless it is already open.
                if(!topicAddLayoutShow){
                    topicSelectClick(null);
                }
            }
            @Override
            public void remove(int position) {
                topicList.remove(position);
                postTopicAdapter.notifyDataSetChanged();
                // Removing the last chosen topic brings the "select topic" entry back.
                if(topicList.isEmpty()){
                    post_topic_select_layout.setVisibility(View.VISIBLE);
                }

            }
        });
    }
    public void initAddTopic(){
        topicAddList = new ArrayList<>();
        topicAddLayoutManager = new MyLinearLayoutManager(this);
        post_topic_add_recyclerView.setLayoutManager(topicAddLayoutManager);
        post_topic_add_recyclerView.addItemDecoration(new SpaceItemDecoration(WindowUtil.getWidthScaleValue(currActivity,10),0));
        postTopicAddAdapter = new PostTopicAddAdapter(topicAddList, this);
        post_topic_add_recyclerView.setAdapter(postTopicAddAdapter);
        EventUtil.getInstance().setPostTopicAddEvent(new EventUtil.PostTopicAddEvent() {
            @Override
            public void click(ClubTopic clubTopic) {
                // With three topics chosen, a further pick only shows a toast. Names already
                // chosen are skipped in addPostTopicList.
                if(topicList.size()>=3){
                    toast(R.string.post_topic_size_alert);
                    return;
                }
                addPostTopicList(clubTopic);
            }
        });
    }
    public void submit(View v){
        // Checks run in this order: empty content, then a filtered word in the title, then in the
        // content. The first failure shows a toast and stops, and the toast names the word that
        // matched.
        if(StringUtil.isEmpty(post_content.getText())){
            toast(R.string.post_content_empty);
            return;
        }
        String titleKeyword = filter.isContentKeyWords(post_title.getText().toString());
        if(StringUtil.isNotEmpty(titleKeyword)){
            toast(getResources().getString(R.string.post_alert_content)+"："+titleKeyword);
            return;
        }
        String contentKeyword = filter.isContentKeyWords(post_content.getText().toString());
        if(StringUtil.isNotEmpty(contentKeyword)){
            toast(getResources().getString(R.string.post_alert_content)+"："+contentKeyword);
            return;
        }
        // The dialog stays up until submitSuccess finishes or one of the failure paths calls
        // closeDialog.
        showDialog("正在提交，请稍候");
        Map<String, String> map = new HashMap<>();
        map.put("title", StringUtil.getValue(post_title.getText()));
        map.put("content", StringUtil.getValue(post_content.getText()));
        map.put("cid", LoginUtil.getCidForString(this));
        if(clubMessageType!=null){
            map.put("zone", StringUtil.getValue(clubMessageType.getId()));
        }
        if(currentBg!=null){
            map.put("bgid", StringUtil.getValue(currentBg.getId()));
        }
        map.put("topic",getTopicStr());
        map.put("hideState", StringUtil.getValue(hideState));
        map.put("deviceInfo",getDeviceInfo());
        // Sent only for font authors who attached fonts and ticked at least one box. The list's
        // toString "[g, r]" becomes "g, r" once the brackets are removed.
        if(LoginUtil.getLoginConsumer(this).getFontAuthor()==2 && !fontList.isEmpty()){
            if(!checkboxList.isEmpty()){
                map.put("fontCandition", checkboxList.toString().replace("[","").replace("]",""));
            }
        }
        MyHttpUtil.post(this, URLConfig.URL_CLUB_MESSAGE_POST, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void fail(String errorMsg) {
                closeDialog();
            }
            @Override
            public void success(String result) {
                JSONUtil.Result jsonResult = JSONUtil.getResult(result);
                if(jsonResult.success){
                    // The created message comes back from the server, and its id keys the image
                    // and font uploads.
                    ClubMessage clubMessage = JSON.parseObject(jsonResult.data).toJavaObject(ClubMessage.class);

                    isUploadImage = true;
                    isUploadFont = true;
                    // With neither images nor fonts, both flags stay true,
                    // so the post is finished right here.
                    if(fontList.isEmpty() && imagePathList.isEmpty()){
                        submitSuccess(clubMessage);
                        return;
                    }

                    // When both images and fonts exist, the two uploads run at the same time.
                    // Whichever callback finishes second finds both flags true in submitSuccess
                    // and closes the screen.
                    if(!imagePathList.isEmpty()){
                        isUploadImage = false;
                        uploadFiles(clubMessage);
                    }
                    if(!fontList.isEmpty()){
                        isUploadFont = false;
                        uploadFont(clubMessage);
                    }
                }else{
                    closeDialog();
                    // The server's result code selects the response: lock alerts, a blacklist
                    // toast, a disabled topic, or the server's text.
                    ResponseState responseState = ResponseState.valueOfAll(jsonResult.code);
                    switch (responseState){
                        case CLIENT_SAVE_KEYWORD_ERROR:
                            DialogUtil.alert(currActivity, R.string.title_system_alert, getResources().getString(R.string.view_reply_alert)+"："+jsonResult.data, R.string.title_success,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                            break;
                        case CLIENT_LOCK:
                            DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.login_lock_alert, R.string.title_success,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                            break;
                        case RESULT_LOCK:
                            DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.login_lock_alert, R.string.title_success,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                            break;
                        case CLIENT_IN_BLACKLIST:
                            toast(R.string.blacklist_submit_info);
                            break;
                        case MESSAGE_TOPIC_UN_USE:
                            // Data in the form "name-id" is split on "-". For "Cats-12", "Cats" is
                            // shown in the toast and 12 is removed from the topic cache and from
                            // the picker list.
                            if(StringUtil.isNotEmpty(jsonResult.data) && jsonResult.data.contains("-")){
                                String[] array = jsonResult.data.split("-");
                                toast("该话题已被禁用："+array[0]);
                                removeTopicCache(NumberUtil.getIntValue(array[1]));
                                if(topicAddList!=null){
                                    // The loop breaks right after the removal, so the for-each
                                    // loop does not go on over a list that has just been changed.
                                    for(ClubTopic clubTopic  : topicAddList){
                                        if(clubTopic.getId() == NumberUtil.getIntValue(array[1])){
                                            topicAddList.remove(clubTopic);
                                            postTopicAddAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            // Shows the server's own message if it sent one, and a generic submit
                            // error otherwise.
                            if(StringUtil.isNotEmpty(jsonResult.data)){
                                toast(jsonResult.data);
                            }else{
                                toast(R.string.post_submit_error);
                            }
                            break;
                    }
                }
            }
        });
    }

    private void uploadFiles(final ClubMessage clubMessage) {
        // A null message means there is no id to attach the images to, so nothing is uploaded.
        if(clubMessage==null){return;}
        Map<String, String> map = new HashMap<>();
        map.put("id", StringUtil.getValue(clubMessage.getId()));
        MyHttpUtil.uploadFiles(this, URLConfig.URL_CLUB_MESSAGE_IMAGE_UPLOAD, map, imagePathList, new MyHttpUtil.HttpCallBack() {
            @Override
            public void fail(String errorMsg) {
                closeDialog();
                LogUtil.w(errorMsg);
            }

            @Override
            public void success(String result) {
                JSONUtil.Result jsonResult = JSONUtil.getResult(result);
                if(jsonResult.success){
                    // The flag is set before submitSuccess runs, so its check sees the images as
                    // finished.
                    isUploadImage = true;
                    ClubMessage clubMessage = JSON.parseObject(jsonResult.data).toJavaObject(ClubMessage.class);
                    submitSuccess(clubMessage);

                    // Only the compressed copies under bribero/temp/ are deleted; files
                    // elsewhere stay.
                    for(String path : imagePathList){
                        if(path.contains("bribero/temp/")){
                            File file = new File(path);
                            file.delete();
                        }
                    }
                }else{
                    // The message already exists on the server at this point. Only the dialog
                    // closes and the screen stays open.
                    closeDialog();
                    toast(R.string.usersetting_bgimage_upload_error);
                }
            }
        });
    }
    public void uploadFont(final ClubMessage clubMessage){
        if(clubMessage==null){return;}
        if(fontList !=null && fontList.size() > 0){
            // Copying and zipping run off the main thread. Each font is copied into
            // bribero/temp/, zipped next to the copy, and the unzipped copy deleted. The zips
            // are removed only after a successful upload.
            new Thread(){
                @Override
                public void run() {
                    // Collects the zip paths. The same paths are uploaded and later deleted.
                    final ArrayList<String> tempFontList = new ArrayList<>();
                    for(ClubFont font : fontList){
                        File sourceFile = new File(font.getUrl());
                        StringBuilder targetPath = new StringBuilder();
                        targetPath.append(FileUtils.SDPATH);
                        targetPath.append("bribero/temp/");
                        // The temporary copy keeps the font's file name, with an upper-case ".TTF"
                        // rewritten as ".ttf".
                        targetPath.append(font.getName().replace(".TTF", ".ttf"));
                        File tempFile = new File(targetPath.toString());
                        try{
                            // A failed copy stops the font upload and reports the error.
                            FileUtils.copyFile(sourceFile, tempFile);
                        }catch (Exception e){
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    closeDialog();
                                    toast(R.string.club_message_font_upload_error);
                                }
                            });
                            return;
                        }
                        // Builds the zip path by replacing the text after the last dot with "zip",
                        // so ".../bribero/temp/a.ttf" becomes ".../bribero/temp/a.zip".
                        File zipFile = new File(targetPath.toString().replace(targetPath.toString().substring(targetPath.toString().lastIndexOf(".") + 1), "zip"));
                        Zip4jUtil.createZip(targetPath.toString(), zipFile.getPath());
                        tempFontList.add(zipFile.getPath());
                        tempFile.delete();
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("mid",StringUtil.getValue(clubMessage.getId()));
                    map.put("cid",LoginUtil.getCidForString(currActivity));
                    MyHttpUtil.uploadFiles(currActivity, URLConfig.URL_CLUB_MESSAGE_FONT_UPLOAD, map, tempFontList, new MyHttpUtil.HttpCallBack() {
                        @Override
                        public void fail(String msg) {
                            closeDialog();
                            LogUtil.w(msg);
                        }

                        @Override
                        public void success(String msg) {
                            JSONUtil.Result result = JSONUtil.getResult(msg);
                            if(result.success){
                                // The flag is set first, then the zips are deleted, the title
                                // refreshed, and the shared completion check is run.
                                isUploadFont = true;
                                for(String item : tempFontList){
                                    File file = new File(item);
                                    file.delete();
                                }
                                setFontTitle();
                                submitSuccess(clubMessage);
                            }else{
                                // A rejected upload closes the dialog and leaves the screen open,
                                // as the image path does.
                                closeDialog();
                                toast(R.string.club_message_font_upload_error);
                            }
                        }
                    });
                }
            }.start();
        }
    }

    private void submitSuccess(ClubMessage clubMessage){
        // Recorded on every call, even when one upload is still pending, so mid holds the id once
        // either part finishes.
        mid = clubMessage.getId();
        if(isUploadFont && isUploadImage){
            // Anyone listening for a successful post is told about it only after both uploads have
            // finished.
            if(EventUtil.getInstance().clubMessagePostSuccessEvent!=null){
                EventUtil.getInstance().clubMessagePostSuccessEvent.result(clubMessage);
            }
            closeDialog();
            // For types 3 and 4 the user is asked about a sync. Confirming calls
            // synaConsumerLimeberry, and cancelling finishes the screen.
            if(clubMessageType!=null && (clubMessageType.getId() == 3L || clubMessageType.getId()==4L)){
                DialogUtil.alert(this, R.string.title_system_alert, R.string.club_post_syna_limeberry_alert, R.string.title_success, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        synaConsumerLimeberry();
                    }
                }, R.string.title_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return;
            }
            toast(R.string.title_submit_success);
            finish();
        }
    }

    public void addPostTopicList(ClubTopic clubTopic){
        // Duplicates are found by name, not by id. A topic with a name already in the list is
        // ignored and is not cached.
        for(ClubTopic topic : topicList){
            if(topic.getName().equals(clubTopic.getName())){
                return;
            }
        }
        topicList.add(clubTopic);
        postTopicAdapter.notifyDataSetChanged();
        post_topic_select_layout.setVisibility(View.GONE);
        addTopicCache(clubTopic);
    }
    private void addTopicCache(ClubTopic clubTopic){
        // The recent-topic cache is a JSON array in SpUtil under "key_topic_cache". If the stored
        // text does not parse to a list, an empty one is used.
        List<ClubTopic> topicList = JSONArray.parseArray(SpUtil.getInstance(this).read("key_topic_cache",""), ClubTopic.class);
        if(topicList==null){
            topicList = new ArrayList<>();
        }
        for(ClubTopic topic : topicList){
            if(topic.getName().equals(clubTopic.getName())){
               return;
            }
        }
        // The newest topic goes first, and only five are kept. Adding a sixth saves elements 0 to
        // 4, which drops the oldest.
        topicList.add(0,clubTopic);
        List<ClubTopic> saveTopicList = topicList;
        if(topicList.size()>5){
            saveTopicList = topicList.subList(0,5);
        }
        SpUtil.getInstance(this).write("key_topic_cache", JSON.toJSONString(saveTopicList));
    }
    private void removeTopicCache(long tid){
        // Only the first cached topic with this id is removed. The rest of the cache is written
        // back unchanged.
        List<ClubTopic> topicList = JSONArray.parseArray(SpUtil.getInstance(this).read("key_topic_cache",""), ClubTopic.class);
        if(topicList==null){
            topicList = new ArrayList<>();
        }
        for(ClubTopic topic : topicList){
            if(topic.getId() == tid){
                topicList.remove(topic);
                break;
            }
        }
        SpUtil.getInstance(this).write("key_topic_cache", JSON.toJSONString(topicList));
    }
    @ViewInject(click = "topicSelectClick", id = R.id.post_topic_select_layout)
    private LinearLayout post_topic_select_layout;
    public void topicSelectClick(View v){
        // Opens the picker, hides the keyboard, and takes down the emoji grid if it is showing.
        if(!topicAddLayoutShow){
            openTopicAddStyleLayout();
            hideKeyboard();
            if(isEmojiClick){
                resetEmoji();
            }
        }
    }

    public void openTopicAddStyleLayout(){
        if(topicAddLayoutShow){
            return;
        }
        // Slides the panel up from one full height below its place. The backdrop appears at once
        // and the panel follows after 200 ms.
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,    0f, Animation.RELATIVE_TO_SELF,  0f,
                Animation.RELATIVE_TO_SELF,    1f, Animation.RELATIVE_TO_SELF,  0f);
        ctrlAnimation.setDuration(200);
        view_bg_layout.setVisibility(View.VISIBLE);
        post_topic_add_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                post_topic_add_layout.setVisibility(View.VISIBLE);
                post_topic_add_layout.startAnimation(ctrlAnimation);
            }
        }, 200);
        // Set before the delayed show, so a second call during the delay returns early.
        topicAddLayoutShow = true;
    }

    @ViewInject(click = "closeTopicAddStyleLayout", id=R.id.post_topic_close)
    private ImageView post_topic_close;
    public void closeTopicAddStyleLayout(View v){
        if(!topicAddLayoutShow){
            return;
        }
        hideKeyboard();
        // The slide runs from the panel's place down by one full height. The panel and backdrop
        // are hidden after 200 ms, and the flag is cleared at once.
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,    0f, Animation.RELATIVE_TO_SELF,  0f,
                Animation.RELATIVE_TO_SELF,    0f, Animation.RELATIVE_TO_SELF,  1f);
        ctrlAnimation.setDuration(200);
        post_topic_add_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_bg_layout.setVisibility(View.GONE);
                post_topic_add_layout.setVisibility(View.GONE);
                post_topic_add_layout.startAnimation(ctrlAnimation);
            }
        }, 200);
        topicAddLayoutShow = false;
    }

    public void initTopicAddData(List<ClubTopic> dataList){
        if(dataList==null){
            return;
        }
        //添加话题缓存数据
        topicAddList.clear();
        // Cached topics go first and are marked with tmpState 1; server topics keep their own
        // state.
        final List<ClubTopic> topicList = JSONArray.parseArray(SpUtil.getInstance(this).read("key_topic_cache",""), ClubTopic.class);
        if(topicList!=null){
            for(ClubTopic clubTopic : topicList){
                clubTopic.setTmpState(1);
                topicAddList.add(clubTopic);
            }
        }
        //合并数据并过滤相同数据
        boolean isEcho = false;
        // A server topic is added only if no listed topic has the same name, so a cached entry
        // wins. A cache of [A] and a server list of [A, B] give [A (cached), B].
        for(ClubTopic serverTopic : dataList){
            isEcho = false;
            for(ClubTopic listedTopic : topicAddList){
                if(listedTopic.getName().equals(serverTopic.getName())){
                    isEcho = true;
                }
            }
            if(!isEcho){
                topicAddList.add(serverTopic);
            }
        }
        postTopicAddAdapter.notifyDataSetChanged();
    }
    public String getTopicStr(){
        // Each topic becomes "name-id", joined by commas, with the last comma removed: (Cats, 7)
        // and (Dogs, 9) give "Cats-7,Dogs-9". With no topics the value is "".
        if(topicList!=null && !topicList.isEmpty()){
            StringBuffer sb = new StringBuffer();
            for(ClubTopic item : topicList){
                sb.append(item.getName()+"-"+item.getId()+",");
            }
            sb.deleteCharAt(sb.length()-1);
            return sb.toString();
        }
        return "";
    }
    public void clearView(){
        // Both close methods return early when their panel is already closed, so this can run on
        // every touch without side effects.
        closeTopicAddStyleLayout(null);
        settingClose();
    }
    /**
     * 表情处理
     */
    public void initEmoji(){
        try {
            // Each file name in the "emoji" asset folder is one grid cell, and an empty name is
            // added as a final cell.
            String[] emojis = getResources().getAssets().list("emoji");
            emojiList = new ArrayList<>();
            for (String item : Arrays.asList(emojis)){
                emojiList.add(item);
            }
            emojiList.add("");
        } catch (IOException e) {
            e.printStackTrace();
        }
        emojiGridLayoutManager = new MyGridLayoutManager(this,8);
        post_emoji_recyclerView.setLayoutManager(emojiGridLayoutManager);
        // Emoji are drawn at the content field's line height minus 6 scaled pixels, so they fit
        // inside a line of text.
        final int height = post_content.getLineHeight() - WindowUtil.getHeightScaleValue(this, 6);
        emojiAdapter = new EmojiAdapter(this, emojiList, new EmojiAdapter.EmojiClickEvent() {
            @Override
            public void onClick(int position) {
                String emojiName = emojiList.get(position);
                setEmoji(emojiName, post_content, height, 1);
            }
        });
        post_emoji_recyclerView.setAdapter(emojiAdapter);
        post_emoji_recyclerView.addItemDecoration(new RecycleViewDivider(
                currActivity, RecyclerView.HORIZONTAL, WindowUtil.getWidthScaleValue(currActivity, 10),
                getResources().getColor(R.color.main_bg)));

        // If a keyboard height was stored on an earlier run, the grid is sized to it minus 10 dp.
        // This applies only if keyBoardShow has not already set params.
        int keyboardHeight = SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0);
        if(keyboardHeight > 0){
            int windowMargin = WindowUtil.getWidthScaleValue(currActivity, 15);
            if(params == null){
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) - UIUtils.dp2px(currActivity, 10));
                params.setMargins(windowMargin,windowMargin,windowMargin,0);
                post_emoji_recyclerView.setLayoutParams(params);
            }
        }
    }
    public void emojiClick(View v){
        if(!isEmojiClick){
            // The flag is set before hideKeyboard, so the keyboard listener ignores the hide and
            // leaves the assist panel open for the grid.
            isEmojiClick = true;
            post_emoji.setImageResource(R.drawable.ic_keyboard);
            post_delete.setVisibility(View.VISIBLE);

            hideKeyboard();
            post_emoji_recyclerView.setVisibility(View.VISIBLE);

        }else{
            isEmojiClick = false;
            post_emoji.setImageResource(R.drawable.ic_emoji);
            post_delete.setVisibility(View.GONE);
            // The second toggle gives the keyboard back to the field touched last. After a touch
            // on the topic input, neither field gets it.
            if(touchType == TOUCH_TITLE){
                showKeyboard(post_title);
            }
            if(touchType == TOUCH_CONTENT){
                showKeyboard(post_content);
            }
            post_emoji_recyclerView.setVisibility(View.GONE);
        }
    }
    public void resetEmoji(){
        // Closes the whole assist panel without reopening the keyboard. Other panels call it when
        // they open, and the back key calls it too.
        isEmojiClick = false;
        post_emoji.setImageResource(R.drawable.ic_emoji);
        post_input_assist_layout.setVisibility(View.GONE);
        post_delete.setVisibility(View.GONE);
        if(titleIsHiddle){
            post_title_layout.setVisibility(View.VISIBLE);
        }
    }
    public void contentDelete(View v){
        // Sends one DEL key-down to the content field, as a backspace from the keyboard would.
        final KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        post_content.dispatchKeyEvent(event);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes the assist panel, then the topic picker. Returning without
        // calling super keeps the activity open for those two presses.
        if (keyCode== KeyEvent.KEYCODE_BACK && post_input_assist_layout.getVisibility()== View.VISIBLE) {
            resetEmoji();
            return false;
        }
        if (keyCode== KeyEvent.KEYCODE_BACK && post_topic_add_layout.getVisibility() == View.VISIBLE) {
            closeTopicAddStyleLayout(null);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 1 for images and 2 for fonts. permissionSuccess uses it to decide what a granted permission
     * starts.
     */
    private int type = 1;
    public void imageClick(View v){
        type = 1;
        // The dialog offers camera or gallery. Either choice asks for its permissions, and a grant
        // continues in permissionSuccess.
        final PermissionDialogFragment dialog = new PermissionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "上传图片");
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "mydialog");
        dialog.setPermissionListener(new PermissionDialogFragment.PermissionListener() {
            @Override
            public void cameraClick() {
                permission(new String[]{Manifest.permission.CAMERA}, "上传图片"+StringUtil.getValueById(currActivity, R.string.permission_camera_alert));
                dialog.dismiss();
            }

            @Override
            public void photoClick() {
                permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, "上传图片"+StringUtil.getValueById(currActivity, R.string.permission_photo_alert));
                dialog.dismiss();
            }
        });
    }
    public void draftClick(View v){
        // Opens the draft list. A chosen draft comes back in onActivityResult with RESULT_DRAFT.
        forwardBack(DraftActivity.class);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // PictureConfig.CHOOSE_REQUEST is the request code passed to ImageSelectUtil in
        // permissionSuccess. An empty or missing selection is handled as a storage permission
        // failure.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> resultList= PictureSelector.obtainSelectorList(data);
            if (resultList == null || resultList.isEmpty()) {
                storagePermissionFail();
                return;
            }
            // A new selection replaces the grid completely. Earlier picks survive only because the
            // selector was given selectList as its preselection.
            selectList = resultList;
            imagePathList.clear();
            postImageAdapter.notifyDataSetChanged();
            for (LocalMedia media : selectList) {
                imagePathList.add(ImageSelectUtil.getCompressPath(media));
            }
            postImageAdapter.notifyDataSetChanged();
        }
        // Result code 12 with a "topic" extra switches the picker to the my-topics tab and reloads
        // it.
        if(12 == resultCode && data.getSerializableExtra("topic")!=null){
            topicMyQuery(null);
        }
        if (requestCode == ACTION_SELECT_FILES && data!=null) {
            try {
                Uri uri = data.getData();
                if (uri!= null) {
                    String path = FileUtils.getPath(this, uri);
                    if (path!= null){
                        // The check is case-insensitive on the path, and a file over
                        // maxFontFileSize is refused. Any exception here ends in a toast about the
                        // load path.
                        if(!path.toLowerCase().endsWith(".ttf")){
                            toast(R.string.club_message_font_type_error);
                            return;
                        }
                        long fileSize = new File(path).length();
                        if(fileSize > maxFontFileSize){
                            toast(R.string.club_message_font_size_error);
                            return;
                        }
                        ClubFont font = new ClubFont();
                        // The name is the path after the last "/": "/storage/fonts/A.TTF" gives
                        // "A.TTF", which passes the lower-cased check.
                        font.setName(path.substring(path.lastIndexOf("/")+1));
                        font.setUrl(path);
                        fontList.add(font);
                        fontAdapter.notifyDataSetChanged();
                        setFontTitle();
                    }
                }
            } catch (Exception ignored) {
                toast("文件加载路径有误，请尝试放在存储空间根目录下！");
            }
        }
        // RESULT_DRAFT carries a draft. Nothing is restored until the user confirms overwriting
        // the current input. The keys read below are the ones draftsClick writes.
        if(RESULT_DRAFT == resultCode && data.getSerializableExtra("draft")!=null){
            final Draft draft = (Draft) data.getSerializableExtra("draft");
            DialogUtil.alert(currActivity, R.string.title_system_alert, R.string.input_draft_reset_alert, R.string.title_success, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(draft !=null && StringUtil.isNotEmpty(draft.getContent())){
                        // The draft's content is the JSON map that draftsClick wrote. Each key is
                        // applied only if it is present.
                        JSONObject json = JSON.parseObject(draft.getContent());
                        if(json.containsKey("title")){
                            post_title.setText(json.getString("title"));
                        }
                        if(json.containsKey("content")){
                            // The content is rendered through getExpressionString into the field.
                            // The buttons are then enabled explicitly when the text is not empty.
                            StringUtil.getExpressionString(currActivity, json.getString("content"), post_content);
                            if(StringUtil.isNotEmpty(json.getString("content"))){
                                post_submit.setBackgroundResource(R.drawable.view_button_club_common_bg);
                                post_submit.setEnabled(true);

                                post_drafts.setBackgroundResource(R.drawable.view_button_orange_bg);
                                post_drafts.setEnabled(true);
                            }
                        }
                        if(json.containsKey("hide")){
                            hideState = json.getInteger("hide");
                            if(hideState == MessageHideState.HIDE_STATE_SELF.state){
                                post_hide_remark.setText(R.string.post_hidestate_self);
                                post_hide_btn.setToggleOn(true);
                            }else{
                                post_hide_remark.setText(R.string.post_hidestate_all);
                                post_hide_btn.setToggleOff(true);
                            }
                        }
                        if(json.containsKey("image")){
                            List<String> draftImagelist = JSONArray.parseArray(json.getString("image"), String.class);
                            if(draftImagelist!=null){
                                // The old size is read before the clear, so notifyItemRangeRemoved
                                // covers every item that was removed.
                                int len = imagePathList.size();
                                imagePathList.clear();
                                postImageAdapter.notifyItemRangeRemoved(0, len);

                                imagePathList.addAll(draftImagelist);
                                postImageAdapter.notifyDataSetChanged();
                            }
                        }
                        if(json.containsKey("selectImage")){
                            // Restores the selector's preselection so a later pick starts from the
                            // draft's images.
                            selectList = JSONArray.parseArray(json.getString("selectImage"), LocalMedia.class);
                        }
                        if(json.containsKey("topic")){
                            List<ClubTopic> draftTopiclist = JSONArray.parseArray(json.getString("topic"), ClubTopic.class);
                            if(draftTopiclist!=null){
                                int len = topicList.size();
                                topicList.clear();
                                postTopicAdapter.notifyItemRangeRemoved(0,len);

                                topicList.addAll(draftTopiclist);
                                postTopicAdapter.notifyDataSetChanged();
                                post_topic_select_layout.setVisibility(View.GONE);
                            }
                        }
                        if(json.containsKey("messagetype")){
                            clubMessageType = JSON.parseObject(json.getString("messagetype")).toJavaObject(ClubMessageType.class);
                            if(typeList != null){
                                // If no type id matches, position stays 0; if several match, the
                                // last one wins.
                                int position = 0;
                                for (int i=0;i<typeList.size();i++){
                                    if(typeList.get(i).getId() == clubMessageType.getId()){
                                        position = i;
                                    }
                                }
                                // A holder exists only for an item that is laid out. If none
                                // exists, clubMessageType is still set but the highlight does not
                                // move.
                                RecyclerView.ViewHolder holder = post_type_recyclerView.findViewHolderForAdapterPosition(position);
                                if(holder!=null){
                                    ClubMessagePostTypeAdapter.CustomViewHolder customViewHolder = (ClubMessagePostTypeAdapter.CustomViewHolder)holder;
                                    if(clubMessagePostTypeAdapter.currentLayout != null){
                                        clubMessagePostTypeAdapter.currentLayout.setBackgroundResource(R.drawable.view_post_type_bg);
                                    }
                                    clubMessagePostTypeAdapter.currentLayout = customViewHolder.item_message_post_type_layout;
                                    clubMessagePostTypeAdapter.selectedType = typeList.get(position);
                                    customViewHolder.item_message_post_type_layout.setBackgroundResource(R.drawable.view_post_type_select_bg);
                                }

                            }

                        }else{
                            // A draft without a type removes the adapter's highlight and its
                            // selected type.
                            if(clubMessagePostTypeAdapter.currentLayout != null){
                                clubMessagePostTypeAdapter.currentLayout.setBackgroundResource(R.drawable.view_post_type_bg);
                                clubMessagePostTypeAdapter.currentLayout = null;
                                clubMessagePostTypeAdapter.selectedType = null;
                            }
                        }
                    }
                }
            }, R.string.title_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // Coming back from the sync screen with this code retries the sync check.
        if(Content.RESULT_SYNA_LIMEBERRY == resultCode){
            synaConsumerLimeberry();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Deletes only images whose path contains bribero/club/; no other path is touched.
     */
    public void clearCache(){
        if(imagePathList !=null && !imagePathList.isEmpty()){
            for(String path : imagePathList){
                if(path.contains("bribero/club/")){
                    File file = new File(path);
                    file.delete();
                }
            }
        }
    }

    public void close(View v){
        finish();
    }

    public void topicAddClick(View v){
        forwardBack(ClubTopicAddActivity.class);
    }

    public void clearTopicInput(View v){
        // Clearing the text also fires the search TextWatcher, which reloads the common list. All
        // chosen topics are removed and the select entry returns.
        post_topic_query.setText("");
        topicList.clear();
        postTopicAdapter.notifyDataSetChanged();
        post_topic_select_layout.setVisibility(View.VISIBLE);
    }

    public void topicCommonQuery(View v){
        // The chosen tab is shown at 15 sp in text38 and the others return to 14 sp. The common
        // tab keeps the search bar open and searches if text is present.
        queryTopicType = 1;
        resetTopicMenu();
        post_topic_comment.setTextColor(getResources().getColor(R.color.text38));
        StringUtil.setSpSize(15, post_topic_comment);
        openTopicQueryLayout();
        if(StringUtil.isEmpty(post_topic_query.getText().toString())){
            getCommonTopicData();
        }else{
            queryTopic(post_topic_query.getText().toString());
        }
    }

    public void topicJoinQuery(View v){
        // The joined tab hides the search bar and requests all joined topics without a name
        // filter.
        queryTopicType = 2;
        resetTopicMenu();
        post_topic_join.setTextColor(getResources().getColor(R.color.text38));
        StringUtil.setSpSize(15, post_topic_join);
        closeTopicQueryLayout();
        getJoinTopicData(null);
    }

    public void topicMyQuery(View v){
        // The my-topics tab hides the search bar and loads the user's own topics.
        queryTopicType = 2;
        resetTopicMenu();
        post_topic_my.setTextColor(getResources().getColor(R.color.text38));
        StringUtil.setSpSize(15, post_topic_my);
        closeTopicQueryLayout();
        getMyTopicData();
    }
    private void resetTopicMenu(){
        post_topic_comment.setTextColor(getResources().getColor(R.color.text98));
        StringUtil.setSpSize(14,post_topic_comment);
        post_topic_join.setTextColor(getResources().getColor(R.color.text98));
        StringUtil.setSpSize(14,post_topic_join);
        post_topic_my.setTextColor(getResources().getColor(R.color.text98));
        StringUtil.setSpSize(14,post_topic_my);
    }

    public void closeTopicQueryLayout() {
        if (View.GONE == post_topic_query_layout.getVisibility()) {
            return;
        }
        hideKeyboard();
        // Plays the out animation and sets the bar to GONE after 200 ms. A bar that is already
        // gone is left alone.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.club_profile_title_out);
        post_topic_query_layout.startAnimation(anim);
        post_topic_query_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                post_topic_query_layout.setVisibility(View.GONE);
            }
        }, 200);
    }
    public void openTopicQueryLayout() {
        if(post_topic_query_layout.getVisibility()==View.VISIBLE){
            return;
        }
        // The bar is made visible before the in animation starts, so the animation plays on a
        // shown view.
        post_topic_query_layout.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.club_profile_title_in);
        post_topic_query_layout.startAnimation(anim);
        post_topic_query_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                post_topic_query_layout.setVisibility(View.VISIBLE);
            }
        }, 200);
    }
    public void fontClick(View v){
        clearView();
        type=2;
        // On Android 11 and later, all-files access is needed. Without it an alert to grant it is
        // shown and no picker opens; with it the normal permission flow leads to choiceFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()){
                PermissionUtil.managePermissionAlert(this);
            }else{
                permission(R.string.permission_upload_file_alert);
            }
        }else{
            permission(R.string.permission_upload_file_alert);
        }
    }
    public void choiceFile(){
        if(fontList.size() >= maxFontSize){
           return;
        }
        // 使用系统的方式去选择文件，此处可以限定选择特定类型的文件
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any file type can be chosen. onActivityResult filters for .ttf and size afterwards.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(intent, ACTION_SELECT_FILES);
    }
    /**
     * For images, only CAMERA and WRITE_EXTERNAL_STORAGE start a selector, both with request code
     * PictureConfig.CHOOSE_REQUEST and the current selectList.
     */
    @Override
    protected void permissionSuccess(String permission) {
        if(type==1){
            if(Manifest.permission.CAMERA.equals(permission)){
                ImageSelectUtil.cameraSelectForCompress(currActivity, selectList, PictureConfig.CHOOSE_REQUEST);
            }
            if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
                ImageSelectUtil.imageSelectForCompress(currActivity,  selectList, maxSize, PictureConfig.CHOOSE_REQUEST);
            }
            // Clears the panels once the selector has been started for an image grant.
            clearView();
        }else{
            // For fonts, any granted permission opens the file chooser, which returns early at
            // maxFontSize.
            choiceFile();
        }
    }

    /**
     * Whether the font-download settings panel is open. Open and close check it, as the other
     * panels do.
     */
    private boolean settingShow;
    @ViewInject(id = R.id.post_input_setting_layout)
    private LinearLayout post_input_setting_layout;
    @ViewInject(id = R.id.post_input_icon_layout)
    private RelativeLayout post_input_icon_layout;
    @ViewInject(click = "settingClick", id=R.id.post_setting_layout)
    private LinearLayout post_setting_layout;
    @ViewInject(click = "settingClose", id=R.id.post_input_setting_close)
    private ImageView post_input_setting_close;

    @ViewInject(id=R.id.post_font_recyclerView)
    private RecyclerView post_font_recyclerView;

    @ViewInject(id = R.id.club_font_download_reply_check)
    private CheckBox club_font_download_reply_check;
    @ViewInject(id = R.id.club_font_download_follow_check)
    private CheckBox club_font_download_follow_check;
    @ViewInject(id = R.id.club_font_download_good_check)
    private CheckBox club_font_download_good_check;
    private List<String> checkboxList;

    /**
     * The settings entry toggles the panel open or closed on each tap.
     */
    public void settingClick(View v){
        if(settingShow){
            settingClose();
        }else{
            settingOpen();
        }
    }
    public void settingClose(View v){
       settingClose();
    }

    /**
     * Hides the keyboard and the emoji grid, raises the backdrop, and slides the panel up with no
     * delay.
     */
    private void settingOpen() {
        if(settingShow){
            return;
        }
        hideKeyboard();
        if(isEmojiClick){
            resetEmoji();
        }
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,    0f, Animation.RELATIVE_TO_SELF,  0f,
                Animation.RELATIVE_TO_SELF,    1f, Animation.RELATIVE_TO_SELF,  0f);
        ctrlAnimation.setDuration(200);
        settingShow = true;
        view_bg_layout.setVisibility(View.VISIBLE);
        post_input_setting_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                post_input_setting_layout.setVisibility(View.VISIBLE);
                post_input_setting_layout.startAnimation(ctrlAnimation);
            }
        }, 0);
    }
    private void settingClose() {
        // The flag is cleared at once, and the backdrop and panel are hidden on the next frame as
        // the slide runs.
        if(!settingShow){
            return;
        }
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,    0f, Animation.RELATIVE_TO_SELF,  0f,
                Animation.RELATIVE_TO_SELF,    0f, Animation.RELATIVE_TO_SELF,  1f);
        ctrlAnimation.setDuration(200);
        settingShow = false;
        post_input_setting_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_bg_layout.setVisibility(View.GONE);
                post_input_setting_layout.setVisibility(View.GONE);
                post_input_setting_layout.startAnimation(ctrlAnimation);
            }
        }, 0);
    }

    private void guide(){
        // Posting waits until post_font_layout has been laid out, so the guide can place itself
        // over it.
        post_font_layout.post(new Runnable() {
            @Override
            public void run() {
                guide("post_font_layout1", post_font_layout, R.layout.activity_club_message_font_guide, new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }
                    @Override
                    public void onRemoved(Controller controller) {
                        // The settings guide starts only after the font guide is removed, so the
                        // two show one after the other.
                        post_setting_layout.post(new Runnable() {
                            @Override
                            public void run() {
                                guide("post_setting_layout1", post_setting_layout, R.layout.activity_club_message_setting_guide, null);
                            }
                        });
                    }
                });
            }
        });
    }

    private void initType(){
        typeList = new ArrayList<>();
        MyLinearLayoutManager linearLayoutManager=new MyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        post_type_recyclerView.setLayoutManager(linearLayoutManager);
        // A tap in the type list only records the chosen type, which submit later sends as "zone".
        clubMessagePostTypeAdapter = new ClubMessagePostTypeAdapter(this, typeList, new ClubMessagePostTypeAdapter.MessageTypeClick() {
            @Override
            public void click(ClubMessageType type) {
                clubMessageType = type;
            }
        });
        post_type_recyclerView.setAdapter(clubMessagePostTypeAdapter);
        MyHttpUtil.post(this, URLConfig.URL_MESSAGE_TYPE_LIST, new MyHttpUtil.HttpCallBack() {
            @Override
            public void fail(String errorMsg) {
                closeDialog();
            }

            @Override
            public void success(String result) {
                JSONUtil.Result jsonResult = JSONUtil.getResult(result);
                if(jsonResult.success){
                    List<ClubMessageType> types = JSONArray.parseArray(jsonResult.data, ClubMessageType.class);
                    if (types != null) {
                        // The response is appended without clearing the list. This method runs
                        // once, from onCreate.
                        typeList.addAll(types);
                    }
                    clubMessagePostTypeAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    public void draftsClick(View v){
        try {
            // The keys title, content, topic, hide, image, selectImage and messagetype are the
            // ones onActivityResult reads back when a draft is restored.
            Map<String, Object> map = new HashMap<>();
            map.put("title",StringUtil.getValue(post_title.getText()));
            map.put("content",StringUtil.getValue(post_content.getText()));
            map.put("topic",JSONArray.toJSONString(topicList));
            map.put("hide",hideState);
            map.put("image",JSONArray.toJSONString(imagePathList));
            map.put("selectImage",JSONArray.toJSONString(selectList));
            if(clubMessageType!=null){
                map.put("messagetype",JSONObject.toJSONString(clubMessageType));
            }
            Draft draft = new Draft();
            draft.setContent(JSONObject.toJSONString(map));
            draft.setCreateTime(new Date());
            // Saved with the current time. Any exception while building or saving shows the
            // save-error toast instead.
            BaseDAO.getDb(currActivity).save(draft);
            toast(R.string.input_draft_save_success);
        }catch (Exception e){
            toast(R.string.input_draft_save_error);
        }
    }

    public void initMessageBg(){
        messageBgList = new ArrayList<>();
        MyGridLayoutManager gridLayoutManager=new MyGridLayoutManager(this,2);
        message_bg_recyclerView.setLayoutManager(gridLayoutManager);
        // Adds the spacing only once, because this method runs on every resume and decorations
        // would otherwise stack up.
        if(message_bg_recyclerView.getItemDecorationCount()==0){
            message_bg_recyclerView.addItemDecoration(new RecyclerViewWelcomeFontSpace(UIUtils.dp2px(this, 0), UIUtils.dp2px(this, 3)));
        }
        messageBgAdapter = new ClubMessageBgPostAdapter(this, messageBgList, new ClubMessageBgPostAdapter.ItemClick() {
            @Override
            public void click(ClubMessageBg messageBg) {
                // Picking a background stores it, closes the picker, and slides in a preview of
                // it.
                currentBg = messageBg;
                messageBgClose();
                ImageUtil.setMessageBg(currActivity, messageBg.getUrl(), post_function_messagebg_example);
                openMessageBgExampleLayout();
            }
        });
        message_bg_recyclerView.setAdapter(messageBgAdapter);
        Map<String, String> map = new HashMap<>();
        map.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(this, URLConfig.URL_MESSAGE_BG_BUY_LIST, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void fail(String errorMsg) {

            }

            @Override
            public void success(String result) {
                JSONUtil.Result jsonResult = JSONUtil.getResult(result);
                // Only a successful response with non-empty data fills the list. A failure leaves
                // it empty, so opening the picker offers the purchase screen.
                if(jsonResult.success && StringUtil.isNotEmpty(jsonResult.data)){
                    messageBgList.addAll(JSONArray.parseArray(jsonResult.data, ClubMessageBg.class));
                    messageBgAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void messageBgOpen(View v){
        mesageBgOpen();
    }
    public void messageBgClose(View v){
        messageBgClose();
    }
    private void mesageBgOpen(){
        // With no purchased backgrounds, an alert sends the user to ClubMessageBgActivity instead
        // of opening the picker.
        if(messageBgList.isEmpty()){
            DialogUtil.alert(this, R.string.title_system_alert, R.string.clubmessage_bg_empty_alert, R.string.title_success, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forward(ClubMessageBgActivity.class);
                }
            });
            return;
        }
        if(messageBgShow){
            return;
        }
        // Hides the keyboard and emoji grid before sliding the picker up over the backdrop.
        hideKeyboard();
        if(isEmojiClick){
            resetEmoji();
        }
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,    0f, Animation.RELATIVE_TO_SELF,  0f,
                Animation.RELATIVE_TO_SELF,    1f, Animation.RELATIVE_TO_SELF,  0f);
        ctrlAnimation.setDuration(200);
        messageBgShow = true;
        view_bg_layout.setVisibility(View.VISIBLE);
        post_message_bg_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                post_message_bg_layout.setVisibility(View.VISIBLE);
                post_message_bg_layout.startAnimation(ctrlAnimation);
            }
        }, 0);
    }
    private void messageBgClose(){
        // Does nothing when the picker is not open.
        if(!messageBgShow){
            return;
        }
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,    0f, Animation.RELATIVE_TO_SELF,  0f,
                Animation.RELATIVE_TO_SELF,    0f, Animation.RELATIVE_TO_SELF,  1f);
        ctrlAnimation.setDuration(200);
        messageBgShow = false;
        post_message_bg_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_bg_layout.setVisibility(View.GONE);
                post_message_bg_layout.setVisibility(View.GONE);
                post_message_bg_layout.startAnimation(ctrlAnimation);
            }
        }, 0);
    }

    public void closeMessageBgExampleLayout(View v){
        closeMessageBgExampleLayout();
        // Closing the preview also drops the chosen background, so submit sends no "bgid".
        currentBg = null;
    }

    @ViewInject(click = "closeMessageBgExampleLayout", id = R.id.post_messagebg_example_layout_close)
    private ImageView post_messagebg_example_layout_close;
    public void openMessageBgExampleLayout(){
        // The preview slides in from the right after 200 ms, which lets the picker finish closing
        // first.
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,    1f, Animation.RELATIVE_TO_SELF,  0f,
                Animation.RELATIVE_TO_SELF,    0f, Animation.RELATIVE_TO_SELF,  0f);
        ctrlAnimation.setDuration(200);
        post_messagebg_example_cardview.postDelayed(new Runnable() {
            @Override
            public void run() {
                post_messagebg_example_cardview.setVisibility(View.VISIBLE);
                post_messagebg_example_cardview.startAnimation(ctrlAnimation);
            }
        }, 200);
    }

    public void closeMessageBgExampleLayout() {
        // Slides the preview out to the right. It is hidden after 200 ms, just as the open side
        // waits 200 ms.
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,    0f, Animation.RELATIVE_TO_SELF,  1f,
                Animation.RELATIVE_TO_SELF,    0f, Animation.RELATIVE_TO_SELF,  0f);
        ctrlAnimation.setDuration(200);
        post_messagebg_example_cardview.postDelayed(new Runnable() {
            @Override
            public void run() {
                post_messagebg_example_cardview.setVisibility(View.GONE);
                post_messagebg_example_cardview.startAnimation(ctrlAnimation);
            }
        }, 200);
    }

    public void synaConsumerLimeberry(){
        Map<String, String> map = new HashMap<>();
        map.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(currActivity, URLConfig.URL_CONSUMER_INFO, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void fail(String msg) {
                LogUtil.w(msg);
            }

            @Override
            public void success(String data) {
                if (StringUtil.isEmpty(data)) {
                    return;
                }
                // A limeberry value of 2 means the message is synced at once and the screen
                // closes. Any other value opens SynaLimeberryActivity, and its
                // RESULT_SYNA_LIMEBERRY result brings the flow back here.
                Consumer consumer = JSON.parseObject(data).toJavaObject(Consumer.class);
                if(consumer.getLimeberry()==2){
                    synaMessageLimeberry();
                    finish();
                }else{
                    forwardBack(SynaLimeberryActivity.class);
                }
            }
        });
    }

    public void synaMessageLimeberry(){
        Map<String, String> map = new HashMap<>();
        // mid was set by submitSuccess for the message that was just posted.
        map.put("id", StringUtil.getValue(mid));
        MyHttpUtil.post(currActivity, URLConfig.URL_CLUB_MESSAGE_SYNA_LIMEBERRY, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void fail(String msg) {
                LogUtil.w(msg);
            }

            @Override
            public void success(String data) {

            }
        });
    }

    /**
     * Keeps checkboxList in step with the three boxes: "g", "r" and "f". Each box adds its code
     * when checked and removes it when unchecked, in the order clicked, so ticking follow and then
     * good gives [f, g], sent as "f, g".
     */
    class SettingCheckboxChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
            switch (buttonView.getId()){
                case R.id.club_font_download_good_check:
                    if(isCheck){
                        checkboxList.add("g");
                    }else{
                        checkboxList.remove("g");
                    }
                    break;
                case R.id.club_font_download_reply_check:
                    if(isCheck){
                        checkboxList.add("r");
                    }else{
                        checkboxList.remove("r");
                    }
                    break;
                case R.id.club_font_download_follow_check:
                    if(isCheck){
                        checkboxList.add("f");
                    }else{
                        checkboxList.remove("f");
                    }
                    break;
            }
        }
    }
}
