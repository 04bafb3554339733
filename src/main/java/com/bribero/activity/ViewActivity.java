/*
 * Shows one font's details and a live preview, and lets a user comment on the font. A font-info
 * request fills `font`; its callback then runs initView, initPager and initReplyListView in that
 * order. initView starts a worker thread that finds the font file on local storage and hands its
 * path to `typefaceHandler`, which applies the face to the sample texts and the icon grid on the
 * UI thread. The reply bar, emoji panel, background overlay and keyboard listener share the flags
 * `isReplyShow` and `isEmojiClick` to decide what each keyboard show or hide event should open or
 * close. At startup a banner ad loads, and dialog ads are capped per day using counters kept in
 * SpUtil.
 */
package com.bribero.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.brilevia.activity.ClubReplyViewActivity;
import com.brilevia.adapter.ClubViewReplyAdapter;
import com.brilevia.adapter.EmojiAdapter;
import com.brilevia.bean.ClubReply;
import com.brilevia.enums.ReplyType;
import com.brilevia.plugin.GlideEngine;
import com.brilevia.plugin.SoftKeyBoardListener;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.ad.AdDialogBiddingUtil;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.ad.AdManager;
import com.bribero.ad.admob.ADMOBDialogView;
import com.bribero.ad.cjmoblie.CJMOBLIEDialogView;
import com.bribero.ad.hw.HWDialogView;
import com.bribero.ad.menta.MentaDialogView;
import com.bribero.ad.menta.MentaOpenDialogView;
import com.bribero.ad.topon.ToponDialogView;
import com.bribero.bean.Font;
import com.bribero.bean.Orders;
import com.bribero.bean.ViewIcon;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.enums.FontPayState;
import com.bribero.enums.RequestCode;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.FontViewTabAdapter;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.Content;
import com.bribero.util.DateUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.EncryptionUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;
import com.bribero.util.HttpDownloader;
import com.bribero.util.ImageSelectUtil;
import com.bribero.util.IndicatorUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.KeywordFilter;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.PermissionUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.ViewIconGridView;
import com.bribero.util.ViewIconItemAdapter;
import com.bribero.util.WindowUtil;
import com.bribero.util.Zip4jUtil;
import com.bribero.util.status.StatusBarUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 现对字体文件的加载和显示
 */
public class ViewActivity extends BaseFragmentActivity {
    /**
     * Typeface built from the extracted or deciphered font file inside typefaceHandler, then
     * shared by the sample texts, chat lines and icon grid.
     */
    private Typeface fontFace;
    @ViewInject(id = R.id.view_size)
    private TextView size;
    @ViewInject(id = R.id.view_support)
    private TextView support;
    @ViewInject(id = R.id.view_downcount)
    private TextView downcount;
    @ViewInject(click = "compareClick", id = R.id.view_compare)
    private Button view_compare;
    @ViewInject(click = "back", id = R.id.view_back)
    private ImageView view_back;
    @ViewInject(id = R.id.view_change)
    private Button change;
    private Button share;
    @ViewInject(click = "importClick", id = R.id.view_import)
    private Button view_import;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView title;
    @ViewInject(id = R.id.view_chat_1)
    private TextView view_chat_1;
    @ViewInject(id = R.id.view_chat_2)
    private TextView view_chat_2;
    @ViewInject(id = R.id.view_chat_3)
    private TextView view_chat_3;
    @ViewInject(id = R.id.view_chat_4)
    private TextView view_chat_4;
    @ViewInject(id = R.id.view_ad_layout)
    private FrameLayout view_ad_layout;
    /**
     * Null until the info request succeeds. initView, loadTypeface and initReplyListView run only
     * after it is assigned; pay checks it for null itself.
     */
    private Font font;
    /**
     * Read only by UpdateShareThread, which sends the share request through it.
     */
    private HttpDownloader downloader = new HttpDownloader();
    /**
     * Default id, replaced only when the intent carries a "fontId" extra. It is sent as "fid" in
     * the info, compare and reply-list requests, as "mid" when saving a reply, and is parsed to a
     * long for the pager adapter.
     */
    private String fontId = "148247";
    /**
     * Face for the title, loaded on the worker thread from the cached "_icon.lnt" file and applied
     * on the UI thread through title.post.
     */
    private Typeface currentFace;
    @ViewInject(id = R.id.view_icon_gridview)
    private ViewIconGridView gridview;
    /**
     * Rebuilt from scratch each time initIcon runs.
     */
    private List<ViewIcon> iconList;
    @ViewInject(id = R.id.fontview_appbarLayout)
    private AppBarLayout fontview_appbarLayout;
    private FragmentPagerAdapter mAdapter;
    //页面
    @ViewInject(id = R.id.fontview_pager)
    private ViewPager mViewPager;
    @ViewInject(id = R.id.magic_indicator)
    private MagicIndicator magic_indicator;
    private boolean pagerIsShow = false;
    /**
     * Set to 3 by replyImageClick. permissionSuccess opens the camera picker only when this is 2
     * and CAMERA is granted, and opens the gallery only when it is 3 and write storage is granted.
     */
    private int premissionType = 0;
    /**
     * Stays false for 2 s after init; until then onKeyDown swallows Back.
     */
    private boolean canExit;

    @ViewInject(id = R.id.newview_reply_layout)
    private LinearLayout newview_reply_layout;
    @ViewInject(id = R.id.newview_reply_content)
    private EditText newview_reply_content;
    @ViewInject(click = "replySubmit", id = R.id.newview_reply_submit)
    private TextView newview_reply_submit;
    @ViewInject(click = "replyShow", id = R.id.newview_reply_write)
    private ImageView newview_reply_write;
    /**
     * True while emojiClick has hidden the keyboard to show the emoji panel, so keyBoardHide
     * leaves the overlay and reply bar open instead of resetting them.
     */
    private boolean isEmojiClick = false;
    @ViewInject(id = R.id.newview_emoji_recyclerView)
    private RecyclerView newview_emoji_recyclerView;
    @ViewInject(id = R.id.newview_empty_layout)
    private LinearLayout newview_empty_layout;
    @ViewInject(click = "bgClick", id = R.id.bg_layout_view)
    private View bg_layout_view;
    private NestedScrollView mainLayout;
    private ClubViewReplyAdapter viewReplyAdapter;
    @ViewInject(id = R.id.newview_reply_recyclerView)
    private RecyclerView newview_reply_recyclerView;
    private EmojiAdapter emojiAdapter;
    /**
     * Emoji panel size, tied to the keyboard height. keyBoardShow builds it, or initEmoji builds
     * it from the stored height when none exists yet.
     */
    private LinearLayout.LayoutParams params;
    @ViewInject(id = R.id.bg_layout)
    private FrameLayout bg_layout;
    /**
     * Asset file names under "emoji". It stays null if listing the assets throws.
     */
    private List<String> emojiList;
    private boolean isEmojiLayout = false;
    /**
     * Checked in replySubmit; a non-empty match blocks the submit and is shown in a toast.
     */
    private KeywordFilter filter;
    private LinearLayout view_button;
    private MyLinearLayoutManager linearLayoutManager;
    @ViewInject(id = R.id.newview_reply_image_layout)
    private LinearLayout newview_reply_image_layout;
    @ViewInject(click = "viewReplyImageClick", id = R.id.newview_reply_image)
    private ImageView newview_reply_image;
    @ViewInject(click = "replyImageDelete", id = R.id.newview_reply_delete)
    private Button newview_reply_delete;
    @ViewInject(click = "moreReply", id = R.id.newview_reply_more)
    private TextView newview_reply_more;
    /**
     * Compressed path of the picked reply image. A non-empty value makes replySubmit upload it
     * after the reply is saved; resetReplyImage clears it.
     */
    private String replyImagePath;
    @ViewInject(click = "replyImageClick", id = R.id.newview_image)
    private ImageView newview_image;

