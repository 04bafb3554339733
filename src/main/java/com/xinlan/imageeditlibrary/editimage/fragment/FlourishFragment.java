/*
 * Edits a text sticker drawn over the main image and lets the user apply a flourish style to it
 * from a grid loaded from the server. onShow puts the host activity in mode 9. It then either
 * creates a new FlourishStickerView in the work space and adds it to the activity history, or
 * loads the input box, spacing bar and gravity toggle from the sticker already held. The input
 * box, seek bar and toggle write straight to that sticker, and grid taps restyle it. closeClick
 * applies the sticker, while backToMain releases it and resets the controls, so the next showing
 * starts a new sticker.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.bribero.activity.FlourishActivity;
import com.bribero.activity.R;
import com.bribero.bean.Flourish;
import com.bribero.config.URLConfig;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.xinlan.imageeditlibrary.editimage.adapter.FlourishItemAdapter;
import com.xinlan.imageeditlibrary.editimage.view.FlourishStickerView;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class FlourishFragment extends BaseEditFragment implements TextWatcher {

    public static final String TAG = FlourishFragment.class.getName();

    public static final int INDEX = 5;

    /**
     * Sticker currently being edited. It is null between backToMain and the next onShow, and the
     * seek bar and toggle listeners check for that before writing to it.
     */
    public FlourishStickerView flourishStickerView;
    /**
     * Last style tapped in the grid, redrawn when the activity returns with request 103.
     */
    private Flourish currentFlourish;

    /**
     * An empty click name binds the view without a click handler. Only flourish_more routes taps,
     * to more(View).
     */
    @ViewInject(id = R.id.flourish_input, click = "")
    private EditText flourish_input;

    @ViewInject(id = R.id.flourish_text_space, click = "")
    private SeekBar flourish_text_space;

    @ViewInject(id = R.id.flourish_text_gravity_toggle, click = "")
    private ToggleButton flourish_text_gravity_toggle;

    @ViewInject(id = R.id.flourish_text_space_refresh, click = "")
    private ImageView flourish_text_space_refresh;

    @ViewInject(id = R.id.flourish_recycleview, click = "")
    private RecyclerView flourish_recycleview;

    @ViewInject(id = R.id.flourish_more, click = "more")
    private Button flourish_more;

    private InputMethodManager imm;

    private int mTextColor = Color.WHITE;

    /**
     * Letter spacing as a fraction, equal to seek bar progress divided by 100; for example,
     * progress 35 gives 0.35.
     */
    private float textSpace = 0;

    /**
     * True when the current sticker was created by this showing, false when an existing one was
     * reopened.
     */
    private boolean isCreate;

    private FlourishItemAdapter flourishItemAdapter;
    private List<Flourish> list;

    public static FlourishFragment newInstance() {
        FlourishFragment fragment = new FlourishFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_image_flourish, null);

        FinalActivity.initInjectedView(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // hideInput and isInputMethodShow use imm, so it must be set before anything calls them.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Registered before onShow, so the setText calls made while creating or reopening a
        // sticker already reach it through afterTextChanged.
        flourish_input.addTextChangedListener(this);
        init();
        initData();
        this.onShow();
    }

    /**
     * init panel view
     */
    public void init() {

        flourish_text_space.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSpace = progress / 100.0f;


                // The spacing is still recorded when no sticker is held, and it is applied only
                // when one exists.
                if (flourishStickerView == null) return;
                flourishStickerView.setTextSpace(textSpace);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        flourish_text_gravity_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (flourishStickerView == null) return;
                flourishStickerView.setTextGravity(on);
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed text is sent to the sticker, and blank text is replaced with the font_default
        // string. Of the two setText calls, the one resolved through the activity runs last and is
        // the one that remains.
        String text = s.toString().trim();
        if (flourishStickerView != null) {
            if (StringUtil.isEmpty(text.trim())) {//如果空值 自动填充默认文字
                flourishStickerView.setText(StringUtil.getValue(R.string.font_default));
                flourishStickerView.setText(StringUtil.getValueById(getActivity(), R.string.font_default));
            } else
                flourishStickerView.setText(text);
        }
    }

    /**
     * 隐藏软件盘
     */
    public void hideInput() {
        // Does nothing if the fragment is detached, if no view has focus, or if the input manager
        // reports inactive.
        if (getActivity() != null && getActivity().getCurrentFocus() != null && isInputMethodShow()) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断软键盘是否弹出
     *
     * @return true弹出，false未弹出
     */
    public boolean isInputMethodShow() {
        return imm.isActive();
    }

    /**
     * 返回主菜单
     */
    @Override
    public void backToMain() {
        hideInput();

        // Mode 0 and gallery item 0 return the activity to its main menu, and the flipper steps
        // back only when child 1 is showing.
        activity.mode = 0;
        activity.bottomGallery.setCurrentItem(0);
        activity.mainImage.setVisibility(View.VISIBLE);
        if (activity.bannerFlipper.getDisplayedChild() == 1)
            activity.bannerFlipper.showPrevious();

        // The sticker is released before the controls are reset, so a listener fired by
        // setProgress(0) finds no sticker and leaves its spacing intact. The view itself stays in
        // the work space and the history.
        flourishStickerView = null;
        clearFlourishViewInfo();

        // The arrow is hidden and the grid shown again, so the next onShow starts with the grid
        // open and a down arrow.
        activity.imageedit_fragment_arrow.setImageResource(R.drawable.ic_down);
        activity.imageedit_fragment_arrow.setVisibility(View.GONE);

        flourish_recycleview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShow() {
        // Mode 9 marks this panel as active, and the flipper advances only when its first child is
        // showing.
        activity.mode = 9;
        activity.mainImage.setImageBitmap(activity.getMainBit());
        if (activity.bannerFlipper.getDisplayedChild() == 0)
            activity.bannerFlipper.showNext();

        // A held sticker means the panel is being reopened on it, so its values are copied into
        // the controls instead of creating a new one.
        if (flourishStickerView == null){
            createTextView();
        }else {
            setFlourishStickerViewInfo();
        }

        activity.imageedit_fragment_arrow.setVisibility(View.VISIBLE);
        // The arrow points down while the grid is visible and up while it is hidden.
        if (flourish_recycleview.getVisibility() == View.VISIBLE) {
            activity.imageedit_fragment_arrow.setImageResource(R.drawable.ic_down);
        } else {
            activity.imageedit_fragment_arrow.setImageResource(R.drawable.ic_up);
        }

        activity.imageedit_fragment_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing sets the up arrow itself after its animation ends, while opening sets
                // the down arrow at once.
                if (flourish_recycleview.getVisibility() == View.VISIBLE) {
                    closeFragmentLayout();
                } else {
                    openFragmentLayout();
                    activity.imageedit_fragment_arrow.setImageResource(R.drawable.ic_down);
                }
            }
        });
    }

    public void createTextView() {
        // The new sticker fills the work space, takes flourish_input as its editor and starts with
        // the default text. It is added to the activity history straight away, before any edit.
        isCreate = true;
        flourishStickerView = new FlourishStickerView(getActivity());
        flourishStickerView.fragment = this;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        activity.work_space.addView(flourishStickerView, params);
        flourishStickerView.setEditText(flourish_input);
        // Clearing the box fires afterTextChanged, which already writes the default text. The
        // explicit setText after it sets the same string again.
        flourish_input.setText("");
        flourishStickerView.setText(StringUtil.getValueById(getContext(), R.string.font_default));
        activity.history.add(flourishStickerView);
    }

    public void setFlourishStickerViewInfo() {
        isCreate = false;
        // Setting the box text fires afterTextChanged, which writes the same text back to the
        // sticker.
        flourish_input.setText(flourishStickerView.mText);
        flourishStickerView.setEditText(flourish_input);

        textSpace = flourishStickerView.textSpace;
        // Spacing is converted back to progress, so 0.35 becomes 35, and the seek bar listener
        // then calls setTextSpace with the same value.
        flourish_text_space.setProgress((int) (textSpace * 100));

        // The toggle is only switched on here. Switching it off is left to clearFlourishViewInfo
        // in backToMain.
        if(flourishStickerView.isVertical){
            flourish_text_gravity_toggle.setToggleOn();
        }
    }

    public void setFlourishStickerView(FlourishStickerView flourishStickerView) {
        this.flourishStickerView = flourishStickerView;
    }

    public void applyTextImage() {
        // Requires a held sticker. With drawCount at 3 or less, the sticker's text is cleared and
        // the history is left untouched.
        if (flourishStickerView.drawCount <= 3) {
            flourishStickerView.clearTextContent();
            return;
        }

        if (activity.history != null) {
            // Removing and then re-adding moves the sticker to the end of the history. A sticker
            // with empty text is only removed.
            if (activity.history.contains(flourishStickerView)) {
                activity.history.remove(flourishStickerView);
            }
            if (StringUtil.isNotEmpty(flourishStickerView.mText))
                activity.history.add(flourishStickerView);
        }

        flourishStickerView.hideHelpBorder();
    }

    private void clearFlourishViewInfo() {
        // Resets the spacing to 0 and the toggle to off. setProgress(0) calls the seek bar
        // listener only if the progress was not already 0.
        textSpace = 0;

        flourish_text_space.setProgress(0);
        flourish_text_gravity_toggle.setToggleOff();
    }

    public void initData() {
        list = new ArrayList<Flourish>();
        flourishItemAdapter = new FlourishItemAdapter(getActivity(), list, new FlourishItemAdapter.ItemClick() {
            @Override
            public void click(int pos) {
                // A negative position resets the sticker to plain white text with no border, no
                // shadow and the default typeface. Otherwise the tapped style is stored and drawn.
                // Both paths need a held sticker.
                if(pos < 0){
                    drawDefault();
                }else {
                    currentFlourish = list.get(pos);
                    flourishStickerView.drawFlourish(currentFlourish);
                }
            }
        });
        flourish_recycleview.setAdapter(flourishItemAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        flourish_recycleview.setLayoutManager(gridLayoutManager);

        // Three columns with 15dp gaps, matching the three-span layout manager.
        int spacingInPixels = UIUtils.dp2px(getContext(), 15);
        flourish_recycleview.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, true));
        loadData();
    }

    private void loadData() {
        Map<String, String> parameterMap = new HashMap<>();
        // Requests only the first page, for the signed-in user's cid.
        parameterMap.put("page", "1");
        parameterMap.put("cid", LoginUtil.getCidForString(getActivity()));
        MyHttpUtil.post(getActivity(), URLConfig.URL_FLOURISH_IMAGEEDIT_LIST, parameterMap, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                // A null entry is appended ahead of the server items on every reply that reaches
                // success, even when result.success is false, and the grid is refreshed either
                // way. A failed request changes nothing.
                list.add(null);
                if (result.success) {
                    List<Flourish> flourishes = JSONArray.parseArray(result.data, Flourish.class);
                    if (flourishes != null && !flourishes.isEmpty()) {
                        list.addAll(flourishes);
                        if (list != null && !list.isEmpty()) {
                            flourishItemAdapter.notifyDataSetChanged();
                        }
                    }
                }
                flourishItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String s) {

            }
        });
    }

    private void drawDefault(){
        flourishStickerView.setTextColor(Color.WHITE);
        flourishStickerView.setShowBorder(false);
        flourishStickerView.setBorderColor(0);
        flourishStickerView.setBorderWidth(0);
        flourishStickerView.setShadowLayer(0,0,0,0);
        flourishStickerView.setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void closeClick() {
        applyTextImage();
    }

    public void openFragmentLayout() {
        if (flourish_recycleview.getVisibility() == View.VISIBLE) return;

        // Slides the grid up from one full height below its place to its place over 200 ms.
        // Posting the work runs the visibility change and the animation on a later pass of the
        // view's message queue.
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        ctrlAnimation.setDuration(200L);

        flourish_recycleview.postDelayed(new Runnable() {
            @Override
            public void run() {
                flourish_recycleview.setVisibility(View.VISIBLE);
                flourish_recycleview.startAnimation(ctrlAnimation);
            }
        }, 0);
    }

    public void closeFragmentLayout() {
        if (View.GONE == flourish_recycleview.getVisibility()) return;

        // Slides the grid down by its own height over 200 ms and hides the keyboard. The view is
        // set to GONE and the arrow to up only after the same 200 ms, so the slide is seen before
        // the grid disappears.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(200L);
        flourish_recycleview.startAnimation(animation);
        hideInput();
        flourish_recycleview.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.imageedit_fragment_arrow.setImageResource(R.drawable.ic_up);
                flourish_recycleview.setVisibility(View.GONE);
            }
        }, 200);
    }

    public void more(View view){
        // Request code 102 makes onActivityResult clear and reload the grid when that screen
        // returns.
        startActivityForResult(new Intent(getActivity(), FlourishActivity.class), 102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The reload happens for any result code, and loadData gives the cleared list a fresh null
        // head.
        if(requestCode==102){
            list.clear();
            flourishItemAdapter.notifyDataSetChanged();
            loadData();
        }
        // Request 103 redraws the stored style on the sticker when one has been chosen, which
        // needs a held sticker.
        if(requestCode==103){
            if(currentFlourish!=null){
                flourishStickerView.drawFlourish(currentFlourish);
            }
        }
    }

    /**
     * Click listener that only calls backToMain.
     */
    private final class BackToMenuClick implements View.OnClickListener {
        public void onClick(View v) {
            backToMain();
        }

    }

}
