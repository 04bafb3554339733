/*
 * Base for the app's fragments: it keeps one static progress dialog, reports resume and pause to
 * the analytics agent, and offers helpers for starting activities, toasts, logging, status-bar
 * layout and newbie guide overlays. The dialog is rebound to the current activity in onCreate and
 * again before each showDialog. onDestroy drops it only when its owner activity is finishing or
 * changing configuration, so the fragments of one activity share a single dialog, and closeDialog
 * and isDialogShowing act on whichever activity last bound it.
 */
package com.bribero.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.bribero.activity.R;
import com.bribero.plugin.MyProgressDialog;
import com.bribero.util.AlertUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.status.StatusBarUtil;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment
{
	/**
	 * Static, so one dialog is shared by the fragments of one activity; it is created again for
	 * another activity and cleared when its own activity goes away.
	 */
	public static  MyProgressDialog dialog;

    protected static ArrayList<Map<String, Object>> mlistItems = new ArrayList<Map<String, Object>>();


	static {
		// Builds twenty static rows once at class load; row i has name "name#i" and sex "male" for
		// even i, so row 0 is male and row 1 is female.
		for (int i = 0; i < 20; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", "name#" + i);
			map.put("sex", i % 2 == 0 ? "male" : "female");
			mlistItems.add(map);
		}
	}

	/** 当前fragment的主视图 */
	protected View mMainView;

	/** fragment所在的上下文 */
	protected Context mContext;

	public static Map<Long,FloatingActionMenu> menuMap = new HashMap<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Created when none exists or when it belongs to another activity.
        bindDialog();
	}

	/**
	 * Does nothing when the fragment has no activity, so the dialog can still be null afterwards
	 * and callers must check it.
	 */
	private void bindDialog(){
		Activity activity = getActivity();
		// Comparing the owner means that moving to another activity replaces the dialog, instead
		// of reusing one built for a different activity's window.
		if(activity!=null&&(dialog==null||dialog.getOwnerActivity()!=activity)){
			dialog = MyProgressDialog.createDialog(activity);
			dialog.setOwnerActivity(activity);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getContext());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getContext());
	}

	// 由 Fragment 所依附在的 Activity 调用
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity.getApplicationContext();
	}

	protected void forward(Class<?> c) {
		Intent intent = new Intent(getActivity(), c);
		startActivity(intent);
	}

	protected void forward(Class<?> c, Bundle bundle) {
		Intent _intent = new Intent();
		_intent.putExtras(bundle);
		_intent.setClass(getActivity(), c);
		startActivity(_intent);
	}

	/**
	 * Starts the target and then finishes the host activity, so back navigation does not return
	 * here; getActivity must be non-null when this runs.
	 */
	protected void forwardFinish(Class<?> c) {
		Intent intent = new Intent(getActivity(), c);
		getActivity().startActivity(intent);
		getActivity().finish();
	}

	protected void forwardFinish(Class<?> c, Bundle bundle) {
		Intent _intent = new Intent();
		_intent.putExtras(bundle);
		_intent.setClass(getActivity(), c);
		getActivity().startActivity(_intent);
		getActivity().finish();
	}

	/**
	 * Starts through the host activity with request code 0, so the result is delivered to the
	 * activity's onActivityResult rather than to this fragment's.
	 */
	protected void forwardBack(Class<?> c) {
		Intent intent = new Intent(getActivity(), c);
		getActivity().startActivityForResult(intent, 0);
	}

	protected void onFragmentVisibleChange(boolean isVisible) {
	}

	/**
	 * Rebinds first, so a dialog made for an earlier activity is replaced before it is shown.
	 */
	public void showDialog(String str){
		bindDialog();
		if(dialog==null){
            return;
        }
		// When the dialog is already showing, the new message is ignored and the current text
		// stays.
		if(!dialog.isShowing()){
            dialog.setMessage(str);
			dialog.show();
		}
	}

	/**
	 * Returns quietly when no dialog exists; otherwise it dismisses the shared dialog, which
	 * another fragment of the same activity may have shown.
	 */
	public void closeDialog(){
        if(dialog==null){
            return;
        }
		dialog.dismiss();
	}

	public boolean isDialogShowing(){
		if(dialog!=null){
			return dialog.isShowing();
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The shared dialog is cleared only when the activity that owns it is going away.
		Activity activity = getActivity();
		if (dialog != null && activity != null && dialog.getOwnerActivity() == activity
				&& (activity.isFinishing() || activity.isChangingConfigurations())) {
			dialog.dismiss();
			dialog = null;
		}
	}

    /**
     * Lays the activity content under a transparent status bar; below API 19 the window is left
     * unchanged.
     */
    protected void hideStatusBar(){
        if (android.os.Build.VERSION.SDK_INT < 19) {
            return;
        }

        Window window = getActivity().getWindow();
        // From API 21 the window draws the status bar background itself, painted transparent, and
        // the layout flags let content extend beneath it; API 19 and 20 fall back to the
        // translucent flag.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int option = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 展示头顶状态栏
     */
    protected void showStatusBar(View view){
        StatusBarUtil.setStatusBarColorForResource(getActivity(), R.color.status_bg_color);
        View statusSpace = view.findViewById(R.id.status_bar_space);
        if(statusSpace==null) {
            return;
        }
        int statusBarHeight = UIUtils.getStatusBarHeight(getContext());
        // Layout params must match the parent's type, so a full-width, status-bar-high params
        // object of that type is set; other parent types keep their size.
        if(statusSpace.getParent() instanceof  LinearLayout){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,statusBarHeight);
            statusSpace.setLayoutParams(layoutParams);
        }
        if(statusSpace.getParent() instanceof  RelativeLayout){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,statusBarHeight);
            statusSpace.setLayoutParams(layoutParams);
        }
    }

	public void toast(String text) {
		AlertUtil.toast(getActivity(), text);
	}

	public void toast(int id) {
		AlertUtil.toast(getActivity(), id);
	}

	protected void log(Object text) {
		// Tags the warning with the host activity's class name, so an attached activity is
		// required.
		LogUtil.w(getActivity().getClass().getName(), text);
	}


	/**
	 * Shows one guide page that tints the screen with the guide color, highlights the given view
	 * and inflates the tips layout; it returns early when the host activity is missing or
	 * finishing.
	 */
	protected void guide(String label, View view, int tipsLayoutId,  OnGuideChangedListener listener){
		if(getActivity()==null||getActivity().isFinishing()){
			return;
		}
		NewbieGuide.with(this)
				.setLabel(label)
				.addGuidePage(GuidePage.newInstance()
						.setBackgroundColor(getResources().getColor(R.color.guide_bg_color))//设置背景色
						.addHighLight(view)//添加高亮控件
						.setLayoutRes(tipsLayoutId)//引导页布局
				).setOnGuideChangedListener(new OnGuideChangedListener() {
			@Override
			public void onShowed(Controller controller) {
				// The wrapper forwards guide events only when a listener was given, so callers may
				// pass null.
				if(listener!=null) {
					listener.onShowed(controller);
				}
			}

			@Override
			public void onRemoved(Controller controller) {
				if(listener!=null) {
					listener.onRemoved(controller);
				}
			}
		})
				.show();
	}
}