    //广告
    private AdDialogBiddingUtil adDialogBiddingUtil;
    /**
     * Container that both the bidding dialog ad and the open-dialog ad views load into.
     */
    @ViewInject(id = R.id.dialogAdView)
    private RelativeLayout dialogAdView;
    private final String CACHE_PATH = FileUtils.SDPATH + "bribero/club/";

    /**
     * Step order matters: views are injected before init and the others touch them. initData
     * returns at once and the font-dependent setup runs later in its callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hideStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view);
        // Binds every @ViewInject field by id from the layout just set, and wires each "click"
        // attribute to the method of that name. Those fields are null before this call.
        FinalActivity.initInjectedView(this);
        StatusBarUtil.setStatusBarColor(currActivity, Color.TRANSPARENT);
        // Ads start before the font request, so they do not wait for the font info to arrive.
        initAd();
        init();
        initData();
        initEmoji();
        initKeyboard();
    }

    /**
     * A visible overlay means the reply input was open when the screen was left. It is reopened
     * 200 ms after restart; replyShow sends a logged-out user to login instead.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        hideStatusBar();
        if (bg_layout.getVisibility() == View.VISIBLE) {
            newview_reply_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    replyShow(null);
                }
            }, 200);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the emoji panel and reply bar 500 ms after the pause, through resetEmoji.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetEmoji();
            }
        }, 500);
    }

    /**
     * Created as a field on the main thread, so handleMessage runs on the UI thread. msg.obj holds
     * the font file path. If createFromFile fails, the exception is printed and the finally block
     * still closes the loading dialog.
     */
    Handler typefaceHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                fontFace = Typeface.createFromFile(msg.obj.toString());
                text2.setTypeface(fontFace);
                text3.setTypeface(fontFace);
                text4.setTypeface(fontFace);
                text5.setTypeface(fontFace);
                view_chat_1.setTypeface(fontFace);
                view_chat_2.setTypeface(fontFace);
                view_chat_3.setTypeface(fontFace);
                view_chat_4.setTypeface(fontFace);
                initIcon(fontFace);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This is the normal place the loading dialog opened in initData gets closed.
                closeDialog();
            }
        }
    };

    /**
     * Lets the worker thread in loadTypeface close the loading dialog from the UI thread when no
     * font file is found or loading throws.
     */
    Handler closeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeDialog();
        }
    };

    /**
     * Sends the share request with the font path as the "fontpath" query parameter; the download
     * result is not read here.
     */
    class UpdateShareThread extends Thread {
        @Override
        public void run() {
            downloader.download(URLConfig.URL_FONT_SHARE + "?fontpath=" + font.getPath());
        }
    }

    /**
     * Registers listeners on the EventUtil singleton and adjusts layout that does not depend on
     * the font, then arms the Back-key delay.
     */
    public void init() {
        filter = KeywordFilter.getInstance(currActivity);
        // The reply bar is hidden on this key event only when replyShow opened it, and the flag is
        // cleared so later handlers see it as closed.
        EventUtil.getInstance().setOnKeyBoardHideListener(new EventUtil.OnKeyBoardHideListener() {
            @Override
            public void onKeyHide(int keyCode, KeyEvent event) {
                if (isReplyShow) {
                    newview_reply_layout.setVisibility(View.GONE);
                    isReplyShow = false;
                }
            }
        });
        // An open (VISIBLE) panel is left alone; a panel that is INVISIBLE becomes GONE and gives
        // up its space.
        newview_reply_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (newview_emoji_recyclerView.getVisibility() != View.VISIBLE) {
                    newview_emoji_recyclerView.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the focused input while emojis show switches back to text: the panel becomes
        // INVISIBLE, so it keeps its space for the keyboard, and the icon returns to the emoji
        // glyph.
        newview_reply_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newview_reply_content.hasFocus() && newview_emoji_recyclerView.getVisibility() == View.VISIBLE) {
                    newview_emoji_recyclerView.setVisibility(View.INVISIBLE);
                    newview_emoji.setImageResource(R.drawable.ic_emoji);
                }
            }
        });
        // A negative position is ignored. Otherwise the row is removed and the rows after it are
        // rebound so their positions stay correct; e.g. removing position 1 of 3 leaves size 2 and
        // rebinds range (1, 1).
        EventUtil.getInstance().setReplyDeleteEvent(new EventUtil.ReplyDeleteEvent() {
            @Override
            public void delete(ClubReply reply, int position) {
                //处理删除之后回复列表内容
                if (position >= 0) {
                    list.remove(position);
                    viewReplyAdapter.notifyItemRemoved(position);
                    // Uses the size after removal, so the count covers only the rows that shifted
                    // up.
                    viewReplyAdapter.notifyItemRangeChanged(position, list.size() - position);
                    if (list.isEmpty())
                        newview_empty_layout.setVisibility(View.VISIBLE);
                    else newview_empty_layout.setVisibility(View.GONE);
                }
            }
        });
        // On the one manufacturer checked here, the change-font button is hidden unless that ad
        // location is enabled.
        if (Build.MANUFACTURER.toUpperCase().equals("VIVO")
                && !AdManager.isShow(this, AdLocation.AD_ADMOB_KP)) {
            change.setVisibility(View.GONE);
        }
        // The cast requires the indicator's layout params to be AppBarLayout params. The top
        // margin becomes status bar height plus 10 dp, e.g. 24 px + 30 px at 3x density = 54 px.
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) magic_indicator.getLayoutParams();
        layoutParams.setMargins(0, UIUtils.getStatusBarHeight(this) + UIUtils.dp2px(this, 10), 0, 0);
        magic_indicator.setLayoutParams(layoutParams);
        //延迟2秒后才允许返回键退出
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canExit = true;
            }
        }, 2000);
    }

    public void initData() {
        showDialog("正在加载字体样式");
        // When the extra is absent, the default id above is used.
        if (getIntent().hasExtra("fontId"))
            fontId = getIntent().getStringExtra("fontId");
        Map<String, String> map = new HashMap<>();
        map.put("fid", fontId);
        if (!LoginUtil.isNotLogin(this))
            map.put("userId", LoginUtil.getCidForString(this));
        // The user id is sent only when logged in. initView, initPager and initReplyListView all
        // read font, so they run only once it has arrived. The loading dialog stays open until the
        // typeface step closes it, or an empty or failed reply does.
        MyHttpUtil.post(this, URLConfig.URL_NEW_FONT_INFO_GZIP,
                map, new MyHttpUtil.HttpCallBack() {
                    @Override
                    public void success(String data) {
                        // An empty body or an unsuccessful result closes the dialog and leaves
                        // font null, so none of the font views are filled.
                        if (!StringUtil.isEmpty(data)) {
                            JSONUtil.Result result = JSONUtil.getResult(data);
                            if (result.success) {
                                font = JSONUtil.getFont(result.data);
                                initView();
                                initPager();
                                initReplyListView();
                            } else closeDialog();
                        } else closeDialog();
                    }

                    @Override
                    public void fail(String data) {
                        closeDialog();
                    }
                });
    }

    /**
     * Fills the labels from font, wires the share, change and import buttons, then starts loading
     * the typeface.
     */
    public void initView() {
        size.setText(String.valueOf(font.getLength()));
        downcount.setText(NumberUtil.getReadNum(font.getDowncount()));
        support.setText(font.getSupport());
        // These views are looked up here rather than injected. loadTypeface and typefaceHandler
        // use them, so they must be assigned before loadTypeface starts.
        title = (TextView) findViewById(R.id.view_fontimage);
        title.setText(font.getName());
        text2 = (TextView) findViewById(R.id.view_text2);
        text3 = (TextView) findViewById(R.id.view_text3);
        text4 = (TextView) findViewById(R.id.view_text4);
        text5 = (TextView) findViewById(R.id.view_text5);
        text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        text5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        share = (Button) findViewById(R.id.view_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(font);
            }
        });
        // The change-font action is wired only when the "alertroot" preference is true; otherwise
        // the button is hidden, even if init left it visible.
        if (SpUtil.getInstance(currActivity).read("alertroot", false)) {
            change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initInstall();
                }
            });
        } else change.setVisibility(View.GONE);
        // Import is offered only when the feature flag is on and either isSave is below 2 or the
        // font's cid equals the configured consumer id. In every other case the button keeps its
        // layout visibility.
        if (SpUtil.getInstance(this).read("is_open_font_import", false)) {
            if (font.getIsSave() < 2 || NumberUtil.getLongValue(font.getCid()) == Content.CONSUMER_SJZK_ID)
                view_import.setVisibility(View.VISIBLE);
        }
        // Runs last because its worker thread reads the title view assigned above.
        loadTypeface();
    }

    /**
     * On a background thread, picks one of three cases. If an .mfs archive exists, it is extracted
     * and the .ttf path is sent to the handler. Otherwise, if an .mlf file exists, it is
     * deciphered and its path is sent. Otherwise only the dialog is closed. Any exception closes
     * the dialog and shows a toast.
     */
    public void loadTypeface() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The title face is independent of the body face, so a missing cache file only
                    // leaves the title in its default face.
                    StringBuilder catchPath = new StringBuilder(FileUtils.SDPATH)
                            .append("bribero/catchttf/")
                            .append(font.getPath())
                            .append("_icon.lnt");
                    // Cached title face, e.g. path "abc" gives SDPATH +
                    // "bribero/catchttf/abc_icon.lnt"; skipped if absent.
                    if (new File(catchPath.toString()).exists()) {
                        // Typeface is built off the UI thread; only setTypeface is posted back,
                        // because views must be touched on the UI thread.
                        currentFace = Typeface.createFromFile(catchPath.toString());
                        title.post(new Runnable() {
                            @Override
                            public void run() {
                                title.setTypeface(currentFace);
                            }
                        });
                    }
                    // Archive path, e.g. path "abc" gives SDPATH + "bribero/abc/abc.mfs". It
                    // is unzipped into its own folder, and the handler is sent the same path
                    // ending in .ttf.
                    StringBuilder zipPath = new StringBuilder(FileUtils.SDPATH)
                            .append("bribero")
                            .append("/")
                            .append(font.getPath())
                            .append("/")
                            .append(font.getPath())
                            .append(".")
                            .append("mfs");
                    //加载加密字体
                    if (new File(zipPath.toString()).exists()) {
                        // Extracts into the archive's own folder, i.e. the path up to its last
                        // "/", e.g. SDPATH + "bribero/abc".
                        Zip4jUtil.unZip(zipPath.toString(), zipPath.substring(0, zipPath.lastIndexOf("/")), "<FONT_ZIP_PASSWORD>");
                        Message msg = new Message();
                        // The handler receives the extracted .ttf path; the .mfs archive itself
                        // stays on disk.
                        msg.obj = zipPath.toString().replace("mfs", "ttf");
                        typefaceHandler.sendMessage(msg);
                        // The extracted .ttf is deleted after a 1 s sleep. If the handler has not
                        // read it by then, createFromFile throws; the error is printed and the
                        // dialog still closes.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    new FileUtils(currActivity);
                                    FileUtils.deleteFile(zipPath.toString().replace("mfs", "ttf"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    } else {
                        // Fallback file beside the archive with the same base name and the .mlf
                        // extension. When it is also absent, only the dialog is closed and no
                        // toast appears.
                        final File tempFile = new File(zipPath.toString().replace("mfs", "mlf"));
                        if (tempFile.exists()) {
                            // Deciphered in place, so the handler receives the same path that was
                            // checked.
                            EncryptionUtil.getInstance(currActivity).decipherFile(tempFile.getPath());
                            Message msg = new Message();
                            msg.obj = tempFile.getPath();
                            typefaceHandler.sendMessage(msg);
                            // After 1 s the deciphered file is renamed to .ttf, zipped into the
                            // .mfs archive, and the .ttf is deleted. The next visit then takes the
                            // archive branch above.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                        final File file = new File(zipPath.toString().replace("mfs", "ttf"));
                                        tempFile.renameTo(file);
                                        Zip4jUtil.createZip(file.getPath(), zipPath.toString(), "<FONT_ZIP_PASSWORD>");
                                        file.delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        } else closeHandler.sendMessage(closeHandler.obtainMessage());
                    }
                } catch (Exception e) {
                    // Runs on the worker thread, so the dialog is closed through closeHandler and
                    // the toast is posted with runOnUiThread.
                    closeHandler.sendMessage(closeHandler.obtainMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast("字体加载失败，请确认字库已下载完整！");
                        }
                    });
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 加载字体图标
     *
     * @param typeface
     */
    public void initIcon(Typeface typeface) {
        // Twelve fixed sample icons with labels; the grid draws them in the given typeface.
        iconList = new ArrayList<>();
        iconList.add(new ViewIcon("小说", R.drawable.view_icon_book));
        iconList.add(new ViewIcon("书架", R.drawable.view_icon_bookshelf));
        iconList.add(new ViewIcon("日历", R.drawable.view_icon_calendar));
        iconList.add(new ViewIcon("聊天", R.drawable.view_icon_chat));
        iconList.add(new ViewIcon("记事本", R.drawable.view_icon_clipboard));
        iconList.add(new ViewIcon("钟表", R.drawable.view_icon_clock));
        iconList.add(new ViewIcon("文件下载", R.drawable.view_icon_download));
        iconList.add(new ViewIcon("浏览器", R.drawable.view_icon_global));
        iconList.add(new ViewIcon("图表", R.drawable.view_icon_piechart));
        iconList.add(new ViewIcon("音乐盒", R.drawable.view_icon_record));
        iconList.add(new ViewIcon("工具", R.drawable.view_icon_tools));
        iconList.add(new ViewIcon("流行趋势", R.drawable.view_icon_trends));
        // A new adapter replaces any previous one, so a second call does not duplicate icons.
        ViewIconItemAdapter adapter = new ViewIconItemAdapter(iconList, this, typeface, 12);
        gridview.setAdapter(adapter);
    }

    //更换默认字体
    public void initInstall() {
        // A paid font requires login first. After that, devices whose upper-cased manufacturer
        // appears in either list go to pay(); every other device gets the useDefault dialog, which
        // offers export instead.
        if (NumberUtil.getIntValue(font.getExt2()) == FontPayState.FONT_PAY.code) {
            //验证登陆
            if (LoginUtil.isNotLogin(this)) {
                this.forward(LoginActivity.class);
                return;
            }
        }
        // Both manufacturer groups call pay(); they differ only in their inline notes.
        if ("OPPO".equals(Build.MANUFACTURER.toUpperCase())
                || "REALME".equals(Build.MANUFACTURER.toUpperCase())
                || "ONEPLUS".equals(Build.MANUFACTURER.toUpperCase())) {//oppo特殊处理
            pay();
        } else if ("VIVO".equals(Build.MANUFACTURER.toUpperCase())
                || "HUAWEI".equals(Build.MANUFACTURER.toUpperCase())
                || "HONOR".equals(Build.MANUFACTURER.toUpperCase())
                || "PTAC".equals(Build.MANUFACTURER.toUpperCase())
                || "TIANYI".equals(Build.MANUFACTURER.toUpperCase())
                || "WIKO".equals(Build.MANUFACTURER.toUpperCase())
                || "XIAOMI".equals(Build.MANUFACTURER.toUpperCase())
                || "SAMSUNG".equals(Build.MANUFACTURER.toUpperCase())) {//vivo、华为、荣耀、传神、天翼、维格、小米、三星，全部走新转换逻辑
            pay();
        } else {
            useDefault();
        }
    }

    /**
     * Shows an alert whose export button runs importClick(null); the cancel button only dismisses.
     */
    public void useDefault() {
        DialogUtil.alert(this, "字体更换", R.string.common_install_alert,
                "导出字体", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        importClick(null);
                    }
                },
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * 更换字体，验证是否购买
     */
    public void pay() {
        // Does nothing when font is null.
        if (null != font) {
            if (NumberUtil.getIntValue(font.getExt2()) == FontPayState.FONT_PAY.code) {
                //限定为已购买的状态
                if (!Boolean.parseBoolean(font.getExt3())) {
                    toast(R.string.alert_view_nobuy);
                    return;
                }
            }
            // On API 30 and above, all-files access is required. Without it a permission prompt is
            // shown and the font is not changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    PermissionUtil.managePermissionAlert(this);
                    return;
                }
            }
            // Reached for free fonts, and for paid fonts whose ext3 parses to true.
            FontUtil.changeFont(currActivity, font);
        }
    }

    /**
     * 更换默认字体支付
     */
    public void registerEvent() {
        // Replaces the single pay-result listener on the EventUtil singleton. A successful payment
        // applies the font; a failed one shows a toast.
        EventUtil.getInstance().setPayResultEvent(new EventUtil.PayResultEvent() {
            @Override
            public void result(boolean success, Orders orders) {
                if (success)
                    FontUtil.changeFont(currActivity, font);
                else toast("支付失败了");
            }
        });
    }

    /**
     * 导出字体
     *
     * @param view
     */
    public void importClick(View view) {
        // The same login and all-files-access gates as pay apply, but there is no purchase check
        // before FontUtil handles the export.
        if (LoginUtil.isNotLogin(this)) {
            forward(LoginActivity.class);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                PermissionUtil.managePermissionAlert(this);
                return;
            }
        }
        // The third argument is passed as null.
        FontUtil.buyFontImport(currActivity, font, null);
    }

    /**
     * 初始化广告
     */
    public void initAd() {
        // The banner load is posted to run on the UI thread after the container is laid out.
        view_ad_layout.post(new Runnable() {
            @Override
            public void run() {
                AdInfoViewBiddingUtil bannerAdViewUtil = new AdInfoViewBiddingUtil(currActivity, AdLocation.AD_ADMOB_FONT_XXL);
                bannerAdViewUtil.loadAd(view_ad_layout);
            }
        });
        // Daily cap on dialog ads. maxCount stays 1 unless the current channel is a substring of
        // the stored channel string; then it is read from "dialog_count_key". E.g. with max 3, the
        // first three visits of a day show an ad and the fourth does not.
        boolean show = false;
        int current_count = 1;
        int maxCount = 1;
        String currentChannel = Content.getChannel(this);
        String key_dialog_count_channel = SpUtil.getInstance(this).read("dialog_count_channel_key", "");
        // contains is a substring test, so a channel matches any stored value that includes it.
        if (key_dialog_count_channel.contains(currentChannel)) {
            maxCount = SpUtil.getInstance(this).readInt("dialog_count_key", 1);
        }
        // The date key is written only when an ad path below is taken. If no ad location is
        // enabled, the date never matches, so every visit resets the count to 1.
        String currentDate = DateUtil.getStrYMD(new Date());
        String currentInfoDate = SpUtil.getInstance(this).read("key_font_view_info_dialog_show");
        // First visit of the day: the count is reset to 1 and an ad is allowed.
        if (!currentDate.equals(currentInfoDate)) {
            SpUtil.getInstance(this).write("key_font_view_info_dialog_show_count", current_count);
            show = true;
        } else {
            // Later visits the same day: the count is increased only while it is below maxCount.
            current_count = SpUtil.getInstance(this).readInt("key_font_view_info_dialog_show_count", 1);
            if (current_count < maxCount) {
                current_count++;
                SpUtil.getInstance(this).write("key_font_view_info_dialog_show_count", current_count);
                show = true;
            }
        }
        if (show) {
            // When bidding is enabled, one bidding util loads into dialogAdView and is kept so
            // onDestroy can release it. Otherwise, if any of the listed locations is enabled,
            // adLoad walks its fallback chain.
            if (AdManager.isShow(this, AdLocation.AD_DIALOG_BINDDING_STATE)) {
                adDialogBiddingUtil = new AdDialogBiddingUtil(currActivity, AdLocation.AD_ADMOB_FONT_INFO_VIEW_DIALOG,
                        AdManager.getPlatformModel(AdLocation.AD_ADMOB_FONT_INFO_VIEW_DIALOG));
                adDialogBiddingUtil.loadAd(dialogAdView);
                //广告状态
                SpUtil.getInstance(currActivity).write("key_font_view_info_dialog_show", currentDate);
            } else if (AdManager.isShow(this, AdLocation.AD_ADMOB_FONT_INFO_VIEW_DIALOG)
                    || AdManager.isShow(this, AdLocation.AD_HW_DIALOG_VIEW)
                    || AdManager.isShow(this, AdLocation.AD_MENTA_DIALOG)
                    || AdManager.isShow(this, AdLocation.AD_CJMOBLIE_DIALOG)
                    || AdManager.isShow(this, AdLocation.AD_TOPON_OPEN_DIALOG)) {
                SpUtil.getInstance(currActivity).write("key_font_view_info_dialog_show", currentDate);
                adLoad();
            }
        }
    }


    /**
     * Each flag starts true and is cleared when its view reports that it could not show, so adLoad
     * skips that source on the next pass.
     */
    private boolean showMenta = true;
    private boolean showTopon = true;
    private boolean showCJMoble = true;
    private boolean showMentaDialog = true;

    /**
     * Tries dialog ad sources in a fixed order. Each of the first four gets a callback that, on a
     * failed show, clears its flag and calls adLoad again to move down the chain. Flags only go
     * from true to false, so the recursion ends. The last two branches get no callback, so the
     * chain stops there.
     */
    private void adLoad() {
        // Both the flag and the location switch must allow a source before it is tried.
        if (showCJMoble && AdManager.isShow(this, AdLocation.AD_CJMOBLIE_DIALOG)) {
            CJMOBLIEDialogView cjmoblieDialogView = new CJMOBLIEDialogView(this, new CJMOBLIEDialogView.ADLoadEvent() {
                @Override
                public void show(boolean isShow) {
                    if (!isShow) {
                        showCJMoble = false;
                        adLoad();
                    }
                }
            });
            cjmoblieDialogView.load();
        } else if (showMentaDialog && AdManager.isShow(this, AdLocation.AD_MENTA_DIALOG)) {
            MentaDialogView mentaDialogView = new MentaDialogView(this, new MentaOpenDialogView.ADLoadEvent() {
                @Override
                public void show(boolean isShow) {
                    if (!isShow) {
                        showMentaDialog = false;
                        adLoad();
                    }
                }
            });
            mentaDialogView.showAd(AdLocation.AD_MENTA_DIALOG);
        } else if (showMenta && AdManager.isShow(this, AdLocation.AD_MENTA_OPEN_DIALOG)) {
            MentaOpenDialogView mentaOpenDialogView = new MentaOpenDialogView(this,
                    new MentaOpenDialogView.ADLoadEvent() {
                        @Override
                        public void show(boolean isShow) {
                            if (!isShow) {
                                showMenta = false;
                                adLoad();
                            }
                        }
                    });
            mentaOpenDialogView.loadOpenViewAd(dialogAdView);
        } else if (showTopon && AdManager.isShow(this, AdLocation.AD_TOPON_OPEN_DIALOG)) {
            ToponDialogView dialogView = new ToponDialogView(this, new ToponDialogView.ADLoadEvent() {
                @Override
                public void show(boolean isShow) {
                    if (!isShow) {
                        showTopon = false;
                        adLoad();
                    }
                }
            });
            dialogView.loadOpenViewAd(dialogAdView);
        } else if ("hw".equals(Content.getChannel(this)) && AdManager.isShow(this, AdLocation.AD_HW_DIALOG_VIEW)) {
            // Tried only for the "hw" channel and when its location is enabled.
            HWDialogView hwDialogView = new HWDialogView(this);
            hwDialogView.loadAd();
        } else if (AdManager.isShow(this, AdLocation.AD_ADMOB_FONT_INFO_VIEW_DIALOG)) {
            // Last fallback in the chain.
            ADMOBDialogView admobDialogView = new ADMOBDialogView(this);
            admobDialogView.showAd(AdLocation.AD_ADMOB_FONT_INFO_VIEW_DIALOG,
                    AdManager.getPlatformModel(AdLocation.AD_ADMOB_FONT_INFO_VIEW_DIALOG));
        }
    }

    /**
     * 加载底部滑动页面
     */
    public void initPager() {
        // Two tabs. The offscreen limit equals the tab count, so both pages stay alive.
        List<String> strings = new ArrayList<>();
        strings.add("同类甄选");
        strings.add("乐享美图");
        // The adapter receives fontId parsed as a long.
        mAdapter = new FontViewTabAdapter(getSupportFragmentManager(), strings, NumberUtil.getLongValue(fontId));
        //预加载
        mViewPager.setOffscreenPageLimit(strings.size());
        //设置适配器
        mViewPager.setAdapter(mAdapter);
        // onPageScrolled fires many times during one swipe. Each call looks up the fragment for
        // the position and invokes its declared initData by reflection. A fragment without that
        // method throws, and the exception is only printed.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //解决重复加载
                Fragment fragment = mAdapter.getItem(position);
                try {
                    // getDeclaredMethod finds only methods declared on the fragment's own class,
                    // not inherited ones.
                    Method method = fragment.getClass().getDeclaredMethod("initData");
                    method.invoke(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        IndicatorUtils.setIndicator(this, magic_indicator, mViewPager, strings);
    }

    /**
     * Requires login, then asks the server to add this font to the user's comparison list.
     */
    public void compareClick(View view) {
        if (LoginUtil.isNotLogin(this)) {
            forward(LoginActivity.class);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("fid", fontId);
        map.put("cid", LoginUtil.getCidForString(this));
        // No dialog is opened for this request, so the close in fail has no dialog of its own to
        // close.
        MyHttpUtil.post(this, URLConfig.URL_FONT_COMPARE_ADD, map,
                new MyHttpUtil.HttpCallBack() {
                    @Override
                    public void success(String data) {
                        JSONUtil.Result result = JSONUtil.getResult(data);
                        if (result.success) toast(R.string.successfully);
                        else {
                            // A RESULT_OPERATED code means the font is already in the list, which
                            // gets its own toast; any other failure shows the generic message.
                            if (ResponseState.RESULT_OPERATED.code.equals(result.code))
                                toast(R.string.compare_added);
                            else toast(R.string.failed);
                        }
                    }

                    @Override
                    public void fail(String data) {
                        closeDialog();
                    }
                });
    }

    public void back(View view) {
        finish();
    }

    /**
     * Back while the emoji panel is visible only closes the panel and reply bar. Back before
     * canExit is ignored. Other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击回退键
        if (keyCode == KeyEvent.KEYCODE_BACK && newview_emoji_recyclerView.getVisibility() == View.VISIBLE) {
            resetEmoji();
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only here does Back reach super and close the screen.
            if (canExit) {
                return super.onKeyDown(keyCode, event);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.ANDROID_DATA.code && data != null) {
            Uri uri = data.getData();
            SpUtil.getInstance(currActivity).write("key_oppo_uri_store",
                    "content" + ":" + uri.getEncodedSchemeSpecificPart());
        }
        // After returning from the image picker with the emoji panel closed, the input is
        // refocused and the keyboard shown after 50 ms.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (View.GONE == newview_emoji_recyclerView.getVisibility() || View.INVISIBLE == newview_emoji_recyclerView.getVisibility()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //展示键盘，软键盘方法无效
                        newview_reply_content.setFocusable(true);
                        newview_reply_content.setFocusableInTouchMode(true);
                        newview_reply_content.requestFocus();
                        showKeyboard(newview_reply_content);
                    }
                }, 50);
            }
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            // With several items, the last one's path wins, because each pass overwrites
            // replyImagePath. A null or empty result calls storagePermissionFail.
            if (null != selectList && !selectList.isEmpty()) {
                // Glide is skipped once the activity is destroyed, because loading into a
                // destroyed activity's context is not allowed.
                for (LocalMedia media : selectList) {
                    replyImagePath = ImageSelectUtil.getCompressPath(media);
                    if (!currActivity.isDestroyed() && StringUtil.isNotEmpty(replyImagePath)) {
                        newview_reply_image_layout.setVisibility(View.VISIBLE);
                        Glide.with(currActivity).load(replyImagePath).into(newview_reply_image);
                    }
                }
            } else storagePermissionFail();
        }
    }

    /**
     * Each branch needs both the matching premissionType and the matching granted permission.
     */
    @Override
    protected void permissionSuccess(String permission) {
        // Uses the compressing camera picker; the result comes back through onActivityResult as
        // CHOOSE_REQUEST.
        if (premissionType == 2 && Manifest.permission.CAMERA.equals(permission)) {
            ImageSelectUtil.cameraSelectForCompress(this);
        }
        if (premissionType == 3 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            ImageSelectUtil.imageSelectForCompress(this, 1);
        }
    }

    //回复功能处理
    private boolean isReplyShow;

    /**
     * Logged-out users go to login. Otherwise isReplyShow is set so that both the keyboard-hide
     * key event and a successful submit close the bar. The keyboard listener then shows the bar.
     */
    public void replyShow(View view) {
        if (LoginUtil.isNotLogin(this)) {
            forward(LoginActivity.class);
            return;
        }
        // Must be set before the keyboard opens, so handlers triggered by it see the bar as open.
        isReplyShow = true;
        //展示键盘，软键盘方法无效
        newview_reply_content.setFocusable(true);
        newview_reply_content.setFocusableInTouchMode(true);
        newview_reply_content.requestFocus();
        showKeyboard(newview_reply_content);
    }

    /**
     * Keyboard show and hide drive the overlay, the reply bar and the emoji panel's size.
     */
    public void initKeyboard() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // 键盘弹出的操作
                bg_layout.setVisibility(View.VISIBLE);
                // Side and top margins use a width-scaled 15; the bottom margin is 0.
                int padding = WindowUtil.getWidthScaleValue(currActivity, 15);
                //防止联想获取高度偏小
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height - UIUtils.dp2px(currActivity, 10));
                // Panel height is the keyboard height minus 10 dp, e.g. 800 px - 30 px at 3x = 770
                // px. The panel is left INVISIBLE, so it holds that space without showing.
                params.setMargins(padding, padding, padding, 0);
                newview_emoji_recyclerView.setLayoutParams(params);
                newview_emoji_recyclerView.setVisibility(View.INVISIBLE);
                // Posted with no delay, so the bar appears on a later pass of the UI queue, after
                // this layout change.
                newview_emoji_recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        newview_reply_layout.setVisibility(View.VISIBLE);
                    }
                }, 0);
                // Only the first positive height is kept; initEmoji uses it to size the panel
                // before the keyboard opens.
                if (SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) <= 0)
                    SpUtil.getInstance(currActivity).write("key_keyboard_height", height);
            }

            // A hide caused by emojiClick keeps the overlay and bar. Any other hide resets the
            // emoji state and removes the overlay.
            @Override
            public void keyBoardHide(int height) {
                // 键盘收起的操作
                if (!isEmojiClick) {
                    // Also hides the reply bar and resets the emoji icon.
                    resetEmoji();
                    //隐藏后关闭背景层
                    bg_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rows for the reply adapter. Deletes remove rows from it, replies are added at the head on
     * submit, and loadReplyData appends to it.
     */
    private List<Object> list;

    /**
     * 初始化回复列表
     */
    public void initReplyListView() {
        // Builds the list with a divider and an adapter that gets the font's cid, then loads the
        // first page.
        list = new ArrayList<>();
        linearLayoutManager = new MyLinearLayoutManager(this);
        newview_reply_recyclerView.setLayoutManager(linearLayoutManager);
        // Divider 1 px thick in the line_bg color.
        newview_reply_recyclerView.addItemDecoration(new RecycleViewDivider(currActivity,
                RecyclerView.HORIZONTAL, 1, getResources().getColor(R.color.line_bg)));
        // Tapping a reply opens its detail screen with the id under "rid" and a slide animation;
        // reload does nothing.
        viewReplyAdapter = new ClubViewReplyAdapter(currActivity, list,
                NumberUtil.getLongValue(font.getCid()), new ClubViewReplyAdapter.ReplyItemEvent() {
            @Override
            public void click(ClubReply reply) {
                Bundle bundle = new Bundle();
                bundle.putLong("rid", reply.getId());
                forward(ClubReplyViewActivity.class, bundle);
                overridePendingTransition(R.anim.slide_bottom_out, R.anim.slide_bottom_slient);
            }

            @Override
            public void reload() {
            }
        });
        // The animator cast holds for RecyclerView's default animator, which is a
        // SimpleItemAnimator.
        newview_reply_recyclerView.setAdapter(viewReplyAdapter);
        //防止局部刷新闪烁
        ((SimpleItemAnimator) newview_reply_recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        loadReplyData();
    }

    /**
     * 加载前三条回复信息
     */
    public void loadReplyData() {
        // Requests page 1 with orderType 1 and shows at most the first three replies. "More"
        // appears only when the page returned more than three: 5 replies show 3 and reveal "more";
        // 2 replies show both and do not.
        Map<String, String> map = new HashMap<>();
        map.put("fid", fontId);
        map.put("page", "1");
        map.put("cid", LoginUtil.getCidForString(this));
        map.put("orderType", "1");
        MyHttpUtil.post(this, URLConfig.URL_CLUB_REPLY_FONT_LIST, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    JSONObject json = JSONObject.parseObject(result.data);
                    // SYS_DATE is a static field, so the server time set here is shared by every
                    // adapter instance.
                    ClubViewReplyAdapter.SYS_DATE = new Date(json.getLong("sysTime"));
                    // A null or empty list adds nothing; the empty view then depends on what list
                    // already held.
                    List<ClubReply> replies = JSONArray.parseArray(json.getString("list"), ClubReply.class);
                    if (replies != null && !replies.isEmpty()) {
                        int end = 3;
                        if (replies.size() <= end) {
                            end = replies.size();
                        }
                        list.addAll(replies.subList(0, end));
                        viewReplyAdapter.notifyDataSetChanged();
                        // The same count serves as both the display cap and the test for showing
                        // "more".
                        if (replies.size() > end) {
                            newview_reply_more.setVisibility(View.VISIBLE);
                        }
                    }
                    // Decides the empty view from the full list, including any rows already
                    // present.
                    if (list.isEmpty())
                        newview_empty_layout.setVisibility(View.VISIBLE);
                    else newview_empty_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(String data) {
                closeDialog();
                LogUtil.w(data);
            }
        });
    }

    /**
     * 加载表情列表
     */
    public void initEmoji() {
        // Emoji grid with 8 columns. The input's line height is captured once here and passed to
        // setEmoji on each click.
        try {
            emojiList = Arrays.asList(getAssets().list("emoji"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 8 columns per row.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 8);
        newview_emoji_recyclerView.setLayoutManager(layoutManager);
        // Captured once, so a later change of the input's text size is not reflected.
        final int height = newview_reply_content.getLineHeight();
        emojiAdapter = new EmojiAdapter(this, emojiList,
                new EmojiAdapter.EmojiClickEvent() {
                    @Override
                    public void onClick(int position) {
                        String emoji = emojiList.get(position);
                        setEmoji(emoji, newview_reply_content, height, 2);
                    }
                });
        newview_emoji_recyclerView.setAdapter(emojiAdapter);
        newview_emoji_recyclerView.addItemDecoration(new RecycleViewDivider(currActivity,
                RecyclerView.HORIZONTAL, WindowUtil.getWidthScaleValue(currActivity, 10),
                getResources().getColor(R.color.main_bg)));
        // With a stored keyboard height, the panel is sized before the first keyboard show this
        // session. This happens only if params is still null.
        if (SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0) > 0) {
            int padding = WindowUtil.getWidthScaleValue(currActivity, 15);
            if (null == params) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        SpUtil.getInstance(currActivity).readInt("key_keyboard_height", 0)
                                - UIUtils.dp2px(currActivity, 10));
                params.setMargins(padding, padding, padding, 0);
                newview_emoji_recyclerView.setLayoutParams(params);
            }
        }
    }

    /**
     * Clicking this icon runs emojiClick.
     */
    @ViewInject(click = "emojiClick", id = R.id.newview_emoji)
    private ImageView newview_emoji;

    /**
     * Toggles between the emoji panel and the keyboard, swapping the icon to show which mode a tap
     * will switch to.
     */
    public void emojiClick(View view) {//显示和焦点切换
        // The panel is treated as closed whether it is GONE or INVISIBLE.
        if (View.GONE == newview_emoji_recyclerView.getVisibility() || View.INVISIBLE == newview_emoji_recyclerView.getVisibility()) {
            // While the panel is open the icon shows a keyboard, marking that the next tap returns
            // to typing.
            newview_emoji.setImageResource(R.drawable.ic_keyboard);
            // Set before hideKeyboard, so the keyboard-hide callback knows this hide is for the
            // emoji panel and keeps the overlay.
            isEmojiClick = true;
            //隐藏键盘
            hideKeyboard();
            // Slides the panel up from one full height below its place to rest over 200 ms; it is
            // made VISIBLE after 100 ms.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(200);
            newview_emoji_recyclerView.startAnimation(animation);
            newview_emoji_recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    newview_emoji_recyclerView.setVisibility(View.VISIBLE);
                }
            }, 100);
        } else {
            // Clearing the flag here lets a later keyboard hide reset the panel as usual.
            newview_emoji.setImageResource(R.drawable.ic_emoji);
            isEmojiClick = false;
            //展示键盘，软键盘方法无效
            showKeyboard(newview_reply_content);
            // Slides the panel down by its own height. INVISIBLE keeps its space so the keyboard
            // can fill it.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(200);
            newview_emoji_recyclerView.startAnimation(animation);
            // Posted with no delay, so the panel becomes INVISIBLE right after the animation
            // starts.
            newview_emoji_recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    newview_emoji_recyclerView.setVisibility(View.INVISIBLE);
                }
            }, 0);
        }
    }

    /**
     * 回复图片选择
     *
     * @param view
     */
    public void replyImageClick(View view) {
        // The gallery opens only through permissionSuccess, once the storage permission is
        // granted.
        premissionType = 3;
        permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, "上传图片" + StringUtil.getValueById(currActivity, R.string.permission_photo_alert));
    }

    /**
     * 点击预览
     *
     * @param view
     */
    public void viewReplyImageClick(View view) {
        // Previews the single current reply image at index 0, using Glide to load it.
        ArrayList<LocalMedia> list = new ArrayList<>();
        LocalMedia media = new LocalMedia();
        media.setPath(replyImagePath);
        list.add(media);
        // The false argument is passed to startActivityPreview as given.
        PictureSelector.create(this).openPreview().setImageEngine(GlideEngine.createGlideEngine())
                .startActivityPreview(0, false, list);
    }

    /**
     * 删除回复图片
     *
     * @param view
     */
    public void replyImageDelete(View view) {
        resetReplyImage();
    }

    /**
     * Returns the emoji controls to their closed state; the background overlay is left as it is.
     */
    public void resetEmoji() {
        isEmojiClick = false;
        newview_emoji.setImageResource(R.drawable.ic_emoji);
        newview_emoji_recyclerView.setVisibility(View.GONE);
        newview_reply_layout.setVisibility(View.GONE);
    }

    /**
     * 重置回复图片显示
     */
    private void resetReplyImage() {
        // Also clears the path, so the next submit does not upload a removed image.
        newview_reply_image_layout.setVisibility(View.GONE);
        newview_reply_image.setImageBitmap(null);
        replyImagePath = null;
    }

    /**
     * 提交回复
     *
     * @param view
     */
    public void replySubmit(View view) {
        // Rate limit: submitSuccess stores the time of the last accepted reply. The default of 0
        // lets the first reply through. E.g. with a 60 000 ms limit, a retry 30 000 ms later is
        // refused.
        long timeout = SpUtil.getInstance(this).read("key_reply_timeout", 0L);
        // Checked before content, so a too-early retry is refused even with text present.
        if ((System.currentTimeMillis() - timeout) < Content.CLUB_MESSAGE_REPLY_TIMEOUT) {
            toast(R.string.view_reply_timeout);
            return;
        }
        if (StringUtil.isEmpty(newview_reply_content.getText())) {
            toast(R.string.view_reply_empty);
            return;
        }
        // A non-empty return is the matched keyword; it is appended to the toast and nothing is
        // sent.
        String keyword = filter.isContentKeyWords(newview_reply_content.getText().toString());
        if (StringUtil.isNotEmpty(keyword)) {
            toast(getResources().getString(R.string.view_reply_alert) + "：" + keyword);
            return;
        }
        showDialog("您的评论正在提交");
        // The dialog opened above is closed in every outcome below: by submitSuccess, or by the
        // failure paths.
        Map<String, String> map = new HashMap<>();
        // The font id is sent as "mid" here, unlike the "fid" used by other requests.
        map.put("mid", fontId);
        map.put("cid", LoginUtil.getCidForString(this));
        map.put("content", newview_reply_content.getText().toString());
        map.put("type", StringUtil.getValue(ReplyType.REPLY.value));
        map.put("deviceInfo", getDeviceInfo());
        MyHttpUtil.post(this, URLConfig.URL_CLUB_FONT_REPLY_SAVE, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    // The server returns the saved reply, which is later added at the head of the
                    // list.
                    ClubReply reply = JSON.toJavaObject(JSON.parseObject(result.data), ClubReply.class);
                    // The bar is closed only if replyShow opened it. The text is cleared in the
                    // same place, so it stays filled when isReplyShow is false.
                    if (isReplyShow) {
                        newview_reply_layout.setVisibility(View.GONE);
                        resetEmoji();
                        newview_reply_content.setText("");
                        isReplyShow = false;
                    }
                    // With an image, submitSuccess waits for the upload; without one, it runs at
                    // once.
                    if (StringUtil.isNotEmpty(replyImagePath)) {
                        uploadFiles(reply);
                    } else {
                        //关闭
                        submitSuccess(reply);
                    }
                } else {
                    // The dialog closes first; then the response code chooses between a keyword
                    // alert, a lock alert, a blacklist toast, or the server message with a generic
                    // fallback.
                    closeDialog();
                    // Maps the raw result code to its ResponseState value for the switch below.
                    ResponseState state = ResponseState.valueOfAll(result.code);
                    switch (state) {
                        case CLIENT_SAVE_KEYWORD_ERROR:
                            DialogUtil.alert(currActivity, R.string.title_system_alert,
                                    getResources().getString(R.string.view_reply_alert) + "：" + result.data,
                                    R.string.title_success, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    });
                            break;
                        case CLIENT_LOCK:
                        case RESULT_LOCK:
                            DialogUtil.alert(currActivity, R.string.title_system_alert,
                                    R.string.login_lock_alert,
                                    R.string.title_success, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    });
                            break;
                        case CLIENT_IN_BLACKLIST:
                            toast(R.string.blacklist_submit_info);
                            break;
                        default:
                            if (StringUtil.isNotEmpty(result.data))
                                toast(result.data);
                            else toast(R.string.post_submit_error);
                            break;
                    }
                }
            }

            @Override
            public void fail(String data) {
                closeDialog();
                toast(R.string.post_submit_error);
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadFiles(ClubReply reply) {
        // Uploads the picked image as the multipart field "image", linked to the saved reply by
        // "id".
        Map<String, String> map = new HashMap<>();
        map.put("id", StringUtil.getValue(reply.getId()));
        // The file comes from replyImagePath, which is still set at this point and is cleared only
        // in submitSuccess.
        MyHttpUtil.upload(URLConfig.URL_CLUB_REPLY_IMAGE_UPLOAD, "image",
                new File(replyImagePath), map, new MyHttpUtil.HttpCallBack() {
                    @Override
                    public void success(String data) {
                        JSONUtil.Result result = JSONUtil.getResult(data);
                        // If the upload result is unsuccessful, the reply is still shown, just
                        // without imgUrl.
                        if (result.success) {
                            reply.setImgUrl(result.data);
                        }
                        //关闭
                        submitSuccess(reply);
                    }

                    @Override
                    public void fail(String data) {
                        // On a failed request the reply is not added to the list and the image
                        // stays selected.
                        closeDialog();
                        LogUtil.w(data);
                    }
                });
    }

    /**
     * Closes the dialog, puts the new reply at the top, hides the overlay and empty view, clears
     * the image, and records the time for the rate limit in replySubmit.
     */
    private void submitSuccess(ClubReply reply) {
        closeDialog();
        toast(R.string.title_submit_success);
        // Inserted at index 0 so the new reply appears above the loaded ones.
        list.add(0, reply);
        viewReplyAdapter.notifyDataSetChanged();
        bg_layout.setVisibility(View.GONE);
        newview_empty_layout.setVisibility(View.GONE);
        resetReplyImage();
        // Written only here, so only accepted replies start the rate-limit window.
        SpUtil.getInstance(this).write("key_reply_timeout", System.currentTimeMillis());
    }

    /**
     * Opens the full reply list for this font, passing the id under "fontId".
     */
    public void moreReply(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("fontId", fontId);
        forward(FontReplyListActivity.class, bundle);
    }

    /**
     * Tapping the overlay closes both the emoji panel and the keyboard.
     */
    public void bgClick(View view) {
        resetEmoji();
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        // Only set when the bidding path ran in initAd, hence the null check.
        if (adDialogBiddingUtil != null) {
            adDialogBiddingUtil.destory();
        }
        super.onDestroy();

    }
}
