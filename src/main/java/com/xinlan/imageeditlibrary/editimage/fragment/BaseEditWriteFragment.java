/*
 * Base class for editing fragments hosted in EditWriteActivity. It gives them a cached reference
 * to the host, a progress dialog shared by all instances, and helpers to hide the keyboard and
 * start activities. Subclasses must implement backToMain, onShow and closeClick. onCreate rebuilds
 * the static dialog whenever its owner differs from the current activity, so showDialog and
 * closeDialog act on a dialog of the activity now hosting the fragment.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.bribero.activity.R;
import com.bribero.plugin.MyProgressDialog;
import com.xinlan.imageeditlibrary.editimage.EditWriteActivity;

import net.tsz.afinal.FinalActivity;

public abstract class BaseEditWriteFragment extends Fragment {
	/**
	 * Filled lazily by ensureEditActivity; onActivityCreated sets it, so subclasses can use it
	 * only after their super call there.
	 */
	protected EditWriteActivity activity;
	/**
	 * Static, so every fragment shares one dialog. It is built again when a fragment of another
	 * activity is created.
	 */
	public static MyProgressDialog dialog;
	
	public abstract void backToMain();
	public abstract void onShow();
	public abstract void closeClick();

	/**
	 * The cast requires the host to be an EditWriteActivity; any other host throws
	 * ClassCastException.
	 */
	protected EditWriteActivity ensureEditActivity() {
		if(activity == null) {
			activity = ((EditWriteActivity)getActivity());
		}
		return activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is rebuilt when none exists yet or when it belongs to another activity.
		if (dialog == null || dialog.getOwnerActivity() != getActivity()) {
			dialog = MyProgressDialog.createDialog(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_usercenter, null);
		// Fills the @ViewInject fields of this fragment from the inflated view; subclasses that
		// inflate their own layout repeat this step.
		FinalActivity.initInjectedView(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ensureEditActivity();
	}

	/**
	 * 隐藏键盘
	 */
	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 页面跳转
	 */
	protected void forward(Class<?> clz) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), clz);
		startActivity(intent);
	}

	protected void forward(Class<?> clz, Bundle extras) {
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setClass(getActivity(), clz);
		startActivity(intent);
	}

	public void showDialog(String msg) {
		// A dialog that is already showing keeps its old message, because the message is set only
		// before show.
		if (dialog != null && !dialog.isShowing()) {
			dialog.setMessage(msg);
			dialog.show();
		}
	}

	public void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public boolean isDialogShowing() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}
}
