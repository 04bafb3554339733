/*
 * Static helpers for club post screens. They toggle likes on posts and replies and mark posts as
 * collected, changing the icon, colour and count first and then posting to the server. They build
 * circular floating menus on an anchor view for a post, an avatar and a signature, and they fill
 * RecyclerViews with topics, quick replies and image grids parsed from delimited strings. They
 * also follow or unfollow a user, with a confirmation step for unfollowing, and show a dialog that
 * leads to the gold task screen. The menus share BaseFragment.menuMap: each menu closes every open
 * one before registering itself under a key, and removes its own key when it closes.
 */
package com.brilevia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.adapter.ClubMessageListImageAdapter;
import com.brilevia.adapter.ClubReplyListImageAdapter;
import com.brilevia.adapter.MessageItemReplyAdapter;
import com.brilevia.adapter.MessageItemTopicAdapter;
import com.brilevia.bean.ClubMessage;
import com.brilevia.bean.ClubReply;
import com.brilevia.plugin.SpaceItemDecoration;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.gold.GoldTaskCenterActivity;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.fragment.BaseFragment;
import com.bribero.plugin.MyGridLayoutManager;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.AlertUtil;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.WindowUtil;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 菜单工具类
 */
public class MenuUtil {

    /**
     * A no-argument Handler binds to the Looper of the thread that first loads this class; on a
     * thread without a Looper this static initialiser throws.
     */
    private static Handler   imageShowHanler = new Handler();
    private static final int IMG_NORMAL      = 1;
    private static final int IMG_LONG        = 2;

    /**
     * 操作成功回调
     */
    public interface CollectListener {
        /**
         * Called only when the server reports success, with the negation of the post's isCollect()
         * as read at response time, so true means the post is now collected.
         */
        void success(boolean status);
    }

    /**
     * 操作成功回调
     */
    public interface GoodListener {
        /**
         * Called only when the server reports success, with the negation of isCheckGood() as read
         * at response time, so true means the item is now liked.
         */
        void success(boolean status);
    }

    /**
     * 头像菜单
     */
    public interface HeadiconListener {

        /**
         * Runs when the remove button is tapped by a logged-in user, just before the menu closes.
         */
        void delete();

        /**
         * Runs when the share button is tapped by a logged-in user, just before the menu closes.
         */
        void share();

        /**
         * Runs when the settings-icon button is tapped by a logged-in user, just before the menu
         * closes.
         */
        void update();
    }

    /**
     * 签名菜单
     */
    public interface MySignListener {

        /**
         * Runs when the image button is tapped by a logged-in user; the menu closes after this
         * returns.
         */
        void image();

        /**
         * Runs when the transparent-background button is tapped by a logged-in user; the menu
         * closes after this returns.
         */
        void png();

        /**
         * Runs when the video button is tapped by a logged-in user; the menu closes after this
         * returns.
         */
        void video();
    }

    /**
     * 关注成功回调
     */
    public interface FollowListener {
        /**
         * Called from the HTTP success callback even when the server's result is not a success:
         * true after a follow request, false after an unfollow request. It is not called on
         * network failure or when the unfollow dialog is cancelled.
         */
        void success(boolean status);
    }

