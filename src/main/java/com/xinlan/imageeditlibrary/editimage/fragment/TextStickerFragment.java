/*
 * Runs the text-sticker panel of the image editor: it creates or reloads a TextStickerView and
 * lets the user set its text, colour, spacing, orientation, gradient, shadow, border and font.
 * Listeners attached in init first store each control's value in a field, then push it to the
 * sticker view when one is attached, so the fields always mirror what the view should show. onShow
 * either creates a new sticker in the host's work space and history, or copies an existing
 * sticker's settings back into the controls. backToMain detaches the sticker and resets every
 * control, and applyTextImage commits or discards it. Colours are picked in ColorSelectorActivity
 * under request codes that onActivityResult routes back to the matching setter.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bribero.activity.R;
import com.bribero.activity.novel.NovelTypeActivity;
import com.bribero.bean.Font;
import com.bribero.util.AlertUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.StringUtil;
import com.xinlan.imageeditlibrary.editimage.activity.ColorSelectorActivity;
import com.xinlan.imageeditlibrary.editimage.view.TextStickerView;
import com.zcw.togglebutton.ToggleButton;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 文本编辑 界面
 */
public class TextStickerFragment extends BaseEditFragment implements TextWatcher {
    public static final String TAG = TextStickerFragment.class.getName();
    /**
     * Same value that onShow writes into activity.mode while this panel is active.
     */
    public static final int INDEX = 5;

    /**
     * Fetched in onActivityCreated; hideInput and isInputMethodShow dereference it, so they must
     * not run before that point.
     */
    private InputMethodManager imm;

    @ViewInject(id = R.id.flourish_menu_layout)
    private LinearLayout flourish_menu_layout;
    @ViewInject(id = R.id.flourish_text_input)
    private EditText flourish_text_input;
    @ViewInject(id = R.id.flourish_text_gravity_toggle)
    private ToggleButton flourish_text_gravity_toggle;
    @ViewInject(id = R.id.flourish_text_space)
    private SeekBar flourish_text_space;
    @ViewInject(click = "textSpaceRefresh", id = R.id.flourish_text_space_refresh)
    private ImageView flourish_text_space_refresh;

    @ViewInject(id = R.id.flourish_border_width)
    private SeekBar flourish_border_width;
    @ViewInject(id = R.id.flourish_border_toggle)
    private ToggleButton flourish_border_toggle;
    @ViewInject(click = "borderColorClick", id = R.id.flourish_border_color)
    private ImageView flourish_border_color;

    @ViewInject(id = R.id.flourish_text_shader_toggle)
    private ToggleButton flourish_text_shader_toggle;
    @ViewInject(click = "shaderStartColorClick", id = R.id.flourish_text_shader_start_color)
    private ImageView flourish_text_shader_start_color;
    @ViewInject(click = "shaderEndColorClick", id = R.id.flourish_text_shader_end_color)
    private ImageView flourish_text_shader_end_color;
    @ViewInject(click = "shaderModelClick", id = R.id.flourish_text_shader_lr)
    private ImageView flourish_text_shader_lr;
    @ViewInject(click = "shaderModelClick", id = R.id.flourish_text_shader_ud)
    private ImageView flourish_text_shader_ud;
    @ViewInject(click = "shaderModelClick", id = R.id.flourish_text_shader_45)
    private ImageView flourish_text_shader_45;
    @ViewInject(id = R.id.flourish_text_singer_toggle)
    private ToggleButton flourish_text_singer_toggle;

    @ViewInject(click = "shadowColorClick", id = R.id.flourish_shadow_color)
    private ImageView flourish_shadow_color;
    @ViewInject(id = R.id.flourish_shadow_seekbar_y)
    private SeekBar flourish_shadow_seekbar_y;
    @ViewInject(id = R.id.flourish_shadow_seekbar_x)
    private SeekBar flourish_shadow_seekbar_x;
    @ViewInject(id = R.id.flourish_shadow_seekbar_radius)
    private SeekBar flourish_shadow_seekbar_radius;
    @ViewInject(click = "shadowYRefresh", id = R.id.flourish_shadow_seekbar_y_refresh)
    private ImageView flourish_shadow_seekbar_y_refresh;
    @ViewInject(click = "shadowXRefresh", id = R.id.flourish_shadow_seekbar_x_refresh)
    private ImageView flourish_shadow_seekbar_x_refresh;
    @ViewInject(click = "shadowRadiusRefresh", id = R.id.flourish_shadow_seekbar_radius_refresh)
    private ImageView flourish_shadow_seekbar_radius_refresh;

