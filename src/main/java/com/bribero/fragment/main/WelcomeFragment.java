/*
 * Builds the app's home screen inside a fragment. It inflates the layout, fills the @ViewInject
 * fields, wires click entries that open activities, and starts several asynchronous MyHttpUtil
 * posts whose callbacks later fill the top banner, the image-show strip and the sign-design strip,
 * or store a flag. onCreateView is the entry point and runs the init steps in a fixed order after
 * view injection, because every init method reads injected views. SpUtil flags decide which menu
 * entries are shown, and login checks send users who are not logged in to LoginActivity instead of
 * the chosen feature.
 */
package com.bribero.fragment.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.bribero.activity.AdFreeActivity;
import com.bribero.activity.DesignHeadiconMainActivity;
import com.bribero.activity.LocalFontActivity;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.MainActivity;
import com.bribero.activity.QueryAllActivity;
import com.bribero.activity.R;
import com.bribero.activity.RankingActivity;
import com.bribero.activity.SignActivity;
import com.bribero.activity.author.LynneActivity;
import com.bribero.activity.author.NNActivity;
import com.bribero.activity.author.NanGuaActivity;
import com.bribero.activity.author.NianTutuActivity;
import com.bribero.activity.author.ShaoYiActivity;
import com.bribero.activity.author.TashiZeshuActivity;
import com.bribero.activity.bell.BellMainActivity;
import com.bribero.activity.gold.GoldTaskCenterActivity;
import com.bribero.activity.handwrite.HandWriteMainActivity;
import com.bribero.activity.videowallpaper.VideoWallPaperActivity;
import com.bribero.ad.AdManager;
import com.bribero.adapter.WelcomeImageShowAdapter;
import com.bribero.adapter.WelcomeSignOrdersAdapter;
import com.bribero.bean.Font;
import com.bribero.bean.ImageShow;
import com.bribero.bean.Mainad;
import com.bribero.bean.SignOrders;
import com.bribero.config.URLConfig;
import com.bribero.enums.AdLocation;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.BannerUtil;
import com.bribero.plugin.GuideAlertWindow;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.SecretAlertWindow;
import com.bribero.plugin.WelcomeFontTagAdapter;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MainadUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.RecyclerViewWelcomeSpace;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.UpgradeUtil;
import com.bribero.util.WindowUtil;
import com.bribero.util.status.StatusBarUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WelcomeFragment extends BaseFragment {

    /**
     * Pager adapter created in initPager; it holds the nested font-tag pages shown in mViewPager.
     */
    private FragmentPagerAdapter mAdapter;

    @ViewInject(id = R.id.welcome_pager)
    private ViewPager mViewPager;

    /**
     * Host activity captured in onAttach, before onCreateView runs.
     */
    private Activity parentActivity;

    @ViewInject(id = R.id.welcome_query)
    private LinearLayout welcome_query;


    @ViewInject(id = R.id.welcome_gold)
    private ImageView welcome_gold;

    //轮播图
    @ViewInject(id = R.id.slideshowView)
    private Banner showView;

    /**
     * Reset to a new empty list on every initView call.
     */
    private List<ViewGroup> adList;
    private LinearLayout title_menu_layout;
    private boolean isMenuVisible;
    private LinearLayout welcome_menu_day_layout;
    private LinearLayout welcome_menu_imageshow_layout;
    private LinearLayout welcome_menu_novel_tools_layout;

    @ViewInject(id = R.id.welcome_menu_ranking_layout)
    private LinearLayout welcome_menu_ranking_layout;


    @ViewInject(id = R.id.welcome_menu_handwrite_layout)
    private LinearLayout welcome_menu_handwrite_layout;

    //本地字体
    @ViewInject(id = R.id.welcome_menu_local_font_layout)
    private LinearLayout welcome_menu_local_font_layout;

    //签名设计
    @ViewInject(id = R.id.welcome_menu_sign_design_layout)
    private LinearLayout welcome_menu_sign_design_layout;

    //赚取金币
    @ViewInject(id = R.id.welcome_menu_task_layout)
    private LinearLayout welcome_menu_task_layout;

    //头像装扮
    @ViewInject(id = R.id.welcome_menu_headicon_layout)
    private LinearLayout welcome_menu_headicon_layout;

    //视频壁纸
    @ViewInject(id = R.id.welcome_menu_video_wallpaper_layout)
    private LinearLayout welcome_menu_video_wallpaper_layout;

    //铃声
    @ViewInject(id = R.id.welcome_menu_bell_layout)
    private LinearLayout welcome_menu_bell_layout;

    private ImageView welcome_bell_img;

    //签名
    @ViewInject(id = R.id.welcome_sign_img_layout)
    private CardView welcome_sign_img_layout;

    private ImageView welcome_sign_banner;

    //消息中心
    @ViewInject(id = R.id.welcome_menu_message_layout)
    private LinearLayout welcome_menu_message_layout;

    @ViewInject(id = R.id.welcome_vip)
    private ImageView welcome_vip;

    private RelativeLayout.LayoutParams menuParams;

    private int menuPadding = 80;

    private TextView title1;

    private TextView title2;

    /**
     * Horizontal layout manager of the image-show strip, created in initImageShowView.
     */
    private MyLinearLayoutManager linearLayoutManager;

    @ViewInject(id = R.id.welcome_imageshow_more)
    private LinearLayout welcome_imageshow_more;

    @ViewInject(id = R.id.welcome_sign_design_more)
    private LinearLayout welcome_sign_design_more;

    @ViewInject(id = R.id.welcome_imageshow_recyclerview)
    private RecyclerView welcome_imageshow_recyclerview;

    @ViewInject(id = R.id.welcome_sign_design_recyclerview)
    private RecyclerView welcome_sign_design_recyclerview;

    /**
     * Wraps imageShowList itself, so filling that list in place and notifying the adapter updates
     * the strip.
     */
    private WelcomeImageShowAdapter imageShowAdapter;

    private WelcomeSignOrdersAdapter signOrdersAdapter;

    /**
     * Created empty in initImageShowView and filled in place by getImageShowData; it must not be
     * replaced by a new list, or the adapter would keep showing the old one.
     */
    private List<ImageShow> imageShowList;

    /**
     * Shared with signOrdersAdapter the same way; loadSignDesignData appends to it.
     */
    private List<SignOrders> signOrdersList;

    @ViewInject(id = R.id.welcome_author_lynne)
    private ImageView welcome_author_lynne;

    @ViewInject(id = R.id.welcome_author_niantutu)
    private ImageView welcome_author_niantutu;

    @ViewInject(id = R.id.welcome_author_tashizeshu)
    private ImageView welcome_author_tashizeshu;


    @ViewInject(id = R.id.welcome_author_sy)
    private ImageView welcome_author_sy;

    @ViewInject(id = R.id.welcome_author_nangua)
    private ImageView welcome_author_nangua;

    @ViewInject(id = R.id.welcome_author_nn)
    private ImageView welcome_author_nn;


    private VelocityTracker mVelocityTracker;

    private int leftEdge;

    private int rightEdge = 0;

    private int screenWidth;

    private View content;

    private RelativeLayout mainLayout;

    private FileUtils fileUtils;

    private int startPosition;

    private Random random;

    private List<Font> otheradList;
    private long currenttime = 0;
    private int bannerAdIndex = 1;

    /**
     * Ads behind the top banner, in the same order as the banner images, so banner index i maps to
     * topList.get(i).
     */
    private List<Mainad> topList;

    private List<TextView> viewList;

    private List<Integer> tempList;

    // 显示引导弹窗
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            new GuideAlertWindow(getActivity()).show(showView);
        }
    };

    // 显示隐私弹窗
    private Handler secretHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            new SecretAlertWindow(getActivity()).show(showView);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        hideStatusBar();
        // Inflating with a null root means the layout's root LayoutParams are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_welcome, null);
        // Fills every @ViewInject field from the inflated view; every init call below depends on
        // this having run first.
        FinalActivity.initInjectedView(this, view);
        initView();
        initVip();
        initShowView();
        // The network-backed steps that follow only start requests; their results arrive later
        // through callbacks, after this method has already returned the view.
        UpgradeUtil upgradeUtil = new UpgradeUtil(getContext());
        upgradeUtil.upgrade();
        initMoveFile();
        initImageShowView();
        initOppoBread();
        initClutFontDownloadCount();
        initSignDesign();
        initPager();

        return view;
    }

    /**
     * With show/hide transactions the fragment keeps its views, so the banner's autoplay is
     * stopped while hidden and restarted when shown again. The null checks cover a call that
     * arrives before injection has filled showView.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        StatusBarUtil.setTranslucentStatus(getActivity());
        if (hidden) {
            if (showView != null) {
                showView.stop();
            }
        } else {
            if (showView != null) {
                showView.start();
            }
        }

    }

    /**
     * Sets up the top search and gold entries, then the menu and the author entries. The gold
     * entry opens the task center only for a logged-in user and otherwise opens login.
     */
    public void initView() {
        welcome_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forward(QueryAllActivity.class);
            }
        });
        welcome_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginUtil.isNotLogin(getContext())) {
                    forward(LoginActivity.class);
                } else {
                    forward(GoldTaskCenterActivity.class);
                }
            }
        });

        adList = new ArrayList<>();

        initMenu();
        initAuthor();
    }


    /**
     * Each entry's visibility and click handler depend on an SpUtil flag, read with a default
     * value. The sign image (default on), sign design (default on), video wallpaper (default off)
     * and bell (default off) entries are hidden with GONE when their flag is false. When a flag is
     * true, no visibility call is made except for the bell entry, so the layout's own setting
     * stands. Handwriting, local font and task entries open login instead of their target when the
     * user is not logged in.
     */
    public void initMenu() {
        welcome_menu_ranking_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forward(RankingActivity.class);
            }
        });

        // Both the sign image card and the sign design menu entry open SignActivity, each behind
        // its own flag.
        if (SpUtil.getInstance(getContext()).read("is_open_index_sign_key", true)) {
            welcome_sign_img_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forward(SignActivity.class);
                }
            });
        } else {
            welcome_sign_img_layout.setVisibility(View.GONE);
        }

        welcome_menu_handwrite_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.isNotLogin(getContext())) {
                    forward(LoginActivity.class);
                } else {
                    forward(HandWriteMainActivity.class);
                }
            }
        });
        welcome_menu_local_font_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.isNotLogin(getContext())) {
                    forward(LoginActivity.class);
                } else {
                    forward(LocalFontActivity.class);
                }
            }
        });

        if (SpUtil.getInstance(getContext()).read("is_open_sign_design_KEY", true)) {
            welcome_menu_sign_design_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forward(SignActivity.class);
                }
            });
        } else {
            welcome_menu_sign_design_layout.setVisibility(View.GONE);
        }

        if (SpUtil.getInstance(getContext()).read("is_open_video_wallpaper_key", false)) {
            welcome_menu_video_wallpaper_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forward(VideoWallPaperActivity.class);
                }
            });
        } else {
            welcome_menu_video_wallpaper_layout.setVisibility(View.GONE);
        }

        welcome_menu_task_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.isNotLogin(getActivity())) {
                    forward(LoginActivity.class);
                } else {
                    forward(GoldTaskCenterActivity.class);
                }
            }
        });
        welcome_menu_headicon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forward(DesignHeadiconMainActivity.class);
            }
        });

        // The bell entry needs two conditions: the bell flag must be true, and the stored
        // channel_open_bell_key string must contain this install's channel from
        // Content.getChannel. If the flag is true but the channel is missing from the string, the
        // entry stays hidden.
        if (SpUtil.getInstance(getContext()).read("is_open_bell_key", false)
                && SpUtil.getInstance(getActivity()).read("channel_open_bell_key", "").contains(Content.getChannel(getActivity()))) {
            // Set to VISIBLE explicitly, unlike the other flagged entries.
            welcome_menu_bell_layout.setVisibility(View.VISIBLE);
            welcome_menu_bell_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forward(BellMainActivity.class);
                }
            });
        } else {
            welcome_menu_bell_layout.setVisibility(View.GONE);
        }


    }

    /**
     * Each author image opens its own fixed activity, with no login check.
     */
    public void initAuthor() {
        welcome_author_lynne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forward(LynneActivity.class);
            }
        });

        welcome_author_niantutu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forward(NianTutuActivity.class);
            }
        });
        welcome_author_tashizeshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forward(TashiZeshuActivity.class);
            }
        });
        welcome_author_sy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forward(ShaoYiActivity.class);
            }
        });
        welcome_author_nangua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forward(NanGuaActivity.class);
            }
        });

        welcome_author_nn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forward(NNActivity.class);
            }
        });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.parentActivity = activity;
    }

    /**
     * Fetches the top-banner ads. On a successful result it stores the parsed list in topList and
     * collects each ad's URL in the same order, then builds the banner. A failure, or a result
     * whose success flag is false, leaves the banner unset.
     */
    public void initShowView() {

        MyHttpUtil.post(getActivity(), URLConfig.URL_MAINAD_LIST, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    JSONUtil jsonUtil = new JSONUtil();
                    topList = jsonUtil.getMainadList(result.data);
                    List<Object> imageList = new ArrayList<>();
                    for (Mainad mainad : topList) {
                        imageList.add(mainad.getHttpUrl());
                    }
                    createTopBanner(imageList);
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Shows the stored "custom" message once, then removes the key, so the next call finds nothing
     * and shows no dialog. The close button only dismisses the dialog.
     */
    public void alertCustom() {
        if (SpUtil.getInstance(getActivity()).read("custom") != null) {
            DialogUtil.alert(getActivity(), "大师秘书提醒您", SpUtil.getInstance(getActivity()).read("custom", ""), "关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            SpUtil.getInstance(getActivity()).remove("custom");
        }
    }

    /**
     * Shown only when key_huawei_alert_too (default true) and huaweiChangeAlert (default false)
     * are both true. The first button does nothing more than close, so the alert returns on the
     * next call; the second writes false, so later calls skip it.
     */
    public void huaweiAlert() {
        if (SpUtil.getInstance(getActivity()).read("key_huawei_alert_too", true) && SpUtil.getInstance(getActivity()).read("huaweiChangeAlert", false)) {
            DialogUtil.alert(getActivity(), "华为手机用户注意", "如果您已经使用本软件替换了字体，再次使用本软件时，将可能无法看到字体的预览效果。请您将手机系统升级到最新版后，即可正常预览！", "知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, "不再提示", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpUtil.getInstance(getActivity()).write("key_huawei_alert_too", false);
                }
            });
        }
    }

    /**
     * A one-time copy, guarded by key_is_move (default false). The folder copy runs on a
     * background thread so file IO stays off the UI thread.
     */
    public void initMoveFile() {
        if (!SpUtil.getInstance(getContext()).read("key_is_move", false)) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        FileUtils.copyFolder(Environment.getExternalStorageDirectory() + "/bribero", SpUtil.getInstance(getActivity()).getRootPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Written after the try block, whether or not the copy threw, so a failed copy
                    // is not attempted again.
                    SpUtil.getInstance(getContext()).write("key_is_move", true);
                }
            }.start();
        }
    }

    /**
     * Posting the work, even with zero delay, queues it on the view's message queue, so it runs
     * after the current layout pass when showView.getWidth() returns a measured width. The banner
     * height is half its width; for example, a width of 1080 px gives a height of 540 px, a 2:1
     * shape. The top margin is 3 px.
     */
    public void createTopBanner(List<Object> imageList) {
        showView.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, showView.getWidth() / 2);
                params.setMargins(0, 3, 0, 0);
                showView.setLayoutParams(params);

                BannerUtil bannerUtil = new BannerUtil();
                // 3000L is the interval passed to BannerUtil for the image list.
                bannerUtil.showObject(getActivity(), showView, imageList, 3000L, 60);
                bannerUtil.setBannerClickListener(new BannerUtil.BannerClickListener() {
                    @Override
                    public void onClick(int index) {
                        // The banner index matches topList because imageList was built by walking
                        // topList in order.
                        Mainad mainad = topList.get(index);
                        MainadUtil.getInstance(getContext()).jump(mainad);
                    }
                });
            }
        }, 0L);
    }

    /**
     * Sets up a horizontal image-show list whose spacing comes from
     * WindowUtil.getWidthScaleValue(40), then requests its data. The "more" entry casts the host
     * to MainActivity, so this fragment must be hosted by MainActivity or a click throws
     * ClassCastException.
     */
    public void initImageShowView() {
        welcome_imageshow_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.forwardImageShow();
            }
        });
        imageShowList = new ArrayList<>();
        imageShowAdapter = new WelcomeImageShowAdapter(imageShowList, getActivity(), 0);
        welcome_imageshow_recyclerview.setAdapter(imageShowAdapter);
        linearLayoutManager = new MyLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        welcome_imageshow_recyclerview.setLayoutManager(linearLayoutManager);
        welcome_imageshow_recyclerview.addItemDecoration(new RecyclerViewWelcomeSpace(WindowUtil.getWidthScaleValue(getContext(), 40), 0));
        getImageShowData();
    }

    /**
     * JSONUtil.getScreenshotList fills imageShowList in place; the adapter reads that same list,
     * so notifyDataSetChanged is enough to redraw it. Failures change nothing.
     */
    public void getImageShowData() {
        MyHttpUtil.post(getActivity(), URLConfig.URL_IMAGESHOW_WELCOME_GZIP, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    JSONUtil.getScreenshotList(result.data, imageShowList);
                    imageShowAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Stores key_oppo_bread from the raw reply. A reply of exactly "1" stores true, any other
     * non-empty reply stores false, and an empty reply or a failure leaves the stored value as it
     * was.
     */
    public void initOppoBread() {
        MyHttpUtil.post(getActivity(), URLConfig.URL_OPPO_BREAD, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                if (!StringUtil.isEmpty(data)) {
                    if ("1".equals(data)) {
                        SpUtil.getInstance(getContext()).write("key_oppo_bread", true);
                    } else {
                        SpUtil.getInstance(getContext()).write("key_oppo_bread", false);
                    }
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Posts to URL_OPPO_BREAD and applies the same rule to key_oppo_bread as initOppoBread.
     */
    public void initClutFontDownloadCount() {
        MyHttpUtil.post(getActivity(), URLConfig.URL_OPPO_BREAD, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                if (!StringUtil.isEmpty(data)) {
                    if ("1".equals(data)) {
                        SpUtil.getInstance(getContext()).write("key_oppo_bread", true);
                    } else {
                        SpUtil.getInstance(getContext()).write("key_oppo_bread", false);
                    }
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Builds a horizontal list spaced 10 dp apart and requests the first page of data. The "more"
     * entry also requires the host to be MainActivity.
     */
    public void initSignDesign() {
        welcome_sign_design_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.forwardDesignSign();
            }
        });
        signOrdersList = new ArrayList<>();
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        welcome_sign_design_recyclerview.setLayoutManager(layoutManager);
        welcome_sign_design_recyclerview.addItemDecoration(new RecyclerViewWelcomeSpace(UIUtils.dp2px(getActivity(), 10.0F), 0));
        signOrdersAdapter = new WelcomeSignOrdersAdapter(getActivity(), signOrdersList);
        // The cast assumes the RecyclerView's default animator, which is a SimpleItemAnimator.
        // Turning off change animations keeps items from cross-fading when the adapter is
        // notified.
        SimpleItemAnimator animator = (SimpleItemAnimator) welcome_sign_design_recyclerview.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        welcome_sign_design_recyclerview.setAdapter(signOrdersAdapter);

        loadSignDesignData();
    }

    /**
     * Requests page 1 with 12 items and recomment set to "2". A null or empty parsed list returns
     * early, so the current list is kept. Otherwise the items are appended rather than replacing
     * the list, so each successful call adds to what is already shown.
     */
    public void loadSignDesignData() {
        Map<String, String> param = new HashMap<>();
        param.put("recomment", "2");
        param.put("page", "1");
        param.put("pageSize", "12");
        MyHttpUtil.post(getActivity(), URLConfig.URL_SIGN_ORDERS_LIST, param, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    List<SignOrders> orders = JSONArray.parseArray(result.data, SignOrders.class);
                    if (orders == null || orders.isEmpty()) {
                        return;
                    }
                    signOrdersList.addAll(orders);
                    signOrdersAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Uses the child fragment manager, so the pager's pages are nested in this fragment and follow
     * its lifecycle.
     */
    public void initPager() {
        mAdapter = new WelcomeFontTagAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }


    /**
     * The VIP entry is visible only while AdManager reports that the AD_ADMOB_XXL location should
     * show. Tapping it opens AdFreeActivity for logged-in users and login otherwise.
     */
    public void initVip() {
        if (AdManager.isShow(getActivity(), AdLocation.AD_ADMOB_XXL)) {
            welcome_vip.setVisibility(View.VISIBLE);
        } else {
            welcome_vip.setVisibility(View.GONE);
        }
        welcome_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginUtil.isNotLogin(getActivity())) {
                    forward(LoginActivity.class);
                } else {
                    forward(AdFreeActivity.class);
                }
            }
        });
    }
}
