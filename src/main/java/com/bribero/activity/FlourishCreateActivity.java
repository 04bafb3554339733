/*
 * Lets the user design a styled text sample (content, color, size, font, gradient, shadow and
 * border), previews it live in a FlourishTextView, then renders the preview to a PNG and uploads
 * it with the style values. init wires every widget listener and sets defaults; initData then
 * runs, and when the intent carries a "flourish" extra it copies that saved style into the fields
 * and widgets. The style fields are shared state: listeners, picker results and refresh buttons
 * write them, and saveClick reads them to build the request. Color pickers report back through
 * onActivityResult under request codes 100, 101, 102, 104 and 105, while fonts arrive through
 * EventUtil's font select event or result code 111. After a new design is saved, an apply panel
 * slides up and offers to submit it by the id the server returned.
 */
package com.bribero.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bribero.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.activity.novel.NovelTypeActivity;
import com.bribero.bean.Flourish;
import com.bribero.bean.Font;
import com.bribero.config.URLConfig;
import com.bribero.dao.BaseDAO;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.FlourishTextView;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.Zip4jUtil;
import com.xinlan.imageeditlibrary.editimage.activity.ColorSelectorActivity;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class FlourishCreateActivity extends BaseActivity {

    /**
     * Id returned by the server after saving a new design; it is set only when there is no
     * "flourish" extra, and applyClick submits it.
     */
    private String save_fid;
    /**
     * Current font, or null for the default font; when set, its id is sent as "fid" on save.
     */
    private Font font;

    @ViewInject(id=R.id.flourish_text)
    private FlourishTextView flourish_text;
    @ViewInject(id=R.id.flourish_text_input)
    private EditText flourish_text_input;
    @ViewInject(id=R.id.flourish_font_name)
    private TextView flourish_font_name;
    @ViewInject(id=R.id.flourish_text_size)
    private SeekBar flourish_text_size;
    /**
     * Text size in sp, kept equal to the size seek bar's progress; 50 is the default that
     * fontSizeRefresh restores.
     */
    private int textSize = 50;
    @ViewInject(id=R.id.flourish_border_width)
    private SeekBar flourish_border_width;
    @ViewInject(id=R.id.flourish_shadow_seekbar_x)
    private SeekBar flourish_shadow_seekbar_x;
    @ViewInject(id=R.id.flourish_shadow_seekbar_y)
    private SeekBar flourish_shadow_seekbar_y;
    @ViewInject(id=R.id.flourish_shadow_seekbar_radius)
    private SeekBar flourish_shadow_seekbar_radius;
    @ViewInject(id=R.id.flourish_text_shader_toggle)
    private ToggleButton flourish_text_shader_toggle;
    @ViewInject(id=R.id.flourish_border_toggle)
    private ToggleButton flourish_border_toggle;
    @ViewInject(id=R.id.flourish_shadow_color_layout)
    private LinearLayout flourish_shadow_color_layout;
    @ViewInject(id=R.id.flourish_shader_layout)
    private RelativeLayout flourish_shader_layout;
    @ViewInject(id=R.id.flourish_border_layout)
    private LinearLayout flourish_border_layout;
    @ViewInject(id=R.id.flourish_font_layout)
    private LinearLayout flourish_font_layout;
    @ViewInject(id=R.id.flourish_apply_layout)
    private LinearLayout flourish_apply_layout;
    @ViewInject(id = R.id.view_bg_layout)
    private FrameLayout view_bg_layout;

    /**
     * Gradient direction code: 1, 2 or 3 for the lr, ud and 45 buttons, as set in shaderModelClick
     * and sent as "shaderType".
     */
    private int shaderType = 1;
    private float shadowX;
    private float shadowY;
    /**
     * The radius seek bar holds ten times this value, so progress 1 means 0.1, which is the value
     * shadowRadiusRefresh restores.
     */
    private float shadowRadius = 0.1f;
    /**
     * The border width seek bar is also scaled by ten, so a width of 1f is progress 10.
     */
    private float borderWidth = 1f;
    /**
     * These flags mirror the two toggles; saveClick sends them as 2 for on and 1 for off.
     */
    private boolean showShader;
    private boolean showBorder;

    /**
     * Each color is the value last applied to the preview and the one sent on save; init fills
     * them from color resources.
     */
    private int mTextColor;
    private int shaderStartColor;
    private int shaderEndColor;
    private int shadowColor;
    private int borderColor;

    @ViewInject(id=R.id.flourish_text_shader_lr, click="shaderModelClick")
    private ImageView flourish_text_shader_lr;
    @ViewInject(id=R.id.flourish_text_shader_ud, click="shaderModelClick")
    private ImageView flourish_text_shader_ud;
    @ViewInject(id=R.id.flourish_text_shader_45, click="shaderModelClick")
    private ImageView flourish_text_shader_45;
    @ViewInject(id=R.id.flourish_shadow_seekbar_x_refresh, click="shadowXRefresh")
    private ImageView flourish_shadow_seekbar_x_refresh;
    @ViewInject(id=R.id.flourish_shadow_seekbar_y_refresh, click="shadowYRefresh")
    private ImageView flourish_shadow_seekbar_y_refresh;
    @ViewInject(id=R.id.flourish_shadow_seekbar_radius_refresh, click="shadowRadiusRefresh")
    private ImageView flourish_shadow_seekbar_radius_refresh;
    @ViewInject(id=R.id.flourish_text_font, click="textFontClick")
    private Button flourish_text_font;
    @ViewInject(id=R.id.flourish_text_color, click="textColorClick")
    private ImageView flourish_text_color;
    @ViewInject(id=R.id.flourish_border_color, click="borderColorClick")
    private ImageView flourish_border_color;
    @ViewInject(id=R.id.flourish_shadow_color, click="shadowColorClick")
    private ImageView flourish_shadow_color;
    @ViewInject(id=R.id.flourish_text_shader_start_color, click="shaderStartColorClick")
    private ImageView flourish_text_shader_start_color;
    @ViewInject(id=R.id.flourish_text_shader_end_color, click="shaderEndColorClick")
    private ImageView flourish_text_shader_end_color;
    @ViewInject(id=R.id.flourish_save, click="saveClick")
    private Button flourish_save;
    @ViewInject(id=R.id.flourish_font_name_refresh, click="fontRefresh")
    private ImageView flourish_font_name_refresh;
    @ViewInject(id=R.id.flourish_font_size_refresh, click="fontSizeRefresh")
    private ImageView flourish_font_size_refresh;
    @ViewInject(click = "applyClick", id = R.id.flourish_apply_btn)
    private Button flourish_apply_btn;
    @ViewInject(click = "closeClick", id = R.id.flourish_close_btn)
    private Button flourish_close_btn;

    /**
     * Assigned only in initData, and only when the saved design has a font id.
     */
    private FinalDb finalDb;

    /**
     * init must run before initData: initData's setProgress calls fire the listeners that init
     * registers, and its restored values must overwrite init's defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flourish_create);
        init();
        initData();
    }

    public void initData() {
        // Without the extra this is a new design, and the defaults set in init stay in place.
        if(getIntent().hasExtra("flourish")) {
            Flourish flourish = (Flourish) getIntent().getSerializableExtra("flourish");
            //textColor
            changeTextColor(flourish.getTextColor());
            //size
            textSize = flourish.getTextSize();
            // A change in progress fires the size listener, which sets textSize again from the
            // integer progress.
            flourish_text_size.setProgress(textSize);
            StringUtil.setSpSize(textSize, flourish_text);
            //font
            if(flourish.getFid() > 0) {
                finalDb = BaseDAO.getDb(FlourishCreateActivity.this);
                long fid = flourish.getFid();
                // Local font rows are matched on their ext4 column, which holds the server font
                // id.
                List<Font> fonts = finalDb.findAllByWhere(Font.class, "ext4 = '" + fid + "'");
                if(fonts.isEmpty()) {
                    // The font is not stored locally, so a dialog offers to open it instead; the
                    // preview keeps its current typeface.
                    getTextFont(flourish);
                }else {
                    font = fonts.get(0);
                    // The id is replaced with the server id taken from ext4, so a later save sends
                    // that id as "fid".
                    font.setId(NumberUtil.getIntValue(font.getExt4()));
                    changeTextFont();
                }
            }
            //content
            if(StringUtil.isNotEmpty(flourish.getContent())) {
                flourish_text.setText(flourish.getContent());
                flourish_text_input.setText(flourish.getContent());
            }
            //shader
            if(flourish.getShowShader() == 1) {
                showShader = false;
                flourish_text_shader_toggle.setToggleOff();
            }else {
                showShader = true;
                // The shadow color row is hidden while a gradient is in use.
                flourish_shadow_color_layout.setVisibility(View.GONE);
                flourish_text_shader_toggle.setToggleOn();
                shaderStartColor = flourish.getStartColor();
                shaderEndColor = flourish.getEndColor();
                initShaderModel(flourish.getShaderType());
                // Posted so that it runs after initData returns, once the text, size and font
                // above have been applied.
                flourish_text.post(new Runnable() {
                    @Override
                    public void run() {
                        changeTextShaderColor();
                    }
                });
            }
            //x
            shadowX = flourish.getShadowX();
            // When the progress changes, the listener sets shadowX again from the integer
            // progress; for example, 3.7 is stored as progress 3, and shadowX becomes 3.
            flourish_shadow_seekbar_x.setProgress((int)shadowX);
            //y
            shadowY = flourish.getShadowY();
            flourish_shadow_seekbar_y.setProgress((int)shadowY);
            //radius
            shadowRadius = flourish.getShadowRadius();
            // Scaled by ten to fit the integer seek bar: a radius of 0.25 gives progress 2, and if
            // the listener fires it sets the radius back to 0.2.
            flourish_shadow_seekbar_radius.setProgress((int)(shadowRadius * 10));
            //shadowColor
            if(flourish.getShadowColor() != 0) {
                changeShadowColor(flourish.getShadowColor());
            }
            // Posted so that the shadow is applied once with the final values, after the seek bar
            // listeners have fired.
            flourish_text.post(new Runnable() {
                @Override
                public void run() {
                    flourish_text.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
                }
            });
            //border
            if(flourish.getShowBorder() == 1) {
                showBorder = false;
                flourish_border_toggle.setToggleOff();
                flourish_text.setShowBorder(false);
            }else {
                showBorder = true;
                flourish_border_toggle.setToggleOn();
                flourish_text.setShowBorder(true);
                changeBorderColor(flourish.getBorderColor());
                borderWidth = flourish.getBorderWidth();
                // The width is also scaled by ten for the seek bar; for example, 1.5 becomes
                // progress 15.
                flourish_border_width.setProgress((int)(borderWidth * 10));
                flourish_text.setBorderWidth(borderWidth);
            }
        }
    }

    /**
     * Loads the bundled default font. It is extracted once into bribero/temp and reused from
     * there on later calls.
     */
    public void setDefaultFont() {
        String filePath = FileUtils.SDPATH + "bribero/temp/" + "mrzt.ttf";
        File font_file = new File(filePath);
        if(!font_file.exists()) {
            // unpack the bundled default font from the assets
            String zipPath = FileUtils.SDPATH + "bribero/temp/" + "default_font.zip";
            FileUtils fileUtils = new FileUtils(FlourishCreateActivity.this);
            try {
                fileUtils.writeToFile(getResources().getAssets().open("default_font.zip"), new File(zipPath));
            } catch (Exception e) {
                e.printStackTrace();
                // If the asset cannot be copied, the method returns and the preview keeps its
                // current typeface.
                return;
            }
            // The archive is unpacked with no password into the temp directory it was written to;
            // it is expected to contain mrzt.ttf, which the check above looks for on later calls.
            Zip4jUtil.unZip(zipPath, zipPath.substring(0,zipPath.lastIndexOf("/")), null);
            FileUtils.deleteFile(zipPath);
        }
        Typeface tf = Typeface.createFromFile(filePath);
        flourish_text.setTypeface(tf);
    }

    @Override
    protected void permissionSuccess(String permission) {
        // The default font is read from under FileUtils.SDPATH, so it is loaded only once a
        // permission is granted; the last call in init asks for that permission.
        setDefaultFont();
    }

	public void init() {
        // The preview starts with the placeholder string and the text38 color until the user types
        // or a saved design is restored.
        flourish_text.setText(StringUtil.getValueById(FlourishCreateActivity.this, R.string.font_default));
        mTextColor = getResources().getColor(R.color.text38);
        flourish_text.setTextColor(getResources().getColor(R.color.text38));
        flourish_text_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the input falls back to the placeholder, so the preview is never blank.
                if(StringUtil.isEmpty(editable)) {
                    flourish_text.setText(StringUtil.getValueById(currActivity, R.string.font_default));
                }else {
                    flourish_text.setText(editable.toString());
                }
            }
        });
        // Matches the default of textSize.
        flourish_text_size.setProgress(50);
        flourish_text_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSize = progress;
                StringUtil.setSpSize(progress, flourish_text);
            }
        });
        // The default shadow color is the same text38 color used for the text.
        shadowColor = getResources().getColor(R.color.text38);

        // The seek bar progress is used directly as the offset; each change applies the whole
        // shadow layer again with all four current values.
        flourish_shadow_seekbar_y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowY = progress;
                flourish_text.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
            }
        });
        flourish_shadow_seekbar_x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowX = progress;
                flourish_text.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
            }
        });
        flourish_shadow_seekbar_radius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 5 gives a radius of 0.5.
                shadowRadius = progress / 10.0f;
                flourish_text.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
            }
        });
        borderColor = getResources().getColor(R.color.default_wait_color);
        flourish_border_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Turning the border on applies the stored color and width again, so picks made
                // while it was off take effect.
                showBorder = on;
                if (on) {
                    flourish_text.setShowBorder(true);
                    flourish_text.setBorderColor(borderColor);
                    flourish_text.setBorderWidth(borderWidth);
                }else {
                    flourish_text.setShowBorder(false);
                }
            }
        });
        flourish_border_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 15 gives a border width of 1.5.
                borderWidth = (progress / 10.0f);
                flourish_text.setBorderWidth(borderWidth);
            }
        });
        shaderStartColor = getResources().getColor(R.color.flourish_text_start_color);
        shaderEndColor = getResources().getColor(R.color.flourish_text_end_color);
        // The lr button is highlighted because shaderType starts at 1.
        flourish_text_shader_lr.setBackgroundResource(R.drawable.view_button_main_border_bg);
        flourish_text_shader_toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Turning the gradient on hides the shadow color row (INVISIBLE keeps its space);
                // turning it off removes the gradient and shows the row again.
                showShader = on;
                if (showShader) {
                    changeTextShaderColor();
                    flourish_shadow_color_layout.setVisibility(View.INVISIBLE);
                }else {
                    clearTextShaderColor();
                    flourish_shadow_color_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        // A font delivered through EventUtil's singleton select event replaces the current font
        // and is applied at once.
        EventUtil.getInstance().setFontSelectEvent(new EventUtil.FontSelectEvent() {
            @Override
            public void select(Font item) {
                font = item;
                changeTextFont();
            }
        });
        permission(R.string.permission_flourishcreate_alert);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without a result gives no data, so all fields stay unchanged.
        if(data == null) {return;}
        if(requestCode == 100) {
            // Each color picker returns its choice in the "color" extra, which defaults to 0 if it
            // is missing.
            changeTextColor(data.getIntExtra("color", 0));
        }
        if(requestCode == 101) {
            changeBorderColor(data.getIntExtra("color", 0));
        }
        if(requestCode == 102) {
            changeShadowColor(data.getIntExtra("color", 0));
        }
        if(requestCode == 104) {
            shaderStartColor = data.getIntExtra("color", 0);
            changeTextShaderColor();
        }
        if(requestCode == 105) {
            shaderEndColor = data.getIntExtra("color", 0);
            changeTextShaderColor();
        }
        // The font result is matched on the result code rather than the request code, so it is
        // checked separately from the color branches.
        if(resultCode == 111) {
            font = (Font) data.getSerializableExtra("font");
            changeTextFont();
        }
    }

    public void shadowYRefresh(View view) {
        // Each refresh resets one value and its seek bar, then applies the shadow layer again with
        // all current values.
        shadowY = 0;
        flourish_shadow_seekbar_y.setProgress(0);
        flourish_text.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
    }

    public void shadowXRefresh(View view) {
        shadowX = 0;
        flourish_shadow_seekbar_x.setProgress(0);
        flourish_text.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
    }

    public void shadowRadiusRefresh(View view) {
        shadowRadius = 0.1f;
        // Progress 1 corresponds to the 0.1 radius set just above.
        flourish_shadow_seekbar_radius.setProgress(1);
        flourish_text.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
    }

    /**
     * Updates the field, the swatch and the preview together; used by the picker result and by
     * initData.
     */
    private void changeTextColor(int color) {
        mTextColor = color;
        flourish_text_color.setBackgroundColor(color);
        flourish_text.setTextColor(mTextColor);
    }

    private void changeBorderColor(int color) {
        borderColor = color;
        flourish_border_color.setBackgroundColor(color);
        flourish_text.setBorderColor(color);
    }

    /**
     * The shadow color change applies the whole shadow layer again with the current offsets and
     * radius.
     */
    private void changeShadowColor(int color) {
        shadowColor = color;
        flourish_shadow_color.setBackgroundColor(color);
        flourish_text.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
    }

    /**
     * Fonts are stored packed as SDPATH/bribero/<path>/<path>.mfs and unpacked next to it. For
     * example, path "abc" gives .../abc/abc.mfs and then .../abc/abc.ttf. If the .mfs file is
     * missing, nothing changes, not even the name label.
     */
    private void changeTextFont() {
        // Returns with nothing to do when no font is set, for example after fontRefresh has
        // cleared it.
        if(font == null) {return;}
        //检查字体文件
        final String zipPath = FileUtils.SDPATH 
                + "bribero" + "/" 
                + font.getPath() + "/" 
                + font.getPath() + "." + "mfs";
        File font_zip = new File(zipPath);
        if(font_zip.exists()) {
            flourish_font_name.setText(font.getName());
            // The font is unpacked into the same directory as the .mfs file.
            Zip4jUtil.unZip(zipPath, zipPath.substring(0,zipPath.lastIndexOf("/")), "<FONT_ZIP_PASSWORD>");
            // The .ttf path is built from zipPath by replacing the text mfs with ttf.
            Typeface tf = Typeface.createFromFile(zipPath.replace("mfs", "ttf"));
            flourish_text.setTypeface(tf);
            flourish_text.setBorderTypeFace(tf);
            // remove the unpacked font file once it has been loaded
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(1000);
                        new FileUtils(currActivity);
                        FileUtils.deleteFile(zipPath.replace("mfs", "ttf"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
    private void changeTextShaderColor() {
        // The swatches update even while the gradient is off, so picked colors are kept and
        // applied when it is turned on.
        flourish_text_shader_start_color.setBackgroundColor(shaderStartColor);
        flourish_text_shader_end_color.setBackgroundColor(shaderEndColor);
        if(showShader) {
            flourish_text.setTextColorGradient(shaderStartColor, shaderEndColor, shaderType);
        }else {
            toast("开启文字渐变后显现效果");
        }
    }
    /**
     * Removes the gradient from the preview, so the plain text color shows again.
     */
    private void clearTextShaderColor() {
        flourish_text.clearTextColorGradient();
    }

    public void textColorClick(View view) {
        // The request code tells onActivityResult which color to set: 100 for text, 101 for
        // border, 102 for shadow, 104 for gradient start and 105 for gradient end.
        Intent intent = new Intent(this, ColorSelectorActivity.class);
        startActivityForResult(intent, 100);
    }

    public void borderColorClick(View view) {
        Intent intent = new Intent(this, ColorSelectorActivity.class);
        startActivityForResult(intent, 101);
    }

    public void shadowColorClick(View view) {
        Intent intent = new Intent(this, ColorSelectorActivity.class);
        startActivityForResult(intent, 102);
    }
    public void shaderStartColorClick(View view) {
        Intent intent = new Intent(this, ColorSelectorActivity.class);
        startActivityForResult(intent, 104);
    }
    public void shaderEndColorClick(View view) {
        Intent intent = new Intent(this, ColorSelectorActivity.class);
        startActivityForResult(intent, 105);
    }

    public void fontRefresh(View view) {
        // Returns to the default font: the label is reset, the border typeface is cleared with
        // null, and font becomes null so that a save omits "fid".
        flourish_font_name.setText("默认字体");
        setDefaultFont();
        flourish_text.setBorderTypeFace(null);
        font = null;
    }

    public void textFontClick(View view) {
        Bundle bundle = new Bundle();
        // Opens the font list with the default entry left out.
        bundle.putBoolean("showDefault", false);
        forward(NovelTypeActivity.class, bundle);
    }

    public void fontSizeRefresh(View view) {
        textSize = 50;
        flourish_text_size.setProgress(50);
        StringUtil.setSpSize(textSize, flourish_text);
    }

    public void saveClick(View view) {
        // The preview is rendered to a PNG first; if that gives no path, the save stops with an
        // error toast before any dialog is shown.
        final String path = saveFont();
        if(StringUtil.isEmpty(path)) {toast(R.string.save_error);return;}
        showDialog("正在保存");
        Map<String, String> params = new HashMap<>();
        params.put("cid", LoginUtil.getCidForString(this));
        params.put("content", StringUtil.getValue(flourish_text_input.getText()));
        // "fid" is sent only when a non-default font is chosen.
        if(font != null) {
            params.put("fid", StringUtil.getValue(font.getId()));
        }
        params.put("textColor", StringUtil.getValue(mTextColor));
        params.put("textSize", StringUtil.getValue(textSize));
        // Flags are sent as 2 for on and 1 for off, the coding initData reads back.
        params.put("showShader", StringUtil.getValue(showShader?2:1));
        // Gradient colors and direction are sent only when the gradient is on; border values are
        // handled the same way below.
        if(showShader) {
            params.put("startColor", StringUtil.getValue(shaderStartColor));
            params.put("endColor", StringUtil.getValue(shaderEndColor));
            params.put("shaderType", StringUtil.getValue(shaderType));
        }
        params.put("shadowX", StringUtil.getValue(shadowX));
        params.put("shadowY", StringUtil.getValue(shadowY));
        params.put("shadowRadius", StringUtil.getValue(shadowRadius));
        params.put("shadowColor", StringUtil.getValue(shadowColor));
        params.put("showBorder", StringUtil.getValue(showBorder?2:1));
        if(showBorder) {
            params.put("borderColor", StringUtil.getValue(borderColor));
            params.put("borderWidth", StringUtil.getValue(borderWidth));
        }
        // The PNG is uploaded as the "image" part together with the style parameters.
        MyHttpUtil.upload(URLConfig.URL_FLOURISH_SAVE, "image", new File(path), params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                closeDialog();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if(result.success) {
                    new FileUtils(currActivity);
                    // The temporary PNG is deleted only after a successful save.
                    FileUtils.deleteFile(path);
                    // For a new design, the returned data is kept as save_fid and the apply panel
                    // opens; when editing a saved design, the screen returns result 101 and
                    // closes.
                    if(!getIntent().hasExtra("flourish")) {
                        save_fid = result.data;
                        openApplyLayout();
                        return;
                    }else {
                        setResult(101);
                        finish();
                    }
                }
                // The lock code is checked after the success branch; a locked account gets the
                // lock alert toast.
                if(ResponseState.RESULT_LOCK.code.equals(result.code)) {
                    toast(R.string.login_lock_alert);
                }
            }
            @Override
            public void fail(String data) {
                // A failed request only closes the dialog, and the temporary PNG stays on disk.
                closeDialog();
            }
        });
    }

    /**
     * 提交推荐
     */
    public void submitApply(final String fid) {
        // Sends the saved design's id for the sell apply; on success it shows a toast, returns
        // result 101 and closes, otherwise the panel stays open.
        Map<String, String> params = new HashMap<>();
        params.put("cid", LoginUtil.getCidForString(this));
        params.put("fid", fid);
        MyHttpUtil.post(this, URLConfig.URL_FLOURISH_SELL_APPLY, params, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                closeDialog();
                JSONUtil.Result result = JSONUtil.getResult(data);
                if(result.success) {
                    toast(R.string.topic_recomment_submit_success);
                    setResult(101);
                    finish();
                }
            }
            @Override
            public void fail(String data) {
                closeDialog();
            }
        });
    }

    public String saveFont() {
        // A transparent background means the PNG holds only the styled text.
        flourish_text.setBackgroundColor(Color.TRANSPARENT);
        flourish_text.setDrawingCacheEnabled(true);
        Bitmap cache = flourish_text.getDrawingCache();
        // The drawing cache is copied with createBitmap, so the saved image does not depend on the
        // view's cache; if there is no cache, the method returns null and saveClick treats that as
        // an error.
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        if(bitmap != null) {
            // The random UUID name keeps each export in the temp directory separate.
            String path = FileUtils.SDPATH + "bribero/temp/" + UUID.randomUUID() + ".png";
            new FileUtils(this).saveBitmapPNG(bitmap, path);
            return path;
        }
        return null;
    }

    public void shaderModelClick(View view) {
        // All three highlights are cleared, and only the clicked view is marked again; for
        // example, clicking the ud button sets shaderType to 2.
        flourish_text_shader_lr.setBackground(null);
        flourish_text_shader_ud.setBackground(null);
        flourish_text_shader_45.setBackground(null);
        if(flourish_text_shader_lr.getId() == view.getId()) {
            flourish_text_shader_lr.setBackgroundResource(R.drawable.view_button_main_border_bg);
            shaderType = 1;
        }
        if(flourish_text_shader_ud.getId() == view.getId()) {
            flourish_text_shader_ud.setBackgroundResource(R.drawable.view_button_main_border_bg);
            shaderType = 2;
        }
        if(flourish_text_shader_45.getId() == view.getId()) {
            flourish_text_shader_45.setBackgroundResource(R.drawable.view_button_main_border_bg);
            shaderType = 3;
        }
        if(showShader) {
            flourish_text.setTextColorGradient(shaderStartColor, shaderEndColor, shaderType);
        }else {
            toast("开启文字渐变后显现效果");
        }
    }

    public void initShaderModel(int shaderType) {
        this.shaderType = shaderType;
        flourish_text_shader_lr.setBackground(null);
        flourish_text_shader_ud.setBackground(null);
        flourish_text_shader_45.setBackground(null);
        // Values below 2 highlight the lr button while the given value is kept in the field;
        // values above 3 highlight no button.
        if(shaderType < 2) {
            flourish_text_shader_lr.setBackgroundResource(R.drawable.view_button_main_border_bg);
        }
        if(shaderType == 2) {
            flourish_text_shader_ud.setBackgroundResource(R.drawable.view_button_main_border_bg);
        }
        if(shaderType == 3) {
            flourish_text_shader_45.setBackgroundResource(R.drawable.view_button_main_border_bg);
        }
        if(showShader) {
            flourish_text.setTextColorGradient(shaderStartColor, shaderEndColor, this.shaderType);
        }
    }

    public void getTextFont(final Flourish flourish) {
        // On confirm, FontViewActivity opens with the saved font's id and "isNovel" set; on
        // cancel, nothing happens.
        DialogUtil.alert(FlourishCreateActivity.this, R.string.title_system_alert, R.string.flourish_font_nofound, R.string.title_success, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNovel", true);
                bundle.putString("fontId", StringUtil.getValue(flourish.getFid()));
                forwardBack(FontViewActivity.class, bundle);
            }
        }, R.string.title_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
    }

    /**
     * 打开申请弹窗层
     */
    public void openApplyLayout() {
        // An already visible panel is left as it is; otherwise the dim background shows at once,
        // and after 200 ms the panel slides up over 200 ms from one panel height below its place.
        if (flourish_apply_layout.getVisibility() == View.VISIBLE) {return ;}
        TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        ctrlAnimation.setDuration(200);
        view_bg_layout.setVisibility(View.VISIBLE);
        flourish_apply_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                flourish_apply_layout.setVisibility(View.VISIBLE);
                flourish_apply_layout.startAnimation(ctrlAnimation);
            }
        }, 200);
    }

    /**
     * 关闭申请弹窗层
     */
    public void closeApplyLayout() {
        // Reverse of openApplyLayout: the panel slides from its place down by its own height,
        // and the background is hidden when the delay ends.
        if (View.GONE == flourish_apply_layout.getVisibility()) {return;}
        TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        ctrlAnimation.setDuration(200);
        flourish_apply_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_bg_layout.setVisibility(View.GONE);
                flourish_apply_layout.setVisibility(View.GONE);
                flourish_apply_layout.startAnimation(ctrlAnimation);
            }
        }, 200);
    }

    public void applyClick(View view) {
        // Submits the id from the last successful save of a new design.
        submitApply(save_fid);
    }
    public void closeClick(View view) {
        // Declining the apply still returns result 101, since the design has already been saved.
        closeApplyLayout();
        setResult(101);
        finish();
    }
}