    @ViewInject(click = "textColorClick", id = R.id.flourish_text_color)
    private ImageView flourish_text_color;
    @ViewInject(click = "fontSelect", id = R.id.flourish_text_font)
    private Button flourish_text_font;
    @ViewInject(click = "fontRefersh", id = R.id.flourish_font_refresh)
    private ImageView flourish_font_refresh;
    @ViewInject(id = R.id.flourish_font_name)
    private TextView flourish_font_name;

    /**
     * All three tab labels route to menuClick, which picks the panel by comparing view ids.
     */
    @ViewInject(click = "menuClick", id = R.id.textsticker_menu_model)
    private TextView textsticker_menu_model;
    @ViewInject(click = "menuClick", id = R.id.textsticker_menu_shadow)
    private TextView textsticker_menu_shadow;
    @ViewInject(click = "menuClick", id = R.id.textsticker_menu_border)
    private TextView textsticker_menu_border;
    @ViewInject(id = R.id.textsticker_model_layout)
    private LinearLayout textsticker_model_layout;
    @ViewInject(id = R.id.textsticker_shadow_layout)
    private LinearLayout textsticker_shadow_layout;
    @ViewInject(id = R.id.textsticker_border_layout)
    private LinearLayout textsticker_border_layout;
    @ViewInject(id = R.id.flourish_font_layout)
    private LinearLayout flourish_font_layout;
    @ViewInject(id = R.id.flourish_shadow_color_layout)
    private LinearLayout flourish_shadow_color_layout;


    /**
     * Current text colour; it is also sent to the colour picker as the starting value.
     */
    private int mTextColor;
    /**
     * Font from the last EventUtil selection; null stands for the default typeface.
     */
    private Font font;
    /**
     * True from onShow until backToMain.
     */
    public boolean isShow = false;

    /**
     * 贴图view
     */
    public TextStickerView mTextStickerView;

    /**
     * The shadow listeners each resend all four shadow values through setShadowLayer, so every
     * field must hold its current value, not only the one being changed.
     */
    private int shadowColor;
    private float shadowX,shadowY;
    /**
     * 0.1 matches radius seekbar progress 1, because the listener divides progress by 10.
     */
    private float shadowRadius = 0.1f;
    private int borderColor;
    /**
     * Width 1 matches border seekbar progress 10 (progress / 10).
     */
    private float borderWidth = 1;
    private int shaderStartColor;
    private int shaderEndColor;
    /**
     * 1, 2 and 3 correspond to the left-right, up-down and 45-degree buttons, as set in
     * shaderModelClick and initShaderModel.
     */
    private int shaderType = 1;
    /**
     * Gate for applying gradient colours; when false, changeTextShaderColor and shaderModelClick
     * show a toast instead.
     */
    private boolean showShader;
    private boolean showBorder;
    private boolean isSingle;
    /**
     * Written from the chosen font in changeTextFont and reset to null in createTextView.
     */
    private String fontUrl;
    /**
     * True after createTextView made the current sticker; false after an existing sticker was
     * loaded or the controls were cleared.
     */
    private boolean isCreate = true;
    /**
     * Spacing sent to the view; the seekbar maps progress 50 to 0.5.
     */
    private float textSpace = 0;

    public static TextStickerFragment newInstance() {
        TextStickerFragment fragment = new TextStickerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root the layout's own root layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_edit_image_add_text, null);
        // Must run before any injected field is touched; onActivityCreated relies on the fields
        // being bound.
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: imm and the text watcher first, then the control listeners, then the
        // default tab, and onShow last, because loading an existing sticker sets control values
        // whose listeners must already be attached.
        super.onActivityCreated(savedInstanceState);

        imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        flourish_text_input.addTextChangedListener(this);

        init();
        initMenu();

        onShow();
    }

