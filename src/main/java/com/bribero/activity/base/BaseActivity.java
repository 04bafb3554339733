/*
 * Abstract base Activity that the app's screens extend to share setup, navigation and helper code.
 * onCreate puts each instance in the static activityList and creates its database handle, progress
 * dialog and permission helper; onDestroy takes it out again and closes the dialog, and exit()
 * finishes every instance still in the list. The helpers cover the loading dialog, sharing,
 * polling payment status (results go out through EventUtil listeners), storage permission requests
 * that call back into the overridable permissionSuccess and permissionFail hooks, and keyboard,
 * status bar, emoji and clipboard work. Permission results reach the helper only because
 * onRequestPermissionsResult forwards them to permissionUtil. The class supplies its own
 * LifecycleRegistry as a LifecycleOwner.
 */
package com.bribero.activity.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.brilevia.plugin.MyImageSpan;
import com.bribero.activity.MainActivity;
import com.bribero.activity.R;
import com.bribero.bean.Font;
import com.bribero.bean.ImageShow;
import com.bribero.bean.Orders;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.enums.OrdersType;
import com.bribero.enums.RequestCode;
import com.bribero.plugin.MyProgressDialog;
import com.bribero.util.AESUtil;
import com.bribero.util.AlertUtil;
import com.bribero.util.Content;
import com.bribero.util.DeviceUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.ImageUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.PermissionUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.VersionUtil;
import com.bribero.util.status.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FinalActivity implements LifecycleOwner {
    /**
     * Request and result codes 11 to 15 for subclasses; all differ from the fixed request code 0
     * that forwardBack uses.
     */
    protected final int RESULT_IMAGESHOW_FOLLOW = 11;
    protected final int RESULT_TOPIC_ADD = 12;
    protected final int RESULT_FONT_AUTHOR_APPLY = 13;
    protected final int RESULT_DRAFT = 14;
    protected final int REQUEST_HEADICON = 15;
    public static final int EMOJI_MESSAGE = 1;
    public static final int EMOJI_VIEW = 2;
    /**
     * Static registry shared by all instances: onCreate adds to it, onDestroy removes from it, and
     * exit() finishes and clears everything in it.
     */
    public static List<Activity> activityList = new ArrayList<>();
    /**
     * Set in onCreate and replaced on each call to permission(String[], String);
     * onRequestPermissionsResult forwards to whichever instance is current, so a request and its
     * result go through the same helper.
     */
    private PermissionUtil permissionUtil;
    /**
     * Returned by getLifecycle; in this class only onSaveInstanceState moves its state.
     */
    LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    /**
     * Null until onCreate runs, which is why every dialog helper below checks it for null first.
     */
    public MyProgressDialog dialog;

    /**
     * 当前Activity
     */
    public Activity currActivity;


    /**
     * 数据库对象
     */
    public FinalDb db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currActivity = this;
        // Each activity gets its database handle from BaseDAO once it is created.
        db = BaseDAO.getDb(this);
        activityList.add(this);
        dialog = MyProgressDialog.createDialog(this);
        permissionUtil = new PermissionUtil(this);
        StatusBarUtil.setStatusBarColorForResource(currActivity, R.color.status_bg_color);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Marks the lifecycle CREATED before the instance state is saved, so observers see the
        // screen as no longer started before state is written.
        mLifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destroy the activity leaves the shared registry, so exit() no longer finishes it,
        // and its loading dialog is closed along with it.
        activityList.remove(this);
        closeDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Any layout with a view whose id is back gets a listener that finishes the screen,
        // without code in the subclass; the listener is set again on every resume.
        ImageView back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   finish();
                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Every screen resets the shared Content.currentName to empty when it pauses.
        Content.currentName = "";
        MobclickAgent.onPause(this);
    }

    /**
     * Toasts go through currActivity, which onCreate sets to this instance.
     */
    public void toast(String value){
        AlertUtil.toast(currActivity, value);
    }

    public void toast(int id){
        AlertUtil.toast(currActivity, id);
    }

    /**
     * 跳转页面
     *
     * @param cls
     */
    protected void forward(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * 跳转页面
     *
     * @param cls
     * @param bundle
     */
    protected void forward(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        // The bundle's entries are copied into the intent's extras for the target screen to read.
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivity(intent);
    }

    /**
     * 跳转页面
     *
     * @param cls
     */
    protected void forwardFinish(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        // Finishing right after startActivity takes this screen off the back stack, so Back from
        // the target skips it.
        finish();
    }

    /**
     * 跳转页面
     *
     * @param cls
     * @param bundle
     */
    protected void forwardFinish(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转页面
     *
     * @param cls
     */
    protected void forwardBack(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // Results come back to onActivityResult with request code 0.
        startActivityForResult(intent, 0);
    }

    /**
     * 跳转页面
     *
     * @param cls
     * @param bundle
     */
    protected void forwardBack(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivityForResult(intent, 0);
    }

    /**
     * 退出应用
     */
    public static void exit() {
        if (activityList != null) {
            // finish() only schedules destruction, so onDestroy's remove does not run while this
            // loop walks the list; clear() then empties the registry at once.
            for (Activity activity : activityList) {
                if (activity != null)
                    activity.finish();
            }
            activityList.clear();
        }
    }

    /**
     * 显示加载提示框
     *
     * @param value
     */
    public void showDialog(String value) {
        // Nothing changes if the dialog is already showing or the activity is finishing; to change
        // the text of a showing dialog, use updateDialogConent.
        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
            dialog.setMessage(value);
            dialog.show();
        }
    }

    /**
     * 修改加载提示框提示内容
     *
     * @param value
     */
    public void updateDialogConent(String value) {
        if (!isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.updateMessage(value);
        }
    }

    /**
     * 关闭加载提示框
     */
    public void closeDialog() {
        // Errors from dismiss are caught and ignored, so this can be called from onDestroy and
        // from network callbacks when the window may already be gone.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    public boolean isDialogShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * 设置提示内容
     *
     * @param value
     */
    public void setDialogMessage(String value) {
        if (dialog != null) {
            dialog.setMessage(value);
        }
    }

    /**
     * 弹出提示框
     *
     * @param msg
     */
    public void alertWindow(String msg) {
        // Shows the fixed title and confirm label; the click listener does nothing, so DialogUtil
        // handles closing the dialog.
        DialogUtil.alert(this, "信息提示", msg, "确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 弹出提示框
     *
     * @param msg
     */
    public void alertWindow(int msg) {
        DialogUtil.alert(this, "信息提示", msg, "确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 分享字体
     *
     * @param font
     */
    public void share(Font font) {
        try {
            // The font id is encrypted into a token, then URL-encoded so the cipher output keeps
            // all its characters in the query string; any error is only printed and no share panel
            // opens.
            String token = AESUtil.aesEncrypt(String.valueOf(font.getId()), "YOUR_AES_KEY");
            String webUrl = Content.BASE_URL + "external/share?token=" + URLEncoder.encode(token, "utf-8");
            UMWeb web = new UMWeb(webUrl);
            web.setTitle("字体美化大师推荐-" + font.getName());//标题
            web.setThumb(new UMImage(this, R.drawable.icon));  //缩略图
            web.setDescription("告别一成不变的呆板，让您的手机彰显个性，华丽变身吧！");//描述
            // The share panel offers exactly these four targets, in this order.
            SHARE_MEDIA media[] = new SHARE_MEDIA[4];
            media[0] = SHARE_MEDIA.WEIXIN;
            media[1] = SHARE_MEDIA.WEIXIN_CIRCLE;
            media[2] = SHARE_MEDIA.QQ;
            media[3] = SHARE_MEDIA.QZONE;
            new ShareAction(this).setDisplayList(media).withMedia(web).open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享图片
     *
     * @param imageShow
     */
    public void shareImage(ImageShow imageShow) {
        try {
            String token = AESUtil.aesEncrypt(String.valueOf(imageShow.getId()), "YOUR_AES_KEY");
            String webUrl = Content.BASE_URL + "external/shareimage?token=" + URLEncoder.encode(token, "utf-8");
            UMWeb web = new UMWeb(webUrl);
            // The author's nickname is added to the title only when it is non-empty.
            web.setTitle("字体美化大师推荐" + (StringUtil.isEmpty(imageShow.getNikename()) ? "" : "―" + imageShow.getNikename() + "的作品"));//标题
            web.setThumb(new UMImage(this, R.drawable.icon));  //缩略图
            web.setDescription("告别一成不变的呆板，让您的手机彰显个性，华丽变身吧！");//描述
            SHARE_MEDIA media[] = new SHARE_MEDIA[4];
            media[0] = SHARE_MEDIA.WEIXIN;
            media[1] = SHARE_MEDIA.WEIXIN_CIRCLE;
            media[2] = SHARE_MEDIA.QQ;
            media[3] = SHARE_MEDIA.QZONE;
            new ShareAction(this).setDisplayList(media).withMedia(web).open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单状态查询次数
     */
    public int count = 0;

    /**
     * Posts the stored order code and user id to the pay-state endpoint. If the result succeeds,
     * the order is parsed, the dialog closes, the pay screen's close event fires, and the event
     * for that order's type gets the order. If not, it asks again after one second, up to five
     * times; for example the first call plus five retries is at most six requests over roughly
     * five seconds. After that it reports failure. Every outcome except a pending retry finishes
     * currActivity.
     */
    public void queryOrderStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("code", SpUtil.getInstance(this).read("key_orders_code"));
        params.put("userId", LoginUtil.getCidForString(this));
        MyHttpUtil.post(this, URLConfig.URL_ORDERS_PAY_STATE, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String json) {
                JSONUtil.Result result = JSONUtil.getResult(json);
                if (result.success) {
                    Orders orders = JSON.parseObject(result.data).toJavaObject(Orders.class);
                    closeDialog();
                    if (EventUtil.getInstance().closePayActivityEvent != null) {
                        EventUtil.getInstance().closePayActivityEvent.result(true);
                    }
                    // Only the listener whose OrdersType code equals the order's type is told, and
                    // listeners that are not set are skipped.
                    if (OrdersType.ORDERS_TYPE_FONT.code.equals(orders.getType()) && EventUtil.getInstance().payResultEvent != null) {
                        EventUtil.getInstance().payResultEvent.result(true, orders);
                    }
                    if (OrdersType.ORDERS_TYPE_SIGN.code.equals(orders.getType()) && EventUtil.getInstance().signPayResultEvent != null) {
                        EventUtil.getInstance().signPayResultEvent.result(true, orders);
                    }
                    if (OrdersType.ORDERS_TYPE_SIGN_DESIGN.code.equals(orders.getType()) && EventUtil.getInstance().signDesignPayResultEvent != null) {
                        EventUtil.getInstance().signDesignPayResultEvent.result(true, orders);
                    }
                    if (OrdersType.ORDERS_TYPE_CZ.code.equals(orders.getType()) && EventUtil.getInstance().goldRewardPayResultEvent != null) {
                        EventUtil.getInstance().goldRewardPayResultEvent.result(true, orders);
                    }
                    if (OrdersType.ORDERS_TYPE_AD_FREE.code.equals(orders.getType()) && EventUtil.getInstance().adFreePayResultEvent != null) {
                        EventUtil.getInstance().adFreePayResultEvent.result(true, orders);
                    }
                    currActivity.finish();
                } else {
                    //未完成时，1秒后重新查询，最多5次
                    if (count < 5) {
                        count += 1;
                        // Each retry runs on a new thread that sleeps one second, so the callback
                        // thread is not blocked during the wait; the next query is made from that
                        // thread.
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    queryOrderStatus();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    } else {
                        closeDialog();
                        // When the retries run out, only payResultEvent hears of the failure,
                        // whatever the order type.
                        if (EventUtil.getInstance().payResultEvent != null) {
                            EventUtil.getInstance().payResultEvent.result(false, null);
                        }
                        // result.data is shown as the toast text here, instead of being parsed as
                        // an order.
                        toast(result.data);
                        currActivity.finish();
                    }
                }
            }

            @Override
            public void fail(String json) {
                // A failed request is not retried: it tells the user to check their orders and
                // closes the screen.
                closeDialog();
                toast("订单结果查询失败，请到我的订单中查看支付情况！");
                currActivity.finish();
            }
        });
    }

    /**
     * 隐藏状态栏
     */
    protected void hideStatusBar() {
        // Does nothing below API 19. On 21 and above the layout extends under a transparent status
        // bar. On 19 and 20 the translucent-status flag is used.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int uiOptions = window.getDecorView().getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiOptions);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public int getStatusBarHeight() {
        Resources resources = getResources();
        // Looks up the system dimension status_bar_height and returns it in pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    protected void log(Object value) {
        // The log tag is the concrete subclass's class name, so messages show which screen logged
        // them.
        LogUtil.w(currActivity.getClass().getName(), value);
    }

    public void permission(int rationale) {
        permission(StringUtil.getValueById(this, rationale));
    }

    public void permission(String rationale) {
        // Asks for storage read and write with request code 1. Both success and other create the
        // app's base folder and then call permissionSuccess with the write permission; fail goes
        // to permissionFail.
        permissionUtil.requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1, new PermissionUtil.ResultEvent() {
            @Override
            public void success(int requestCode) {
                // Only request code 1, the code passed above, counts as success here.
                if (1 == requestCode) {
                    new FileUtils().createBaseFolder(currActivity);
                    permissionSuccess(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void fail(int requestCode) {
                permissionFail();
            }

            @Override
            public void other() {
                new FileUtils().createBaseFolder(currActivity);
                permissionSuccess(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }, rationale);
    }

    public void permission(String[] permissions, int rationale) {
        permission(permissions, StringUtil.getValueById(this, rationale));
    }

    public void permission(String[] permissions, String rationale) {
        // A new helper for each request, so the permissionUtil field always points to the helper
        // that made the latest request.
        permissionUtil = new PermissionUtil(this);
        permissionUtil.requestPermission(permissions, 1, new PermissionUtil.ResultEvent() {
            @Override
            public void success(int requestCode) {
                if (1 == requestCode) {
                    new FileUtils().createBaseFolder(currActivity);
                    // permissionSuccess gets only the first entry, so the array must not be empty;
                    // the base folder is created whichever permissions were asked for.
                    permissionSuccess(permissions[0]);
                }
            }

            @Override
            public void fail(int requestCode) {
                permissionFail();
            }

            @Override
            public void other() {
                new FileUtils().createBaseFolder(currActivity);
                permissionSuccess(permissions[0]);
            }
        }, rationale);
    }


    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding here is what lets PermissionUtil call the ResultEvent given to
        // permission(...); without it no callback would fire.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Empty hook that subclasses override to act once a permission is granted.
     */
    protected void permissionSuccess(String permission) {

    }

    protected void permissionFail() {
        // Offers a way to the system settings. On API 21 and above it opens this app's details
        // page in a new task; below that the action becomes the general application settings list.
        DialogUtil.alert(this, R.string.title_system_alert, R.string.permission_error_alert, R.string.title_success, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent goMain = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                if (Build.VERSION.SDK_INT >= 21) {
                    goMain.setData(Uri.parse("package:" + getPackageName()));
                    goMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    goMain.setAction(Settings.ACTION_APPLICATION_SETTINGS);
                }
                startActivity(goMain);
            }
        }, R.string.cancel);
    }

    protected void storagePermissionFail() {
        // Asks again only on API 28 or lower, and only when one of the two storage permissions is
        // missing, using the storage rationale text.
        if (Build.VERSION.SDK_INT <= 28 && permissionUtil.lacksPermission(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
            permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, R.string.permission_store_error_alert);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty result has nothing to handle; subclasses that override this should still call
        // super so the tree grant below is kept.
        if (null == data) {
            return;
        }
        if (requestCode == RequestCode.ANDROID_DATA.code) {
            Uri treeUri = data.getData();
            if(treeUri != null) {
                // Keeps only the read and write grant bits from the result's flags, since those
                // are what takePersistableUriPermission accepts; it keeps the folder access after
                // the app restarts.
                final int takeFlags = data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            }
        }
    }

    /**
     * Shows a one-page guide under the label key that dims the screen, highlights the given view
     * and overlays layoutRes; the wrapper passes the show and remove events on only when a
     * listener was given.
     */
    protected void guide(String key, View guide, int layoutRes, OnGuideChangedListener listener) {
        NewbieGuide.with(this)
                .setLabel(key)
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(getResources().getColor(R.color.guide_bg_color))
                        .addHighLight(guide)
                        .setLayoutRes(layoutRes))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        if (listener != null) {
                            listener.onShowed(controller);
                        }
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        if (listener != null) {
                            listener.onRemoved(controller);
                        }
                    }
                }).show();
    }

    protected void clickEvent(View view, String click) {
        view.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // getDeclaredMethod looks only at the exact class of the view's context, not
                    // its superclasses, so the method must be declared in that activity class. For
                    // example, clickEvent(button, "onSave") calls onSave(View) on the activity,
                    // even if it is private. Errors are only printed.
                    Method method = view.getContext().getClass().getDeclaredMethod(click, View.class);
                    method.setAccessible(true);
                    method.invoke(view.getContext(), new Object[]{view});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void hideKeyboard() {
        InputMethodManager manager =  (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the whole window by using the decor view's token, so the
        // caller doesn't need the focused field.
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    protected void showKeyboard(View view) {
        // The view gets focus first, because the input method shows the keyboard only for a
        // focused view.
        if (!view.hasFocus()) {
            view.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    protected String getDeviceInfo() {
        // Builds a JSON string from build properties, the device IP address and the app's version
        // name under fixed keys.
        Map<String, String> values = new HashMap<>();
        values.put("deviceSerial", Build.SERIAL);
        values.put("fubgerprint", Build.FINGERPRINT);
        values.put("deviceIP", DeviceUtil.getIPAddress(this));
        values.put("manufacturer", Build.MANUFACTURER);
        values.put("deviceBoard", Build.BOARD);
        values.put("deviceName", Build.DEVICE);
        values.put("version", VersionUtil.getVersionName(this));
        return JSONObject.toJSONString(values);
    }

    protected void fullWindow() {
        // Changes window features, so it has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Loads the image emoji/name from assets and inserts the text "[base name]" with that image
     * drawn over it at the cursor. For example, "smile.png" becomes "[smile]", seven characters.
     * The name must contain a dot, since substring with an end of -1 throws. The image is drawn
     * 20dp square.
     */
    protected void setEmoji(String name, EditText editText, int width, int height) {
        InputStream is = null;
        try {
            is = getAssets().open("emoji/" + name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder text = new StringBuilder();
        text.append("[");
        text.append(name.substring(0, name.lastIndexOf(".")));
        text.append("]");
        Bitmap bitmap = ImageUtil.createByInput(is);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, UIUtils.dp2px(this, 20), UIUtils.dp2px(this, 20));
        MyImageSpan imageSpan = new MyImageSpan(drawable);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text.toString());
        ssb.setSpan(imageSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int index;
        index = editText.getSelectionStart();
        Editable edit = editText.getEditableText();
        // With no cursor, or the cursor at the end, the emoji is appended; otherwise it goes in at
        // the cursor. For example, with the cursor at 3, "[smile]" goes in at 3 and the cursor
        // moves to 10.
        if (index < 0 || index >= edit.length()) {
            edit.append(ssb);
        } else {
            edit.insert(index, ssb);
        }
        editText.setText(edit);
        editText.setSelection(index + ssb.length());
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    public void notifyClose() {
        // With no parent extra the screen just finishes. With parent "main" it opens MainActivity
        // and finishes. Any other value leaves the screen open.
        if(getIntent().getStringExtra("parent") == null) {
            finish();
            return;
        }
        if("main".equals(getIntent().getStringExtra("parent"))) {
            forwardFinish(MainActivity.class);
        }
    }

    public void copy(String message) {
        // Puts the text on the clipboard as an unlabeled plain-text clip, then shows the
        // copy-success toast.
        ClipboardManager mClipboardManager = (ClipboardManager)currActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(null , message);
        mClipboardManager.setPrimaryClip(mClipData);
        AlertUtil.toast(currActivity, R.string.copy_success);
    }
}
