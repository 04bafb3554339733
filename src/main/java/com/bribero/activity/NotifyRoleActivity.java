/*
 * Shows the notification settings screen: a list of notification roles loaded from the server, a
 * toggle for font notifications, and a slide-up prompt shown when notification permission is off.
 * onCreate runs init, initListView, loadData and checkPermission in that order, so the list and
 * adapter exist before the request callback fills them. The toggle's state is kept in SpUtil under
 * one key and mirrored as a MobPush tag. The permission prompt is a panel over a background layer;
 * the open and close methods animate it and guard against repeated calls.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.mob.pushsdk.MobPush;
import com.bribero.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.NotifyRoleAdapter;
import com.bribero.bean.NotifyRole;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.CheckNotifyPermissionUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MobUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.SpUtil;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class NotifyRoleActivity extends BaseActivity {
    @ViewInject(click = "back",id=R.id.back)
    private ImageView back;
    @ViewInject(id=R.id.bg_layout)
    private FrameLayout bg_layout;
    @ViewInject(id=R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(id=R.id.notify_role_font)
    private ToggleButton notify_role_font;

    @ViewInject(id=R.id.notify_premission_layout)
    private LinearLayout notify_premission_layout;
    @ViewInject(click = "close",id=R.id.notify_premission_close)
    private ImageView notify_premission_close;
    @ViewInject(click = "close",id=R.id.notify_premission_cancal)
    private Button notify_premission_cancal;
    @ViewInject(click = "openPermission",id=R.id.notify_premission_open)
    private Button notify_premission_open;

    /**
     * List shared with NotifyRoleAdapter. It is filled only by the success callback of loadData.
     */
    private List<NotifyRole> list;
    private NotifyRoleAdapter notifyRoleAdapter;
    private JSONUtil jsonUtil;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_role);
        init();
        initListView();
        loadData();
        checkPermission();

    }

    public void init(){
        // The preference defaults to true, so a user who never touched the toggle sees it switched
        // on.
        if (SpUtil.getInstance(this).read("key_notifi_font",true)) notify_role_font.setToggleOn(); else notify_role_font.setToggleOff();
        notify_role_font.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The choice is saved first, then the push tag is added or removed to match. This
                // keeps the stored flag, which init reads at the next launch, in step with the
                // tag.
                SpUtil.getInstance(currActivity).write("key_notifi_font",on);
                if(on){
                    MobPush.addTags(new String[]{MobUtil.FONT_CREATE});
                }else{
                    MobPush.deleteTags(new String[]{MobUtil.FONT_CREATE});
                }
            }
        });
    }

    public void initListView() {
        this.list=new ArrayList<NotifyRole>();
        MyLinearLayoutManager mLayoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The divider here is 1 unit thick, unlike the scaled dividers of the other lists.
        recyclerView.addItemDecoration(new RecycleViewDivider(this,
                RecyclerView.HORIZONTAL,
                1,getResources().getColor(R.color.main_gary_bg)));
        notifyRoleAdapter=new NotifyRoleAdapter(this,list);
        recyclerView.setAdapter(notifyRoleAdapter);
    }

    public void loadData(){
        Map<String,String> params=new HashMap<String,String>();
        params.put("cid", LoginUtil.getCidForString(this));
        MyHttpUtil.post(this,URLConfig.URL_NOTIFY_ROLE_LIST, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result r= JSONUtil.getResult(data);
                if(r.success){
                    // fastjson can return null for a missing array, so only a non-null result is
                    // appended. The adapter is refreshed after every successful response.
                    List<NotifyRole> roles = JSONArray.parseArray(r.data,NotifyRole.class);
                    if (roles != null) {
                        list.addAll(roles);
                    }
                    notifyRoleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String error) {
                // Failure only calls closeDialog; the list stays empty and is not retried.
                closeDialog();
            }
        });
    }

    public void back(View view){
        finish();
    }

    public void checkPermission(){
        // Checked once at creation. When notifications are disabled, the prompt slides in after
        // its delay.
        boolean enable= CheckNotifyPermissionUtils.checkNotifyPermission(this);
        if(!enable){
            openPermissionLayout();
        }
    }

    public void close(View view){
        closePermissionLayout();
    }
    /**
     * Opens the system notification settings and hides the prompt in the same tap.
     */
    public void openPermission(View view){
        CheckNotifyPermissionUtils.tryJumpNotifyPage(this);
        closePermissionLayout();
    }



    public void closePermissionLayout(){
        // An already hidden prompt is left alone, so repeated close taps do nothing.
        if(View.GONE==notify_premission_layout.getVisibility()){
            return;
        }
        // Y offsets 0.0 to 1.0 of the panel's own height describe a downward slide out of view
        // over 200 ms.
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        ctrlAnimation.setDuration(200);
        // After a 200 ms delay, the background layer and the panel are both set to GONE, then the
        // animation is started on the panel.
        notify_premission_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bg_layout.setVisibility(View.GONE);
                notify_premission_layout.setVisibility(View.GONE);
                notify_premission_layout.startAnimation(ctrlAnimation);
            }
        },200);

    }
    public void openPermissionLayout() {
        // A prompt that is already visible is not opened again, so no second animation starts.
        if(notify_premission_layout.getVisibility()==View.VISIBLE){
            return;
        }
        // Y offsets 1.0 to 0.0 move the panel from one own height below its place up into
        // position.
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        ctrlAnimation.setDuration(200);
        // The background layer appears at once, while the panel itself appears and slides in 200
        // ms later.
        bg_layout.setVisibility(View.VISIBLE);
        notify_premission_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                notify_premission_layout.setVisibility(View.VISIBLE);
                notify_premission_layout.startAnimation(ctrlAnimation);
            }
        },200);


    }
}