    /**
     * Attaches all control listeners and sets default colours. Each listener stores its value
     * before checking for a sticker view, so changes made with no view attached still persist in
     * the fields.
     */
    public void init() {

        // 初始化 文字颜色
        mTextColor = getResources().getColor(R.color.text38);
        flourish_text_space.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress is scaled by 1/100, so progress 25 gives a spacing of 0.25.
                textSpace = progress / 100.0f;
                if (mTextStickerView == null) {
                    return;
                }

                mTextStickerView.setTextSpace(textSpace);
            }
        });

        // The orientation is not kept in a field; setmTextStickerViewInfo reads it back from the
        // view's isVertical.
        flourish_text_gravity_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {

                if (mTextStickerView == null) {
                    return;
                }

                mTextStickerView.setTextGravity(on);
            }
        });

        shadowColor = getResources().getColor(R.color.text38);
        flourish_shadow_seekbar_y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The progress is used unscaled as the vertical offset.
                shadowY = progress;
                if (mTextStickerView == null) {
                    return;
                }

                // Resends radius, x, y and colour together so the other shadow values keep their
                // last settings.
                mTextStickerView.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
            }
        });

        flourish_shadow_seekbar_x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                shadowX = progress;
                if (mTextStickerView == null) {
                    return;
                }

                mTextStickerView.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
            }
        });

        flourish_shadow_seekbar_radius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Scaled by 1/10, so progress 5 gives radius 0.5.
                shadowRadius = progress / 10.0f;
                if (mTextStickerView == null) {
                    return;
                }

                mTextStickerView.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
            }
        });

        borderColor = getResources().getColor(R.color.text38);
        flourish_border_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Stored before the null check so a later reload or toggle sees the current state.
                showBorder = on;

                if (mTextStickerView == null) {
                    return;
                }


                // Turning the border on reapplies the stored colour and width, so the view draws
                // it with whatever was chosen while it was off.
                if (on) {
                    mTextStickerView.setShowBorder(true);
                    mTextStickerView.setBorderColor(borderColor);
                    mTextStickerView.setBorderWidth(borderWidth);
                } else {
                    mTextStickerView.setShowBorder(false);
                }
            }
        });

        flourish_border_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Scaled by 1/10, so progress 15 gives width 1.5.
                borderWidth = progress / 10.0f;
                if (mTextStickerView == null) {
                    return;
                }

                mTextStickerView.setBorderWidth(borderWidth);
            }
        });

        shaderStartColor = getResources().getColor(R.color.flourish_text_start_color);
        shaderEndColor = getResources().getColor(R.color.flourish_text_end_color);
        // Highlights the left-right button to match the initial shaderType of 1.
        flourish_text_shader_lr.setBackgroundResource(R.drawable.view_button_main_border_bg);
        flourish_text_shader_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                showShader = on;
                if (mTextStickerView == null) {
                    return;
                }

                // Turning the gradient on applies the stored colours and hides the shadow colour
                // row; turning it off clears the gradient and shows the row again.
                mTextStickerView.setShowShader(on);
                if (on) {
                    // showShader is already set above, so this call applies the gradient rather
                    // than showing the toast.
                    changeTextShaderColor();
                    flourish_shadow_color_layout.setVisibility(View.INVISIBLE);
                } else {
                    clearTextShaderColor();
                    flourish_shadow_color_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        flourish_text_singer_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                isSingle = on;
                if (mTextStickerView == null) {
                    return;
                }

                mTextStickerView.setSingle(on);
            }
        });

        // Registers with the EventUtil singleton a callback that stores the selected font and
        // applies it to the current sticker.
        EventUtil.getInstance().setFontSelectEvent(new EventUtil.FontSelectEvent() {
            @Override
            public void select(Font font) {
                TextStickerFragment.this.font = font;
                changeTextFont();
            }
        });
    }

    /**
     * Ignores a null font; otherwise updates the font label, records the font URL and passes the
     * font to the sticker view, which must be attached at that point.
     */
    private void changeTextFont() {
        if (font == null) {
            return;
        }

        flourish_font_name.setText(font.getName());
        fontUrl = font.getUrl();

        mTextStickerView.setFont(font);
    }

    /**
     * Starts on the first tab: its label is highlighted and the shadow and border panels are
     * hidden, the same state menuClick produces for that tab.
     */
    public void initMenu() {
        textsticker_menu_model.setTextColor(getResources().getColor(R.color.text_selected_color));
        textsticker_shadow_layout.setVisibility(View.GONE);
        textsticker_border_layout.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Leading and trailing spaces are dropped, so "  hi " reaches the view as "hi". This also
        // fires on programmatic setText calls in the create, load and clear paths.
        String text = editable.toString().trim();
        if (mTextStickerView != null) {
            mTextStickerView.setText(text);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    /**
     * Keeps the field, the swatch and the view in step; requires an attached sticker view.
     */
    private void changeTextColor(int color) {
        mTextColor = color;
        flourish_text_color.setBackgroundColor(color);
        mTextStickerView.setTextColor(mTextColor);
    }

    public void hideInput() {
        // Needs both an attached activity and a focused view, because the window token comes from
        // that focused view.
        if ((this.getActivity() != null)
                && (this.getActivity().getCurrentFocus() != null)) {
            if (isInputMethodShow()) {
                imm.hideSoftInputFromWindow(this.getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public boolean isInputMethodShow() {
        // InputMethodManager.isActive() with no argument reports whether any view is currently
        // active in the input method.
        return imm.isActive();
    }

    /**
     * Click listener that simply delegates to backToMain.
     */
    private final class BackToMenuClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            backToMain();
        }
    }

    // 返回主菜单
    @Override
    public void backToMain() {
        hideInput();
        // Mode 0 and gallery item 0 put the host back on its main menu.
        activity.mode = 0;
        activity.bottomGallery.setCurrentItem(0);
        activity.mainImage.setVisibility(View.VISIBLE);
        // Steps back only when the second banner child is showing, so repeated calls do not move
        // past the first child.
        if (activity.bannerFlipper.getDisplayedChild() == 1)
            activity.bannerFlipper.showPrevious();

        // Nulling the view before clearing the controls means the text watcher and seekbar
        // listeners triggered by the reset only update fields and leave the detached sticker
        // unchanged.
        mTextStickerView = null;
        clearmTextStickerViewInfo();

        // The arrow is reset to the down icon and hidden, because it is only used while this panel
        // is open.
        activity.imageedit_fragment_arrow.setImageResource(R.drawable.ic_down);
        activity.imageedit_fragment_arrow.setVisibility(View.GONE);
        isShow = false;
    }

    @Override
    public void onShow() {
        isShow = true;
        // Reloads the main image from the host's current bitmap before the sticker is placed over
        // it.
        activity.mode = 5;
        activity.mainImage.setImageBitmap(activity.getMainBit());
        // Mirrors backToMain: advances the banner only when it is on its first child.
        if (activity.bannerFlipper.getDisplayedChild() == 0)
            activity.bannerFlipper.showNext();

        // No attached sticker means a new one is created; otherwise the existing one's settings
        // are copied into the controls.
        if (mTextStickerView == null) {
            createTextView();
        } else {
            setmTextStickerViewInfo();
        }

        activity.imageedit_fragment_arrow.setVisibility(View.VISIBLE);
        // The arrow points down when the menu is open (tap to close) and up when it is hidden.
        if (flourish_menu_layout.getVisibility() == View.VISIBLE)
            activity.imageedit_fragment_arrow.setImageResource(R.drawable.ic_down);
        else
            activity.imageedit_fragment_arrow.setImageResource(R.drawable.ic_up);

        activity.imageedit_fragment_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close path sets the up icon itself after its delay; the open path sets the
                // down icon at once.
                if (flourish_menu_layout.getVisibility() == View.VISIBLE) {
                    closeFragmentLayout();
                } else {
                    openFragmentLayout();
                    activity.imageedit_fragment_arrow.setImageResource(R.drawable.ic_down);
                }
            }
        });
    }

    /**
     * Attaching a sticker here makes the next onShow load its settings instead of creating a new
     * one.
     */
    public void setTextStickerView(TextStickerView mTextStickerView) {
        this.mTextStickerView = mTextStickerView;
    }

    /**
     * Copies the attached sticker's state into the fields and controls. Each setProgress or toggle
     * call can fire its listener, which writes the same value back to this view.
     */
    public void setmTextStickerViewInfo() {
        isCreate = false;
        flourish_text_input.setText(mTextStickerView.mText);

        flourish_text_color.setBackgroundColor(mTextStickerView.mPaint.getColor());
        // Binds the input box to this sticker after the text has been copied into the box.
        mTextStickerView.setEditText(flourish_text_input);

        // Spacing is loaded only for a vertical sticker; in the other case the gravity toggle and
        // spacing bar are left as they were.
        if(mTextStickerView.isVertical){
            flourish_text_gravity_toggle.setToggleOn();

            textSpace = mTextStickerView.textSpace;
            // Spacing 0.3 becomes progress 30.
            flourish_text_space.setProgress((int) (textSpace * 100));
        }

        if(mTextStickerView.font != null){
            flourish_font_name.setText(mTextStickerView.font.getName());
        }else{
            flourish_font_name.setText(R.string.font_typeface_default);
        }

        if(mTextStickerView.isShowShader){
            showShader = true;
            // The shadow colour row is hidden while a gradient is active, the same rule the shader
            // toggle enforces.
            flourish_shadow_color_layout.setVisibility(View.GONE);
            flourish_text_shader_toggle.setToggleOn();
            shaderStartColor = mTextStickerView.shaderStartColor;
            flourish_text_shader_start_color.setBackgroundColor(mTextStickerView.shaderStartColor);
            shaderEndColor = mTextStickerView.shaderEndColor;
            flourish_text_shader_end_color.setBackgroundColor(mTextStickerView.shaderEndColor);

            // Highlights the button for the stored gradient direction and sets shaderType to it.
            initShaderModel(mTextStickerView.shaderType);
        }else{
            showShader = false;
            flourish_text_shader_toggle.setToggleOff();
        }

        if(mTextStickerView.isSingle){
            flourish_text_singer_toggle.setToggleOn();
        }else{
            flourish_text_singer_toggle.setToggleOff();
        }

        // Shadow fields are set before the seekbars move because each shadow listener resends all
        // four fields.
        shadowX = mTextStickerView.shadowX;
        shadowY = mTextStickerView.shadowY;
        shadowRadius = mTextStickerView.shadowRadius;
        // A zero colour is treated as unset: the swatch shows the default colour and the
        // shadowColor field keeps its previous value.
        if (mTextStickerView.shadowColor != 0) {
            shadowColor = mTextStickerView.shadowColor;
            flourish_shadow_color.setBackgroundColor(mTextStickerView.shadowColor);
        }else{
            flourish_shadow_color.setBackgroundColor(getResources().getColor(R.color.text38));
        }

        // The bar shows only the whole part of each offset, for example 2.7 as 2; when the
        // progress changes, the listener stores that whole value back and reapplies the shadow.
        flourish_shadow_seekbar_x.setProgress((int) mTextStickerView.shadowX);
        flourish_shadow_seekbar_y.setProgress((int) mTextStickerView.shadowY);
        // The vertical offset is then read back from the paint's actual shadow layer.
        shadowY = mTextStickerView.mPaint.getShadowLayerDy();

        // Radius 0.5 becomes progress 5.
        flourish_shadow_seekbar_radius.setProgress((int) (mTextStickerView.shadowRadius * 10));

        if(mTextStickerView.isShowBorder){
            showBorder = true;
            flourish_border_toggle.setToggleOn();

            // Stroke width 2.0 becomes progress 20; the next line then stores the exact width
            // rather than the one the listener derived from progress.
            flourish_border_width.setProgress((int) (mTextStickerView.borderPaint.getStrokeWidth() * 10));
            borderWidth = mTextStickerView.borderPaint.getStrokeWidth();
            flourish_border_color.setBackgroundColor(mTextStickerView.borderPaint.getColor());
            borderColor = mTextStickerView.borderPaint.getColor();
        }else{
            showBorder = false;
            flourish_border_toggle.setToggleOff();
        }
    }

    /**
     * Resets fields and controls to the same defaults that init and the field initialisers use.
     * backToMain detaches the view first, so the listeners fired here only update fields.
     */
    public void clearmTextStickerViewInfo() {
        isCreate = false;
        flourish_text_input.setText("");
        flourish_text_color.setBackgroundColor(getResources().getColor(R.color.text38));
        // The font label is left empty here, while fontRefersh shows the default font name
        // instead.
        flourish_font_name.setText("");

        textSpace = 0;
        flourish_text_space.setProgress(0);
        flourish_text_gravity_toggle.setToggleOff();

        showShader = false;
        flourish_shadow_color_layout.setVisibility(View.VISIBLE);
        flourish_text_shader_toggle.setToggleOff();
        shaderStartColor = getResources().getColor(R.color.flourish_text_start_color);
        flourish_text_shader_start_color.setBackgroundColor(getResources().getColor(R.color.flourish_text_start_color));
        shaderEndColor = getResources().getColor(R.color.flourish_text_end_color);
        flourish_text_shader_end_color.setBackgroundColor(getResources().getColor(R.color.flourish_text_end_color));

        // Type 1 selects and highlights the left-right direction.
        initShaderModel(1);

        shadowX = 0;
        shadowY = 0;
        shadowRadius = 0.1f;
        shadowColor = getResources().getColor(R.color.text38);
        flourish_shadow_color.setBackgroundColor(getResources().getColor(R.color.text38));
        flourish_shadow_seekbar_x.setProgress(0);
        flourish_shadow_seekbar_y.setProgress(0);
        // Progress 1 matches the default radius of 0.1.
        flourish_shadow_seekbar_radius.setProgress(1);

        showBorder = false;
        flourish_border_toggle.setToggleOff();
        borderWidth = 1;
        // The cast applies to borderWidth before the multiplication: (int) 1 * 10 gives progress
        // 10.
        flourish_border_width.setProgress((int)borderWidth * 10);
        flourish_border_color.setBackgroundColor(getResources().getColor(R.color.text38));
        borderColor = getResources().getColor(R.color.text38);
    }

    /**
     * Creates a full-size sticker over the work space, binds the input box to it and records it in
     * the host history at once. applyTextImage later decides whether it stays there.
     */
    public void createTextView() {
        isCreate = true;
        mTextStickerView = new TextStickerView(getActivity());
        // Back-reference that lets the sticker view reach this fragment.
        mTextStickerView.fragment = this;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

        activity.work_space.addView(mTextStickerView, params);

        // The box is bound first and then cleared, so the watcher sends empty text; the
        // placeholder text set below then shows on the view while the box stays empty.
        mTextStickerView.setEditText(flourish_text_input);
        flourish_text_input.setText("");

        fontUrl = null;

        flourish_text_color.setBackgroundColor(getResources().getColor(R.color.text38));
        mTextStickerView.setTextColor(getResources().getColor(R.color.text38));
        mTextStickerView.setText(StringUtil.getValueById(getContext(), R.string.font_default));

        activity.history.add(mTextStickerView);
    }

    /**
     * When the sticker's drawCount is 3 or less, only its content is cleared and history is left
     * as it is. Otherwise it is removed from history, its parameters are saved, and it is added
     * back only if its text is non-empty, so a sticker left without text drops out of history
     * before it is closed.
     */
    public void applyTextImage() {

        if(mTextStickerView.drawCount <= 3){
            mTextStickerView.clearTextContent();
            return;
        }

        if (activity.history.contains(mTextStickerView)) {
            activity.history.remove(mTextStickerView);
        }

        mTextStickerView.saveParam();

        if (StringUtil.isNotEmpty(mTextStickerView.mText)) {
            activity.history.add(mTextStickerView);
        }

        mTextStickerView.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void closeClick() {
        // Closing the panel commits the current sticker.
        applyTextImage();
    }

    /**
     * Each colour button opens ColorSelectorActivity with the current colour in the "color" extra,
     * under its own request code: 100 text, 101 border, 102 shadow, 104 gradient start, 105
     * gradient end.
     */
    public void textColorClick(View view){
        Intent intent = new Intent(getActivity(), ColorSelectorActivity.class);
        intent.putExtra("color", mTextColor);
        startActivityForResult(intent, 100);
    }

    public void borderColorClick(View view){
        Intent intent = new Intent(getActivity(), ColorSelectorActivity.class);
        intent.putExtra("color", borderColor);
        startActivityForResult(intent, 101);
    }

    public void shadowColorClick(View view){
        Intent intent = new Intent(getActivity(), ColorSelectorActivity.class);
        intent.putExtra("color", shadowColor);
        startActivityForResult(intent, 102);
    }

    public void shaderStartColorClick(View view){
        Intent intent = new Intent(getActivity(), ColorSelectorActivity.class);
        intent.putExtra("color", shaderStartColor);
        startActivityForResult(intent, 104);
    }

    public void shaderEndColorClick(View view){
        Intent intent = new Intent(getActivity(), ColorSelectorActivity.class);
        intent.putExtra("color", shaderEndColor);
        startActivityForResult(intent, 105);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a missing Intent stops processing; resultCode is not examined, and a result with no
        // "color" extra yields 0.
        if(data == null){
            return;
        }

        if (requestCode == 100) {
            changeTextColor(data.getIntExtra("color", 0));
        }

        if (requestCode == 101) {
            changeBorderColor(data.getIntExtra("color", 0));
        }

        if (requestCode == 102) {
            changeShadowColor(data.getIntExtra("color", 0));
        }

        if (requestCode == 104) {
            // The new start colour is stored first, because changeTextShaderColor reads both
            // colour fields.
            shaderStartColor = data.getIntExtra("color", 0);
            changeTextShaderColor();
        }

        if (requestCode == 105) {
            shaderEndColor = data.getIntExtra("color", 0);
            changeTextShaderColor();
        }
    }

    /**
     * Each refresh button restores one default, moves its seekbar to match and reapplies the
     * setting to the view; the seekbar move can also fire its listener.
     */
    public void shadowYRefresh(View view){
        shadowY = 0;
        flourish_shadow_seekbar_y.setProgress(0);
        mTextStickerView.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
    }

    public void shadowXRefresh(View view){
        shadowX = 0;
        flourish_shadow_seekbar_x.setProgress(0);
        mTextStickerView.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
    }

    public void shadowRadiusRefresh(View view){
        shadowRadius = 0.1f;
        flourish_shadow_seekbar_radius.setProgress(1);
        // Progress 1 matches radius 0.1.
        mTextStickerView.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
    }

    public void textSpaceRefresh(View view){
        textSpace = 0;
        flourish_text_space.setProgress(0);
        // Spacing 0 matches progress 0.
        mTextStickerView.setTextSpace(0);
    }

    /**
     * Updates the field, the swatch and the view together; the view must be attached.
     */
    private void changeBorderColor(int color) {
        borderColor = color;
        flourish_border_color.setBackgroundColor(borderColor);
        mTextStickerView.setBorderColor(borderColor);
    }

    /**
     * Resends the whole shadow layer with the new colour and the stored radius and offsets.
     */
    private void changeShadowColor(int color) {
        shadowColor = color;
        flourish_shadow_color.setBackgroundColor(shadowColor);
        mTextStickerView.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
    }

    /**
     * The swatches always show the chosen colours, but the view receives them only while the
     * gradient is on; otherwise a toast hint appears instead.
     */
    private void changeTextShaderColor(){
        flourish_text_shader_start_color.setBackgroundColor(shaderStartColor);
        flourish_text_shader_end_color.setBackgroundColor(shaderEndColor);

        if(showShader){
            mTextStickerView.setGradientColor(shaderStartColor, shaderEndColor, shaderType);
        }else{
            AlertUtil.toast(getActivity(), "开启文字渐变后显现效果");
        }
    }

    private void clearTextShaderColor() {
        mTextStickerView.clearTextColorGradient();
    }

    /**
     * Clears all three highlights, then highlights the button whose id matches the clicked view
     * and sets shaderType to 1, 2 or 3. A click from any other id leaves shaderType unchanged and
     * nothing highlighted.
     */
    public void shaderModelClick(View view){
        flourish_text_shader_lr.setBackground(null);
        flourish_text_shader_ud.setBackground(null);
        flourish_text_shader_45.setBackground(null);
        if(flourish_text_shader_lr.getId() == view.getId()){
            flourish_text_shader_lr.setBackgroundResource(R.drawable.view_button_main_border_bg);
            shaderType = 1;
        }

        if(flourish_text_shader_ud.getId() == view.getId()){
            flourish_text_shader_ud.setBackgroundResource(R.drawable.view_button_main_border_bg);
            shaderType = 2;
        }

        if(flourish_text_shader_45.getId() == view.getId()){
            flourish_text_shader_45.setBackgroundResource(R.drawable.view_button_main_border_bg);
            shaderType = 3;
        }

        if(showShader){
            mTextStickerView.setGradientColor(shaderStartColor, shaderEndColor, shaderType);
        }else{
            AlertUtil.toast(getActivity(), "开启文字渐变后显现效果");
        }
    }

    public void fontSelect(View view){
        // Opens NovelTypeActivity with showDefault set to false.
        Bundle data = new Bundle();
        data.putBoolean("showDefault", false);
        forward(NovelTypeActivity.class, data);
    }

    /**
     * Drops the chosen font so the view falls back to its default, and shows the default font
     * name.
     */
    public void fontRefersh(View view){
        font = null;
        mTextStickerView.setFont(null);

        flourish_font_name.setText(R.string.font_typeface_default);
    }

    /**
     * Any type below 2, including 0, highlights the left-right button, while shaderType keeps the
     * value given: initShaderModel(0) stores 0.
     */
    public void initShaderModel(int type){
        shaderType = type;
        flourish_text_shader_lr.setBackground(null);
        flourish_text_shader_ud.setBackground(null);
        flourish_text_shader_45.setBackground(null);

        if(type < 2){
            flourish_text_shader_lr.setBackgroundResource(R.drawable.view_button_main_border_bg);
        }

        if(type == 2){
            flourish_text_shader_ud.setBackgroundResource(R.drawable.view_button_main_border_bg);
        }

        if(type == 3){
            flourish_text_shader_45.setBackgroundResource(R.drawable.view_button_main_border_bg);
        }
    }

    public void openFragmentLayout() {
        if(flourish_menu_layout.getVisibility() == View.VISIBLE){
            return;
        }

        // Slides the menu from one full height below its position up into place over 200 ms.
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        ctrlAnimation.setDuration(200);

        // Visibility and animation start run together in a posted task, so the layout becomes
        // visible in the same step that the slide begins.
        flourish_menu_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                flourish_menu_layout.setVisibility(View.VISIBLE);
                flourish_menu_layout.startAnimation(ctrlAnimation);
            }
        }, 0);
    }

    public void closeFragmentLayout() {
        // Already hidden means there is nothing to animate.
        if(View.GONE == flourish_menu_layout.getVisibility()){
            return;
        }

        // Slides the menu down by its own height while it is still visible.
        final TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(200);

        flourish_menu_layout.startAnimation(animation);
        hideInput();

        // The delay equals the 200 ms animation, so the menu is hidden and the arrow set to up
        // only after the slide ends.
        flourish_menu_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.imageedit_fragment_arrow.setImageResource(R.drawable.ic_up);
                flourish_menu_layout.setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * Resets all three tab labels to the normal colour, then highlights the clicked tab and shows
     * only its panel; the ids are compared one by one, so an unknown id leaves every label
     * unhighlighted and the panels as they were.
     */
    public void menuClick(View view){
        textsticker_menu_model.setTextColor(getResources().getColor(R.color.text38));
        textsticker_menu_shadow.setTextColor(getResources().getColor(R.color.text38));
        textsticker_menu_border.setTextColor(getResources().getColor(R.color.text38));

        if(view.getId() == textsticker_menu_model.getId()){
            textsticker_menu_model.setTextColor(getResources().getColor(R.color.text_selected_color));
            textsticker_model_layout.setVisibility(View.VISIBLE);
            textsticker_shadow_layout.setVisibility(View.GONE);
            textsticker_border_layout.setVisibility(View.GONE);
        }

        if(view.getId() == textsticker_menu_shadow.getId()){
            textsticker_menu_shadow.setTextColor(getResources().getColor(R.color.text_selected_color));
            textsticker_model_layout.setVisibility(View.GONE);
            textsticker_shadow_layout.setVisibility(View.VISIBLE);
            textsticker_border_layout.setVisibility(View.GONE);
        }

        if(view.getId() == textsticker_menu_border.getId()){
            textsticker_menu_border.setTextColor(getResources().getColor(R.color.text_selected_color));
            textsticker_model_layout.setVisibility(View.GONE);
            textsticker_shadow_layout.setVisibility(View.GONE);
            textsticker_border_layout.setVisibility(View.VISIBLE);
        }
    }
}
