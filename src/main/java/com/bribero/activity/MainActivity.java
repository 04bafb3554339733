/*
 * Hosts the app's five bottom tabs. Each tab is backed by one fragment in fragmentList, and
 * switching tabs hides and shows fragments inside main_content. On creation it builds the
 * fragments and the tab bar, then fires independent background requests: access info, unread
 * notice and price, plus the user's profile two seconds later. Each result is written to
 * preferences or helper utilities, and an unread notice opens MessageInfoActivity. The club tab
 * becomes a publish button when tapped again, a second back press within 2.5 seconds ends the app,
 * and OAID permission results are handled here too.
 */
package com.bribero.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brilevia.activity.ClubMessagePostActivity;
import com.bribero.activity.base.BaseActivity;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.bean.Message;
import com.bribero.config.URLConfig;
import com.bribero.fragment.main.ClubMainFragment;
import com.bribero.fragment.main.FontMainFragment;
import com.bribero.fragment.main.MainFragment;
import com.bribero.fragment.main.SanJiFragment;
import com.bribero.fragment.main.UserCenterFragment;
import com.bribero.util.AlertUtil;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.OAIDUtil;
import com.bribero.util.PermissionUtil;
import com.bribero.util.PriceUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class MainActivity extends BaseFragmentActivity {

    protected SharedPreferences sp;
    protected SharedPreferences.Editor editor;

    private PermissionUtil permissionUtil;
    /**
     * Fragment now shown in main_content. It is null until the first setFragment call, which uses
     * that to add the first page without hiding anything.
     */
    private Fragment current_fragment;

    /**
     * A fragment's position in this list is its tab index: 0 MainFragment, 1 SanJiFragment, 2
     * ClubMainFragment, 3 FontMainFragment, 4 UserCenterFragment. This order must match the items
     * added in setBottomNavigation and the casts in forwardImageShow and forwardDay.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private PageNavigationView main_menu_layout;
    private FrameLayout main_content;
    /**
     * Kept in a field so guide() can anchor its overlay to the club tab view.
     */
    private BaseTabItem clubItem;
    private AppCompatDelegate mDelegate;

    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press always shows the toast.
     */
    private long currenttime;
    private long time = 3 * 60 * 1000 * 1000;
    /**
     * Assigned in setBottomNavigation. Any setSelect or setTitle call made before initFragment has
     * run would find it null.
     */
    private NavigationController navigationController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        main_menu_layout = findViewById(R.id.main_menu_layout);
        main_content = findViewById(R.id.main_content);
        BaseActivity.activityList.add(this);

        // Must run first, because it creates navigationController, which the jump-page event and
        // the forward methods rely on.
        initFragment();
        showMySelfAd();
        // These requests run independently: none waits for another, and their failures are
        // ignored.
        sendUserAccessInfo();
        getNotifyForConsumer();
        getPrice();
        initAd();
        OAIDUtil.initOaid(this);
        // getConsumerInfo is deferred 2000 ms on the main thread. It reads key_oaid at that
        // moment, after OAIDUtil.initOaid was called, and sends "0" if nothing is stored yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getConsumerInfo();
            }
        }, 2000);
    }

    /**
     * 初始化分页
     */
    private void initFragment() {
        fragmentList.add(new MainFragment());
        fragmentList.add(new SanJiFragment());
        fragmentList.add(new ClubMainFragment());
        fragmentList.add(new FontMainFragment());
        fragmentList.add(new UserCenterFragment());
        // Adds MainFragment as the first visible page and sets current_fragment.
        setFragment(0);
        setBottomNavigation();
        // Other screens post a tab index through EventUtil, which is applied by selecting that tab
        // on the bar. For that reason this must come after setBottomNavigation.
        EventUtil.getInstance().setJumpMainPageEvent(index -> navigationController.setSelect(index));
    }

    /**
     * 设置显示的Fragment
     *
     * @param index
     */
    private void setFragment(int index) {
        // Fragments are added once and afterwards only hidden or shown, so each keeps its views
        // across tab switches.
        Fragment fragment = fragmentList.get(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // First call: add without hiding. current_fragment then equals fragment, so the check
        // below is skipped.
        if (current_fragment == null) {
            transaction.add(R.id.main_content, fragment).commitAllowingStateLoss();
            current_fragment = fragment;
        }
        // Example: after index 0, a call with index 2 hides MainFragment and adds
        // ClubMainFragment. Calling 0 again hides ClubMainFragment and shows MainFragment. Calling
        // the current index commits nothing.
        if (current_fragment != fragment) {
            if (!fragment.isAdded()) {
                // commitAllowingStateLoss lets the switch go through even after the activity state
                // was saved, at the cost of the change being lost if that state is restored.
                transaction.hide(current_fragment).add(R.id.main_content, fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(current_fragment).show(fragment).commitAllowingStateLoss();
            }
            current_fragment = fragment;
        }
    }

    /**
     * 设置按钮
     */
    private void setBottomNavigation() {
        // Color for checked tab titles; unchecked titles use text38 in newItem.
        int color = getResources().getColor(R.color.main);
        clubItem = newItem(R.drawable.club_icon, R.drawable.club_icon_, StringUtil.getValueById(this, R.string.menu_club), color);
        // Item order fixes the index passed to the listener.
        navigationController = main_menu_layout.custom()
                .addItem(newItem(R.drawable.main_icon, R.drawable.main_icon_, StringUtil.getValueById(this, R.string.menu_main), color))
                .addItem(newItem(R.drawable.com_icon, R.drawable.com_icon_, StringUtil.getValueById(this, R.string.menu_sanji), color))
                .addItem(clubItem)
                .addItem(newItem(R.drawable.download_icon, R.drawable.download_icon_, StringUtil.getValueById(this, R.string.menu_all), color))
                .addItem(newItem(R.drawable.main_icon_user, R.drawable.main_icon_user_, StringUtil.getValueById(this, R.string.menu_user), color))
                .build();
        navigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                // Selecting the club tab shows the first-time guide and turns the tab into a
                // publish button with a new icon and title. Selecting any other tab restores the
                // club title.
                if (index == 2) {
                    guide();
                    navigationController.setSelectedDrawable(index, ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_story_input));
                    navigationController.setTitle(2, StringUtil.getValueById(MainActivity.this, R.string.title_publish_message));
                } else {
                    navigationController.setTitle(2, StringUtil.getValueById(MainActivity.this, R.string.menu_club));
                }
                setFragment(index);
            }

            @Override
            public void onRepeat(int index) {
                // A repeat tap on the already selected club tab, now labeled as publish, opens the
                // post screen. Repeat taps on other tabs do nothing.
                if (index == 2) {
                    forward(ClubMessagePostActivity.class);
                }
            }
        });
    }

    /**
     * Builds one tab item from the unchecked and checked icons. The icon is resized to a 28 dp
     * square, centered horizontally with a 5 dp top margin.
     */
    private BaseTabItem newItem(int image, int check, String title, int color) {
        NormalItemView itemView = new NormalItemView(this);
        itemView.initialize(image, check, title);
        itemView.setTextDefaultColor(getResources().getColor(R.color.text38));
        itemView.setTextCheckedColor(color);
        ImageView imageView = itemView.findViewById(R.id.icon);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                UIUtils.dp2px(this, 28), UIUtils.dp2px(this, 28));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(0, UIUtils.dp2px(this, 5), 0, 0);
        imageView.setLayoutParams(layoutParams);
        return itemView;
    }

    /**
     * 获取排行数据
     */
    public void getRankingData() {
        //无参数，直接获取
        MyHttpUtil.post(this, URLConfig.URL_RANKING_DAY_GZIP, new MyHttpUtil.HttpCallBack() {
            @Override
            public void fail(String string) {

            }

            @Override
            public void success(String string) {
                // Each of the three requests stores its data under its own preference key only
                // when the result succeeds. They run in parallel, and a failure leaves any
                // previously stored value untouched.
                JSONUtil.Result result = JSONUtil.getResult(string);
                if (result.success) {
                    SpUtil.getInstance(currActivity).write("key_ranking_day", result.data);
                }
            }
        });
        MyHttpUtil.post(this, URLConfig.URL_RANKING_MONTH_GZIP, new MyHttpUtil.HttpCallBack() {
            @Override
            public void fail(String string) {

            }

            @Override
            public void success(String string) {
                JSONUtil.Result result = JSONUtil.getResult(string);
                if (result.success) {
                    SpUtil.getInstance(currActivity).write("key_ranking_month", result.data);
                }
            }
        });
        MyHttpUtil.post(this, URLConfig.URL_RANKING_ALL_GZIP, new MyHttpUtil.HttpCallBack() {
            @Override
            public void fail(String string) {

            }

            @Override
            public void success(String string) {
                JSONUtil.Result result = JSONUtil.getResult(string);
                if (result.success) {
                    SpUtil.getInstance(currActivity).write("key_ranking_all", result.data);
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getConsumerInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("cid", LoginUtil.getCidForString(this));
        params.put("oaid", SpUtil.getInstance(this).read("key_oaid", "0"));
        MyHttpUtil.post(currActivity, URLConfig.URL_CONSUMER_INFO_NEW, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String string) {
                JSONUtil.Result result = JSONUtil.getResult(string);
                // A successful result refreshes the stored login, while an unsuccessful one clears
                // it, logging the user out locally. A network failure changes nothing.
                if (result.success) {
                    LoginUtil.setLoginInfo(currActivity, result.data);
                } else {
                    LoginUtil.removeLoginInfo(currActivity);
                }
            }

            @Override
            public void fail(String string) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press exit. A press more than 2500 ms after the recorded one only records the
        // time and shows a toast. A press within 2500 ms closes the tracked activities and ends
        // the process. Example: presses at 10000 and 11500 exit; presses at 10000 and 13000 only
        // toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - currenttime > 2500) {
                currenttime = System.currentTimeMillis();
                AlertUtil.toast(this, "再按一次返回键退出");
            } else {
                BaseActivity.exit();
                System.exit(0);
            }
        }
        // Every key, back included, returns false, so the event is reported as not handled.
        return false;
    }

    public void showMySelfAd() {
        // The flag is checked now but set only when the delayed runnable fires 500 ms later, just
        // before MainAdActivity starts. Once it is set, the ad is not shown again.
        boolean ad_is_read = SpUtil.getInstance(this).read("key_main_ad_alert_key", false);
        if (!ad_is_read) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpUtil.getInstance(MainActivity.this).write("key_main_ad_alert_key", true);
                    startActivity(new Intent(MainActivity.this, MainAdActivity.class));
                }
            }, 500);
        }
    }

    public void forwardImageShow() {
        // The cast relies on index 0 holding MainFragment.
        MainFragment mainFragment = (MainFragment) fragmentList.get(0);
        if (mainFragment != null) {
            mainFragment.toImageShow();
        }
    }

    public void forwardDesignSign() {
        MainFragment mainFragment = (MainFragment) fragmentList.get(0);
        if (mainFragment != null) {
            mainFragment.toDesignSign();
        }
    }

    public void forwardDay() {
        // Switches the fragment directly and also moves the bar's selection so the two agree. It
        // then tells FontMainFragment, expected at index 3, to use index 1 and open its day view.
        setFragment(3);
        navigationController.setSelect(3);
        FontMainFragment fontMainFragment = (FontMainFragment) fragmentList.get(3);
        if (fontMainFragment != null) {
            fontMainFragment.setIndex(1);
            fontMainFragment.toDay();
        }
    }

    public void forwardFontMain() {
        setFragment(3);
        navigationController.setSelect(3);
    }

    public void sendUserAccessInfo() {
        // Only sent when cid is greater than 0. The value stored under key_mob_register_id, or an
        // empty string, goes out as token, and the response is ignored.
        long cid = LoginUtil.getCidForLong(this);
        if (cid > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("id", LoginUtil.getCidForString(this));
            params.put("token", SpUtil.getInstance(currActivity).read("key_mob_register_id", ""));
            MyHttpUtil.post(currActivity, URLConfig.URL_CONSUMER_INFO_UPDATE, params, new MyHttpUtil.HttpCallBack() {
                @Override
                public void success(String string) {

                }

                @Override
                public void fail(String string) {

                }
            });
        }
    }

    /**
     * 获取未读消息
     */
    public void getNotifyForConsumer() {
        Map<String, String> params = new HashMap<>();
        params.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(currActivity, URLConfig.URL_NOTIFY_CONSUMER_CID, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String string) {
                // On success, data is parsed into a Message and shown at once in
                // MessageInfoActivity under the "message" extra, which that activity reads.
                JSONUtil.Result result = JSONUtil.getResult(string);
                if (result.success) {
                    Message message = com.alibaba.fastjson.JSON.toJavaObject(com.alibaba.fastjson.JSON.parseObject(result.data), Message.class);
                    // TYPE_CONSUMER tells MessageInfoActivity to report this message as read.
                    message.setType(Message.TYPE_CONSUMER);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("message", message);
                    forward(MessageInfoActivity.class, bundle);
                }
            }

            @Override
            public void fail(String string) {

            }
        });
    }

    public void getPrice() {
        MyHttpUtil.post(currActivity, URLConfig.URL_BUY_PRICE, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String string) {
                // Only a successful result is handed to PriceUtil.setPrice.
                JSONUtil.Result result = JSONUtil.getResult(string);
                if (result.success) {
                    PriceUtil.setPrice(result.data);
                }
            }

            @Override
            public void fail(String string) {

            }
        });
    }

    @Override
    protected void permissionFail() {
        // Records when a permission request failed, after the base handling has run.
        super.permissionFail();
        SpUtil.getInstance(this).write("key_premission_fail_time", System.currentTimeMillis());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the OAID request is handled here. A grant fetches the OAID. A denial shows the
        // settings dialog once, guarded by key_oppo_oaid, and later denials return silently.
        if (requestCode == Content.REQUEST_OPPO_OAID) {
            for (int i = 0; i < permissions.length; i++) {
                if ("com.oplus.permission.OBTAIN_OAID".equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        OAIDUtil.getOaid(currActivity);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        //申请失败
                        boolean isAlert = SpUtil.getInstance(currActivity).read("key_oppo_oaid", false);
                        // return leaves the whole method, so any later entries in permissions are
                        // not examined.
                        if (isAlert) return;
                        SpUtil.getInstance(currActivity).write("key_oppo_oaid", true);
                        DialogUtil.alert(currActivity, R.string.title_info_alert, R.string.oaid_alert, R.string.oaid_success, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirm opens the settings screen through OAIDUtil; cancel does
                                // nothing further.
                                OAIDUtil.startSettingsUI(currActivity);
                            }
                        }, R.string.oaid_cancal, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }

                }
            }
        }
    }

    private void guide() {
        // Posting to clubItem runs the guide after work already queued on the UI thread.
        // "club_main_club" is the key passed to the base guide method.
        clubItem.post(() -> guide("club_main_club", clubItem, R.layout.activity_club_create_guide, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI so that share flows started from this activity
        // receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void initAd(){
    }
}
