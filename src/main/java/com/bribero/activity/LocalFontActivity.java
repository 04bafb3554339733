/*
 * Lets the user pick a .ttf file and hand it to a manufacturer-specific installer, sometimes
 * putting a rewarded video ad in front of the first install. choiceClick gets storage access,
 * either directly or through the base class's permission callback, before choiceFile opens the
 * system picker. onActivityResult then stores the chosen path in fontPath. initInstall decides
 * whether to show the ad prompt, and install reads fontPath and dispatches on Build.MANUFACTURER.
 * The shared preference key_open_local_install links the two paths: while it is true (the default)
 * the prompt can appear, and admobReward clears it so that later taps install directly.
 */
package com.bribero.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bribero.activity.base.BaseActivity;
import com.bribero.ad.AdManager;
import com.bribero.ad.admob.ADMOBRewardVod;
import com.bribero.adapterutil.HuaWeiUtil;
import com.bribero.adapterutil.OppoUtil;
import com.bribero.adapterutil.VivoUtil;
import com.bribero.adapterutil.XMUtil;
import com.bribero.enums.AdLocation;
import com.bribero.util.ActivityUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.PermissionUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;

import java.io.File;

import net.tsz.afinal.annotation.view.ViewInject;

public class LocalFontActivity extends BaseActivity {