    /**
     * 赞动画
     *
     * @param activity
     * @param imageView
     */
    public static void goodStyle(Activity activity, ImageView imageView) {
        // The animation is loaded again on each call, so each view gets its own Animation instance
        // and state.
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.club_good_anim);
        imageView.startAnimation(anim);
    }

    /**
     * 赞模块
     *
     * @param activity
     * @param itemImage
     * @param itemCount
     * @param message
     */
    public static void good(final Activity activity, ImageView itemImage, final TextView itemCount, final ClubMessage message, final GoodListener goodListener) {
        // Passing 0 for both the icon and the colour selects the default unliked drawable and the
        // text38 colour.
        good(activity, itemImage, itemCount, message, 0, 0, goodListener);
    }

    /**
     * 赞模块
     *
     * @param activity
     * @param itemImage
     * @param itemCount
     * @param message
     * @param imageResouceId
     * @param textColorId
     */
    public static void good(final Activity activity, ImageView itemImage, final TextView itemCount, final ClubMessage message, int imageResouceId, int textColorId, final GoodListener goodListener) {
        // Updates the UI optimistically before the request is sent. Liked case: shows the unliked
        // icon, lowers the count and calls the delete URL. Unliked case: shows the liked icon with
        // the animation, raises the count and calls the add URL. Only setGood is called on the
        // message; isCheckGood() is not changed here, so the value passed to the listener is
        // worked out from it when the response arrives.
        String URL;
        if (message.isCheckGood()) {
            // A custom icon or colour replaces the default only when the post is being unliked;
            // the like branch always uses the fixed selected drawable and colour.
            if (imageResouceId == 0) {
                itemImage.setImageResource(R.drawable.ic_com_good);
            } else {
                itemImage.setImageResource(imageResouceId);
            }
            if (textColorId == 0) {
                itemCount.setTextColor(activity.getResources().getColor(R.color.text38));
            } else {
                itemCount.setTextColor(activity.getResources().getColor(textColorId));
            }
            // The count is clamped at zero. A stored count of 3 becomes 2, while 0 (or anything
            // the parser turns into 0 or less) stays 0.
            int count = NumberUtil.getIntValue(message.getGood()) <= 0 ? 0 : NumberUtil.getIntValue(message.getGood()) - 1;
            message.setGood(count);
            itemCount.setText(NumberUtil.getReadNum(count));
            URL = URLConfig.URL_CLUB_MESSAGE_PRAISE_DELETE;
        } else {
            itemImage.setImageResource(R.drawable.ic_com_good_);
            goodStyle(activity, itemImage);
            itemCount.setTextColor(activity.getResources().getColor(R.color.main_item_selected_color));
            // Adds one to the parsed count, so a stored 3 becomes 4; NumberUtil.getReadNum formats
            // the displayed text.
            int count = NumberUtil.getIntValue(message.getGood()) + 1;
            message.setGood(count);
            itemCount.setText(NumberUtil.getReadNum(count));
            URL = URLConfig.URL_CLUB_MESSAGE_PRAISE_ADD;
        }
        Map<String, String> params = new HashMap<>();
        // The server gets the post id as "mid" and the current user's id as "cid".
        params.put("mid", StringUtil.getValue(message.getId()));
        params.put("cid", LoginUtil.getCidForString(activity));
        // fail() is empty, so after a network error the icon and count changed above stay as they
        // are.
        MyHttpUtil.post(activity, URL, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result httpResult = JSONUtil.getResult(result);
                if (httpResult.success) {
                    if (goodListener != null) {
                        // When the response arrives, isCheckGood() still holds the state from
                        // before the tap, so its negation is the state the user just chose.
                        goodListener.success(!message.isCheckGood());
                    }
                }
                // Checked separately from success, so a locked-account response shows its toast
                // whether or not the success flag is set.
                if (ResponseState.RESULT_LOCK.code.equals(httpResult.code)) {
                    AlertUtil.toast(activity, R.string.login_lock_alert);
                }
            }

            @Override
            public void fail(String errorInfo) {
            }
        });
    }

    /**
     * 赞模块
     *
     * @param activity
     * @param itemImage
     * @param itemCount
     * @param reply
     */
    public static void goodReply(final Activity activity, ImageView itemImage, final TextView itemCount, final ClubReply reply, final GoodListener goodListener) {
        // Same defaults as the post overload: 0 means the stock icon and colour are used.
        goodReply(activity, itemImage, itemCount, reply, 0, 0, goodListener);
    }

    /**
     * 赞模块
     *
     * @param activity
     * @param itemImage
     * @param itemCount
     * @param reply
     * @param imageResouceId
     * @param textColorId
     */
    public static void goodReply(final Activity activity, ImageView itemImage, final TextView itemCount, final ClubReply reply, int imageResouceId, int textColorId, final GoodListener goodListener) {
        // Works like the post version. It clamps the count at zero on unlike, adds one on like and
        // updates the UI before the request, but it acts on a reply and sends both the reply id
        // and its post id.
        String URL;
        if (reply.isCheckGood()) {
            if (imageResouceId == 0) {
                itemImage.setImageResource(R.drawable.ic_com_good);
            } else {
                itemImage.setImageResource(imageResouceId);
            }
            if (textColorId == 0) {
                itemCount.setTextColor(activity.getResources().getColor(R.color.text38));
            } else {
                itemCount.setTextColor(activity.getResources().getColor(textColorId));
            }
            int count = NumberUtil.getIntValue(reply.getGood()) <= 0 ? 0 : NumberUtil.getIntValue(reply.getGood()) - 1;
            reply.setGood(count);
            itemCount.setText(NumberUtil.getReadNum(count));
            URL = URLConfig.URL_CLUB_REPLY_PRAISE_DELETE;
        } else {
            itemImage.setImageResource(R.drawable.ic_com_good_);
            goodStyle(activity, itemImage);
            itemCount.setTextColor(activity.getResources().getColor(R.color.main_item_selected_color));
            int count = NumberUtil.getIntValue(reply.getGood()) + 1;
            reply.setGood(count);
            itemCount.setText(NumberUtil.getReadNum(count));
            URL = URLConfig.URL_CLUB_REPLY_PRAISE_ADD;
        }
        Map<String, String> params = new HashMap<>();
        // A reply is identified by "rid" together with its parent post "mid"; "cid" is the acting
        // user.
        params.put("rid", StringUtil.getValue(reply.getId()));
        params.put("mid", StringUtil.getValue(reply.getMid()));
        params.put("cid", LoginUtil.getCidForString(activity));
        MyHttpUtil.post(activity, URL, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result httpResult = JSONUtil.getResult(result);
                if (httpResult.success) {
                    if (goodListener != null) {
                        // Reports the negation of the reply's isCheckGood() as read at response
                        // time, which is the newly chosen state.
                        goodListener.success(!reply.isCheckGood());
                    }
                }
                if (ResponseState.RESULT_LOCK.code.equals(httpResult.code)) {
                    AlertUtil.toast(activity, R.string.login_lock_alert);
                }
            }

            @Override
            public void fail(String errorInfo) {
            }
        });
    }

    /**
     * 帖子工具栏
     *
     * @param anchor
     * @param message
     * @param position
     */
    public static void toolbar(final View anchor, final ClubMessage message, final int position, final Context context, final CollectListener collectListener) {

        // The context must be an Activity; any other Context throws ClassCastException here,
        // before any view is created.
        final Activity activity = (Activity) context;

        // One builder is reused for all four buttons; each setContentView call replaces the
        // content before build(), so every button gets its own TextView.
        SubActionButton.Builder itemBuilder = new SubActionButton.Builder(activity);
        TextView reportTextView = new TextView(context);
        reportTextView.setText(R.string.menu_report);
        reportTextView.setGravity(Gravity.CENTER);
        reportTextView.setTextColor(ContextCompat.getColor(context, R.color.main_bg));
        reportTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        SubActionButton reportButton = itemBuilder.setContentView(reportTextView).build();
        reportButton.setBackgroundResource(R.drawable.main_item_menu_bg);
        reportButton.destroyDrawingCache();

        TextView copyTextView = new TextView(context);
        copyTextView.setText(R.string.menu_copy);
        copyTextView.setGravity(Gravity.CENTER);
        copyTextView.setTextColor(ContextCompat.getColor(context, R.color.main_bg));
        copyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        SubActionButton copyButton = itemBuilder.setContentView(copyTextView).build();
        copyButton.setBackgroundResource(R.drawable.main_item_menu_bg);

        TextView collectTextView = new TextView(context);
        // The label reflects the collect state when the menu is built; it is not relabelled after
        // the collect request finishes.
        if (message.isCollect()) {
            collectTextView.setText(R.string.menu_collect_cencal);
        } else {
            collectTextView.setText(R.string.menu_collect);
        }
        collectTextView.setGravity(Gravity.CENTER);
        collectTextView.setTextColor(ContextCompat.getColor(context, R.color.main_bg));
        collectTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        SubActionButton collectButton = itemBuilder.setContentView(collectTextView).build();
        collectButton.setBackgroundResource(R.drawable.main_item_menu_bg);

        TextView shareTextView = new TextView(context);
        shareTextView.setText(R.string.menu_share);
        shareTextView.setTextColor(ContextCompat.getColor(context, R.color.main_bg));
        shareTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        shareTextView.setGravity(Gravity.CENTER);
        SubActionButton shareButton = itemBuilder.setContentView(shareTextView).build();
        shareButton.setBackgroundResource(R.drawable.main_item_menu_bg);

        // Each sub-button is a 45dp square converted to pixels.
        int param = UIUtils.dp2px(context, 45);
        // The buttons are added in the order report, copy, collect, share; this is the order the
        // menu lays them out around the anchor.
        final FloatingActionMenu actionMenu = new FloatingActionMenu.Builder(activity).addSubActionView(reportButton, param, param).addSubActionView(copyButton, param, param).addSubActionView(collectButton, param, param).addSubActionView(shareButton, param, param).attachTo(anchor).build();
        // 监听menu打开事件
        actionMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                // 关闭之前的菜单按钮
                closeToolbar();
                // Closing the other open menus before registering under the post id keeps at most
                // this menu open among those tracked in menuMap.
                BaseFragment.menuMap.put(message.getId(), actionMenu);
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                // Removing the entry on close means closeToolbar will not try to close this menu
                // again.
                BaseFragment.menuMap.remove(message.getId());
            }
        });

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to the login screen and the menu is left open.
                if (LoginUtil.isNotLogin(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // The private collect overload checks login and the post owner again before
                // sending the request.
                collect(context, message, collectListener);
                actionMenu.close(true);
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying needs no login and closes the menu afterwards.
                MenuItemUtil.copy(context, message);

                actionMenu.close(true);
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginUtil.isNotLogin(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // The tapped view is passed to the report helper along with the post.
                MenuItemUtil.report(context, message, view);

                actionMenu.close(true);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginUtil.isNotLogin(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // Sharing uses the Activity cast made at the top, and needs a login.
                MenuItemUtil.share(activity, message);
                actionMenu.close(true);
            }
        });
    }

    /**
     * 头像菜单
     *
     * @param anchor    关联视图
     * @param context   上下文对象
     * @param listener  回调对象
     */
    public static void headiconToolbar(final View anchor, final Context context, final HeadiconListener listener) {

        // Builds a three-button icon menu on the avatar view and forwards each tap to the
        // listener. The context must be an Activity.
        final Activity activity = (Activity) context;

        SubActionButton.Builder itemBuilder = new SubActionButton.Builder(activity);
        ImageView settingImageView = new ImageView(context);
        settingImageView.setImageResource(R.drawable.ic_setting_white);
        SubActionButton updateButton = itemBuilder.setContentView(settingImageView).build();
        updateButton.setBackgroundResource(R.drawable.main_item_menu_bg);
        updateButton.destroyDrawingCache();

        ImageView removeImageView = new ImageView(context);
        removeImageView.setImageResource(R.drawable.ic_tools_remove);
        SubActionButton removeButton = itemBuilder.setContentView(removeImageView).build();
        removeButton.setBackgroundResource(R.drawable.main_item_menu_bg);

        ImageView shareImageView = new ImageView(context);
        shareImageView.setImageResource(R.drawable.ic_tools_share);
        SubActionButton shareButton = itemBuilder.setContentView(shareImageView).build();
        shareButton.setBackgroundResource(R.drawable.main_item_menu_bg);

        // Buttons are 30dp squares on a 60dp radius arc, added in the order share, remove, update.
        int param = UIUtils.dp2px(context, 30);
        final FloatingActionMenu actionMenu = new FloatingActionMenu.Builder(activity).addSubActionView(shareButton, param, param).addSubActionView(removeButton, param, param).addSubActionView(updateButton, param, param).setRadius(UIUtils.dp2px(context, 60)).attachTo(anchor).build();
        // 监听menu打开事件
        actionMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                // 关闭之前的菜单按钮
                closeToolbar();
                // The menu is keyed by the anchor view's id widened to long, in the same map that
                // holds post menus keyed by message id.
                BaseFragment.menuMap.put((long) anchor.getId(), actionMenu);
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                // The same anchor id is used to remove the entry, so the anchor's id must not
                // change while the menu is open.
                BaseFragment.menuMap.remove((long) anchor.getId());
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.isNotLogin(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // Runs only for a logged-in user, and runs before the menu starts closing.
                listener.update();
                actionMenu.close(true);
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.isNotLogin(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // Same login gate as update; the listener decides what removing means.
                listener.delete();
                actionMenu.close(true);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginUtil.isNotLogin(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // The share callback gets no arguments; the caller supplies the content.
                listener.share();
                actionMenu.close(true);
            }
        });
    }

    /**
     * 签名菜单
     *
     * @param anchor    关联视图
     * @param context   上下文对象
     * @param listener  回调对象
     */
    public static void mySignToolbar(final View anchor, final Context context, final MySignListener listener) {

        // Builds a three-button text menu on the signature view, with fixed labels for image,
        // transparent background and video. The context must be an Activity.
        final Activity activity = (Activity) context;

        SubActionButton.Builder itemBuilder = new SubActionButton.Builder(activity);
        TextView imageTextView = new TextView(context);
        imageTextView.setText("图片");
        imageTextView.setGravity(Gravity.CENTER);
        imageTextView.setTextColor(ContextCompat.getColor(context, R.color.main_bg));
        imageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        SubActionButton imageButton = itemBuilder.setContentView(imageTextView).build();
        imageButton.setBackgroundResource(R.drawable.main_item_menu_bg);
        imageButton.destroyDrawingCache();

        TextView pngTextView = new TextView(context);
        pngTextView.setText("背透");
        pngTextView.setGravity(Gravity.CENTER);
        pngTextView.setTextColor(ContextCompat.getColor(context, R.color.main_bg));
        pngTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        SubActionButton backgroundButton = itemBuilder.setContentView(pngTextView).build();
        backgroundButton.setBackgroundResource(R.drawable.main_item_menu_bg);

        TextView videoTextView = new TextView(context);
        videoTextView.setText("视频");
        videoTextView.setGravity(Gravity.CENTER);
        videoTextView.setTextColor(ContextCompat.getColor(context, R.color.main_bg));
        videoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        SubActionButton videoButton = itemBuilder.setContentView(videoTextView).build();
        videoButton.setBackgroundResource(R.drawable.main_item_menu_bg);

        // Buttons are 40dp squares on a 60dp radius, added in the order video, background, image.
        int param = UIUtils.dp2px(context, 40);
        final FloatingActionMenu actionMenu = new FloatingActionMenu.Builder(activity).addSubActionView(videoButton, param, param).addSubActionView(backgroundButton, param, param).addSubActionView(imageButton, param, param).setRadius(UIUtils.dp2px(context, 60)).attachTo(anchor).build();
        // 监听menu打开事件
        actionMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                // 关闭之前的菜单按钮
                closeToolbar();
                // Keyed by the anchor's id like the avatar menu, and it closes any other tracked
                // menu first.
                BaseFragment.menuMap.put((long) anchor.getId(), actionMenu);
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                BaseFragment.menuMap.remove((long) anchor.getId());
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.isNotLogin(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // Called only for a logged-in user; the menu closes after the callback returns.
                listener.image();
                actionMenu.close(true);
            }
        });

        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.isNotLogin(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // The "png" callback belongs to the button labelled as a transparent background.
                listener.png();
                actionMenu.close(true);
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginUtil.isNotLogin(context)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // The video callback, under the same login gate as the other buttons.
                listener.video();
                actionMenu.close(true);
            }
        });
    }

    /**
     * 帖子收藏处理
     *
     * @param activity
     */
    public static void collect(Activity activity, ImageView itemImage, final TextView itemCount, final ClubMessage message, final CollectListener collectListener) {
        // Public entry used by a post's collect icon. It checks login, refuses the user's own
        // post, and then switches the icon and count colour before delegating to the private
        // overload for the request. Only the colour of the count text changes; its number is not
        // touched.
        if (LoginUtil.isNotLogin(activity)) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        // A post whose cid equals the logged-in user's id cannot be collected; the user sees a
        // toast and nothing changes.
        if (LoginUtil.getCidForLong(activity) == message.getCid()) {
            AlertUtil.toast(activity, R.string.main_item_other_collection_post);
            return;
        }
        if (message.isCollect()) {
            itemImage.setImageResource(R.drawable.ic_com_collect);
            itemCount.setTextColor(activity.getResources().getColor(R.color.text38));
        } else {
            itemImage.setImageResource(R.drawable.ic_com_collect_);
            itemCount.setTextColor(activity.getResources().getColor(R.color.main_item_selected_color));
            goodStyle(activity,itemImage);
        }
        collect(activity, message, collectListener);
    }

    /**
     * 帖子收藏处理
     *
     * @param context
     * @param message
     */
    private static void collect(final Context context, final ClubMessage message, final CollectListener collectListener) {
        // Sends the add or delete collect request, chosen by the post's current isCollect(). A
        // null message returns silently. The login and owner checks are repeated because the
        // toolbar's collect button calls this directly.
        if (message == null) {
            return;
        }
        if (LoginUtil.isNotLogin(context)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        if (LoginUtil.getCidForLong(context) == message.getCid()) {
            AlertUtil.toast(context, R.string.main_item_other_collection_post);
            return;
        }
        String URL;
        if (message.isCollect()) {
            URL = URLConfig.URL_CLUB_MESSAGE_COLLECT_DELETE;
        } else {
            URL = URLConfig.URL_CLUB_MESSAGE_COLLECT_ADD;
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("cid", LoginUtil.getCidForString(context));
        parameters.put("mid", StringUtil.getValue(message.getId()));
        // The context is cast to Activity for the HTTP call, so a non-Activity context throws
        // here.
        MyHttpUtil.post((Activity) context, URL, parameters, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String result) {
                JSONUtil.Result jsonResult = JSONUtil.getResult(result);
                if (jsonResult.success) {
                    if (collectListener != null) {
                        // Reports the new collected state from the unchanged isCollect() flag; the
                        // fail callback and a non-success result both leave the caller unnotified.
                        collectListener.success(!message.isCollect());
                    }
                }
            }

            @Override
            public void fail(String e) {
            }
        });
    }

    /**
     * 关闭活动工具条
     */
    public static void closeToolbar() {
        // Calls close(true) on every non-null menu tracked in the map. The entries are not removed
        // here: each menu's own onMenuClosed listener removes its key.
        if (!BaseFragment.menuMap.isEmpty()) {
            for (Map.Entry<Long, FloatingActionMenu> e : BaseFragment.menuMap.entrySet()) {
                if (e.getValue() != null) {
                    e.getValue().close(true);
                }
            }
        }
    }

    /**
     * 添加话题
     *
     * @param activity
     * @param topic
     * @param message
     */
    public static void addTopic(Activity activity, RecyclerView topic, final ClubMessage message) {
        // Topics are a comma-separated string; "a,b" gives two chips, and String.split drops
        // trailing empty segments such as the last one in "a,b,".
        if (StringUtil.isNotEmpty(message.getTopic())) {
            // Arrays.asList gives a fixed-size list backed by the split array, so the adapter
            // cannot add or remove items.
            List<String> topicList = Arrays.asList(message.getTopic().split(","));
            // 显示话题按钮
            topic.setVisibility(View.VISIBLE);
            // A new horizontal layout manager and adapter are set on each bind, replacing the ones
            // from a recycled row.
            MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topic.setLayoutManager(linearLayoutManager);
            MessageItemTopicAdapter messageTopicAdapter = new MessageItemTopicAdapter(topicList, activity);
            topic.setAdapter(messageTopicAdapter);
        } else {
            // An empty or missing topic string hides the list entirely.
            topic.setVisibility(View.GONE);
        }
    }

    /**
     * 添加快捷回复列表
     *
     * @param activity
     * @param listView
     * @param message
     */
    public static void addKindReply(Activity activity, RecyclerView listView, final ClubMessage message) {
        // Quick replies are separated by a double underscore, so "hi__ok" gives two rows; a single
        // underscore does not split.
        if (StringUtil.isNotEmpty(message.getKindReply())) {
            List<String> replyList = Arrays.asList(message.getKindReply().split("__"));
            listView.setVisibility(View.VISIBLE);
            listView.setLayoutManager(new MyLinearLayoutManager(activity));
            // A recycled RecyclerView keeps its decorations, so the divider is added only when
            // there is none yet; otherwise every bind would stack another divider.
            if (listView.getItemDecorationCount() <= 0) {
                listView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, WindowUtil.getWidthScaleValue(activity, 10), activity.getResources().getColor(R.color.setting_item_select_bg)));
            }
            // The adapter gets the post id along with the reply texts.
            MessageItemReplyAdapter replyAdapter = new MessageItemReplyAdapter(replyList, message.getId(), activity);
            listView.setAdapter(replyAdapter);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示图片列表
     *
     * @param activity
     * @param images
     */
    public static void showImageView(Activity activity, RecyclerView listView, RelativeLayout showLayout, ImageView showImageView, String images, Object item) {
        // The images string holds entries separated by "#", and each entry is two parts separated
        // by "--": part 0 is opened by the preview and part 1 is shown as the thumbnail. An entry
        // without "--" throws ArrayIndexOutOfBoundsException when part 1 is read. The item must be
        // a ClubMessage or a ClubReply.
        if (StringUtil.isNotEmpty(images)) {
            final ArrayList<String> imgList = new ArrayList<>(Arrays.asList(images.split("#")));
            // A single image skips the grid and shows one large ImageView; tapping it opens a
            // preview of that image's part 0 path for the item.
            if (imgList.size() == 1) {
                listView.setVisibility(View.GONE);
                showLayout.setVisibility(View.VISIBLE);
                final String[] imgPath = imgList.get(0).split("--");
                ImageShowUtil.getInstance().showForClubImage(activity, showImageView, imgPath[1]);
                showImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageShowUtil.showPreviewImage(activity, imgPath[0], item);
                    }
                });
                // This early return happens before the tag is written, so the grid's cached string
                // is left as it was.
                return;
            }
            listView.setVisibility(View.VISIBLE);
            showLayout.setVisibility(View.GONE);
            //如果已经加载过，则直接返回
            if (listView != null && listView.getTag(R.id.main_item_imageview) != null) {
                // The tag holds the images string last bound to this grid. If the same string
                // comes back, the rebuild is skipped; a different string, or no tag, falls through
                // and rebuilds.
                if (images.equals(listView.getTag(R.id.main_item_imageview))) {
                    return;
                }
            }
            listView.setTag(R.id.main_item_imageview, images);
            //图片栅格布局
            MyGridLayoutManager gridLayoutManager = null;
            LinearLayout.LayoutParams params = null;
            // Two or four images use a 2-column grid at 70% of the window width, so 4 images make
            // a 2x2 block. Every other count (3, 5, 6 and so on) uses 3 columns across the full
            // width.
            if (imgList.size() == 2 || imgList.size() == 4) {
                gridLayoutManager = new MyGridLayoutManager(activity, 2);
                params = new LinearLayout.LayoutParams((int) (Content.WINDOW_WIDTH * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                gridLayoutManager = new MyGridLayoutManager(activity, 3);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Adds a 10dp top margin; replacing the layout params would otherwise drop any margin
            // set in XML.
            params.setMargins(0, UIUtils.dp2px(activity, 10), 0, 0);
            listView.setLayoutParams(params);
            //布局管理器
            listView.setLayoutManager(gridLayoutManager);
            // Turning off nested scrolling lets the grid scroll with its parent list instead of on
            // its own.
            listView.setNestedScrollingEnabled(false);
            final ClubReplyListImageAdapter replyImageAdapter;
            final ClubMessageListImageAdapter messageImageAdapter;
            // Spacing is added only once per RecyclerView, for the same recycling reason as the
            // divider above.
            if (listView.getItemDecorationCount() <= 0) {
                listView.addItemDecoration(new SpaceItemDecoration(WindowUtil.getWidthScaleValue(activity, 5), WindowUtil.getHeightScaleValue(activity, 10), WindowUtil.getWidthScaleValue(activity, 5), 0));
            }
            // Any item that is not a ClubMessage is cast to ClubReply, so item must be one of the two.
            // Anything else throws ClassCastException.
            if (item instanceof ClubMessage) {
                // The adapter class is chosen by the item's runtime type; the message adapter gets
                // the message itself.
                messageImageAdapter = new ClubMessageListImageAdapter(imgList, activity, (ClubMessage) item);
                listView.setAdapter(messageImageAdapter);
                return;
            }
            replyImageAdapter = new ClubReplyListImageAdapter(imgList, activity, (ClubReply) item);
            listView.setAdapter(replyImageAdapter);
        } else {
            listView.setVisibility(View.GONE);
            showLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 关注方法调用
     *
     * @param context
     * @param id
     * @param flag
     * @param followButton
     */
    public static void follow(Context context, long id, boolean flag, Button followButton, FollowListener listener) {
        // Same as the full overload with no second button to keep in sync.
        follow(context, id, flag, followButton, null, listener);
    }

    /**
     * 关注方法调用
     *
     * @param context
     * @param focusId
     * @param flag
     * @param followButton
     * @param followButton2
     */
    public static void follow(Context context, final long focusId, final boolean flag, final Button followButton, final Button followButton2, final FollowListener listener) {
        // Follows or unfollows focusId. flag true means the user is currently following, so a
        // confirmation dialog comes before the delete request; false sends the save request at
        // once. Both buttons are made unclickable until a result, a failure or a cancel puts them
        // back.
        if (LoginUtil.isNotLogin(context)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        // Following oneself is rejected with a toast before any button is disabled.
        if (focusId == LoginUtil.getCidForLong(context)) {
            AlertUtil.toast(context, R.string.follow_self_alert);
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("cid", LoginUtil.getCidForString(context));
        params.put("focusId", StringUtil.getValue(focusId));
        //点击之后设置为不可点击状态 防止重复提交 当收到返回结果时恢复
        followButton.setClickable(false);
        if (followButton2 != null) {
            followButton2.setClickable(false);
        }
        if (flag) {
            DialogUtil.alert((Activity) context, R.string.title_system_alert, R.string.view_remove_follow, R.string.title_success, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete request is sent only from the dialog's confirm button.
                    MyHttpUtil.post((Activity) context, URLConfig.URL_FOLLOW_DELETE, params, new MyHttpUtil.HttpCallBack() {
                        @Override
                        public void success(String result) {
                            final JSONUtil.Result jsonResult = JSONUtil.getResult(result);
                            if (jsonResult.success) {
                                ViewUtil.followCancel(context, followButton);
                                if (followButton2 != null) {
                                    ViewUtil.followCancel(context, followButton2);
                                }
                            } else {
                                // On a failed result a toast is shown, but the listener below is
                                // still called with false.
                                AlertUtil.toast(context, R.string.follow_delete_error);
                            }
                            if (listener != null) {
                                listener.success(false);
                            }
                            //恢复可点击状态
                            followButton.setClickable(true);
                            if (followButton2 != null) {
                                followButton2.setClickable(true);
                            }
                        }

                        @Override
                        public void fail(String error) {
                            // A network failure on unfollow shows a toast and re-enables the
                            // buttons without calling the listener.
                            AlertUtil.toast(context, R.string.follow_delete_error);
                            //恢复可点击状态
                            followButton.setClickable(true);
                            if (followButton2 != null) {
                                followButton2.setClickable(true);
                            }
                        }
                    });
                }
            }, R.string.title_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //恢复可点击状态
                    followButton.setClickable(true);
                    if (followButton2 != null) {
                        followButton2.setClickable(true);
                    }
                }
            });
        } else {
            MyHttpUtil.post((Activity) context, URLConfig.URL_FOLLOW_SAVE, params, new MyHttpUtil.HttpCallBack() {
                @Override
                public void success(String result) {
                    final JSONUtil.Result jsonResult = JSONUtil.getResult(result);
                    if (jsonResult.success) {
                        // On success both buttons take the followed style from ViewUtil.followAdd.
                        ViewUtil.followAdd(context, followButton);
                        if (followButton2 != null) {
                            ViewUtil.followAdd(context, followButton2);
                        }
                    } else {
                        AlertUtil.toast(context, R.string.follow_delete_error);
                    }
                    if (listener != null) {
                        // Called with true after any parsed response, whether or not it reported
                        // success.
                        listener.success(true);
                    }
                    //恢复可点击状态
                    followButton.setClickable(true);
                    if (followButton2 != null) {
                        followButton2.setClickable(true);
                    }
                }

                @Override
                public void fail(String error) {
                    //恢复可点击状态
                    followButton.setClickable(true);
                    if (followButton2 != null) {
                        followButton2.setClickable(true);
                    }
                }
            });
        }
    }

    /**
     * Shows an alert whose confirm button opens the gold task centre and whose cancel listener
     * does nothing. The activity is captured by the anonymous listener, so the parameter must stay
     * effectively final.
     */
    public static void toGoldTask(Activity activity) {
        DialogUtil.alert(activity, R.string.title_info_alert, R.string.menu_buy_enough, R.string.title_gold_gain, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, GoldTaskCenterActivity.class));
            }
        }, R.string.title_gold_cancal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