    private ADMOBRewardVod admobRewardVod;
    @ViewInject(click = "choiceClick", id = R.id.font_submit_choice)
    private TextView choice;//选择字体文件
    @ViewInject(click = "initInstall", id = R.id.photoadd_submit)
    private Button submit;//提交
    @ViewInject(click = "installList", id = R.id.local_font_list)
    private TextView local_font_list;
    /**
     * Set only by onActivityResult after the extension check, and null until then; install rejects
     * the null or empty value with a toast.
     */
    private String fontPath;
    /**
     * Request code that ties the picker launched in choiceFile to the result handled in
     * onActivityResult.
     */
    public static int ACTION_SELECT_FILES = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localhost_font);
        initView();
    }

    public void initView() {

    }

    public void initInstall(View view) {

        // Test phones install at once, and so do devices where neither reward placement is
        // enabled. Otherwise the prompt appears only if key_open_local_install is still true, the
        // manufacturer is not HUAWEI and the SDK is 23 or higher; if any of these fails, the code
        // installs directly. Confirming loads an ad only when the AdMob placement itself is on.
        // The install never follows the ad in the same tap; the next tap finds the flag cleared
        // and installs.
        if (!ActivityUtil.isTestPhone(this)) {
            if (AdManager.isShow(this, AdLocation.AD_ADMOB_REWARD_VOD) || AdManager.isShow(this, AdLocation.AD_HW_FONT_REWARD)) {
                /* 激励广告开关 */
                if(SpUtil.getInstance(currActivity).read("key_open_local_install", true) &&
                        !"HUAWEI".equals(Build.MANUFACTURER.toUpperCase()) && Build.VERSION.SDK_INT >= 23) {
                    DialogUtil.alert(currActivity, "信息提示", R.string.local_rewardvod_alert, "去观看", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (AdManager.isShow(currActivity, AdLocation.AD_ADMOB_REWARD_VOD)) {
                                        admobReward();//广告
                                    }
                                }
                            }, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    return;
                                }
                            }
                    );
                }else {
                    /* 安装 */
                    install();
                }
            } else {
                /* 安装 */
                install();
            }
        }else {
            install();
        }
    }

    /**
     * Both the load-success and load-failure callbacks close the loading dialog. Earning the
     * reward clears key_open_local_install. onADClose also clears it on SDK 23 or lower; because
     * the prompt is only reached on 23 and above, this applies to SDK 23 alone.
     */
    private void admobReward() {
        admobRewardVod = new ADMOBRewardVod(currActivity, AdManager.getPlatformModel(AdLocation.AD_ADMOB_REWARD_VOD), new EventUtil.RewardVodEvent() {
            @Override
            public void onSuccess() {
                closeDialog();
            }
            @Override
            public void onFaild(String msg) {
                closeDialog();
                toast("视频广告加载失败");
            }
            @Override
            public void onReward() {
                SpUtil.getInstance(currActivity).write("key_open_local_install", false);
                toast(R.string.local_font_install);
            }

            @Override
            public void onADClose() {
                if (Build.VERSION.SDK_INT <=23) {
                    SpUtil.getInstance(currActivity).write("key_open_local_install", false);
                    toast(R.string.local_font_install);
                }
            }
        });
        admobRewardVod.loadRewardVodAd();
    }

    public void install() {
        if (StringUtil.isEmpty(fontPath)) {
            toast("您还没有选择字体文件");
            return;
        }
        File file = new File(fontPath);
        // Each comparison upper-cases the manufacturer, so mixed-case values still match. Three
        // strings go to OppoUtil and five to HuaWeiUtil, which receives the matched string; any
        // other manufacturer gets the not-supported toast.
        if("OPPO".equals(Build.MANUFACTURER.toUpperCase()) || "REALME".equals(Build.MANUFACTURER.toUpperCase())
                || "ONEPLUS".equals(Build.MANUFACTURER.toUpperCase())) {
            OppoUtil oppoUtil = new OppoUtil(currActivity);
            oppoUtil.oppoLocalInstall(file);
        }else if ("HUAWEI".equals(Build.MANUFACTURER.toUpperCase())) {
            HuaWeiUtil h = new HuaWeiUtil(currActivity, "HUAWEI");
            h.huaweiFontLocal(file);
        }else if ("PTAC".equals(Build.MANUFACTURER.toUpperCase())) {
            HuaWeiUtil h = new HuaWeiUtil(currActivity, "PTAC");
            h.huaweiFontLocal(file);
        }else if ("TIANYI".equals(Build.MANUFACTURER.toUpperCase())) {
            HuaWeiUtil h = new HuaWeiUtil(currActivity, "TIANYI");
            h.huaweiFontLocal(file);
        }else if ("WIKO".equals(Build.MANUFACTURER.toUpperCase())) {
            HuaWeiUtil h = new HuaWeiUtil(currActivity, "WIKO");
            h.huaweiFontLocal(file);
        }else if ("HONOR".equals(Build.MANUFACTURER.toUpperCase())) {
            HuaWeiUtil h = new HuaWeiUtil(currActivity, "HONOR");
            h.huaweiFontLocal(file);
        }else if ("VIVO".equals(Build.MANUFACTURER.toUpperCase())) {
            VivoUtil vivoUtil = new VivoUtil(currActivity);
            vivoUtil.installVivoLocal(file);
        }else if("XIAOMI".equals(Build.MANUFACTURER.toUpperCase())) {
            XMUtil xmUtil = new XMUtil(currActivity);
            xmUtil.xmFontLocal(file);
        }else {
            toast(R.string.common_install_not_support);
        }
    }

    /**
     * 选择文件
     * @param view
     */
    public void choiceClick(View view) {
        // 访问所有文件权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11 (R) on, picking a file needs all-files access, and without it only
            // PermissionUtil's prompt is shown. Earlier versions call permission(), and its grant
            // arrives in permissionSuccess.
            if (!Environment.isExternalStorageManager()) {
                PermissionUtil.managePermissionAlert(this);
            }else {
                choiceFile();
            }
        }else {
            permission(R.string.permission_upload_file_alert);
        }
    }

    public void choiceFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is allowed because the .ttf check runs later on the resolved path.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, ACTION_SELECT_FILES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // resultCode is not checked; a null intent or null Uri is skipped. A null path from
        // FileUtils.getPath is ignored without a message, and any exception gives a toast
        // suggesting the storage root. Only ".ttf" or ".TTF" passes, so "a.Ttf" is rejected. For
        // example, "/sdcard/Fonts/a.TTF" sets fontPath to the full path and the label to "a.TTF".
        if (requestCode == ACTION_SELECT_FILES) {
            if (data != null) {
                try {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String filePath = FileUtils.getPath(this, uri);
                        if (filePath != null) {
                            if (filePath.endsWith(".ttf") || filePath.endsWith(".TTF")) {
                                fontPath = filePath;
                                filePath = filePath.substring(filePath.lastIndexOf("/") + 1);
                                choice.setText(filePath);
                            }else {
                                toast("您选择的文件类型不正确");
                            }
                        }
                    }
                } catch (Exception e) {
                    toast("文件加载路径有误，请尝试放在存储空间根目录下！");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void installList(View v) {
        forward(LocalInstallListActivity.class);
    }

    @Override
    protected void permissionSuccess(String permission) {
        // Opens the picker whatever permission string was granted.
        choiceFile();
    }
}
