/*
 * Hand-writes the characters of a sample string one at a time and saves each drawing as an image
 * under a per-font folder on external storage. init takes the font id and sample type from the
 * intent, picks the sample string, and then setFontInfo, loadFontImage and initStroke all read the
 * current character index that SpUtil stores under a per-font key. fontBefore and fontNext save
 * the drawing, step that stored index and call moveOtherPage to refresh the screen. Pen style and
 * size are stored in SpUtil and applied to draw_pen_view. savePath is shared state: loadFontImage
 * rebuilds it for the current character and saveFont writes to it.
 */
package com.bribero.activity.handwrite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.ad.AdManager;
import com.bribero.ad.admob.ADMOBBanner;
import com.bribero.enums.AdLocation;
import com.bribero.enums.HandWriteType;
import com.bribero.pen.NewDrawPenView;
import com.bribero.plugin.StrokeOrderView;
import com.bribero.plugin.StrokeOrderView.WriteEvent;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.HandWriteUtil;
import com.bribero.util.ImageUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;
import com.zcw.togglebutton.ToggleButton;
import com.zcw.togglebutton.ToggleButton.OnToggleChanged;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @Description:(手写生成文字图片)
 */
public class HandWriteActivity extends BaseActivity {

	@ViewInject(id = R.id.stroke_order_view)
	private StrokeOrderView stroke_order_view;
	@ViewInject(id = R.id.draw_pen_view)
	private NewDrawPenView draw_pen_view;
	@ViewInject(id = R.id.draw_border_view)
	private View draw_border_view;
	@ViewInject(id = R.id.handwrite_write_layout)
	private RelativeLayout handwrite_write_layout;
	@ViewInject(click = "clear" ,id = R.id.handwrite_clear_layout)
	private LinearLayout handwrite_clear_layout;
	@ViewInject(id = R.id.handwrite_clear_title)
	private TextView handwrite_clear_title;
	@ViewInject(click = "penstyleSeetl" ,id = R.id.handwrite_penstyle_seetl)
	private Button handwrite_penstyle_seetl;
	@ViewInject(click = "penstyleBursh" ,id = R.id.handwrite_penstyle_brush)
	private Button handwrite_penstyle_brush;
	@ViewInject(click = "penstyleFree" ,id = R.id.handwrite_penstyle_free)
	private Button handwrite_penstyle_free;
	@ViewInject(click = "penstylePencil" ,id = R.id.handwrite_penstyle_pencil)
	private Button handwrite_penstyle_pencil;
	@ViewInject(click = "penstyleCrayon" ,id = R.id.handwrite_penstyle_crayon)
	private Button handwrite_penstyle_crayon;
	@ViewInject(click = "penstyleHand" ,id = R.id.handwrite_penstyle_hand)
	private Button handwrite_penstyle_hand;
	@ViewInject(click = "penstylePretty" ,id = R.id.handwrite_penstyle_pretty)
	private Button handwrite_penstyle_pretty;
	@ViewInject(click = "penstyleBuff" ,id = R.id.handwrite_penstyle_buff)
	private Button handwrite_penstyle_buff;
	@ViewInject(id = R.id.handwrite_demo)
	private ToggleButton handwrite_demo;
	@ViewInject(click = "fontBefore" ,id = R.id.handwrite_demo_before)
	private Button handwrite_demo_before;
	@ViewInject(click = "fontNext" ,id = R.id.handwrite_demo_next)
	private Button handwrite_demo_next;
	@ViewInject(id = R.id.handwrite_demo_max_count)
	private TextView handwrite_demo_max_count;
	@ViewInject(id = R.id.handwrite_demo_current_count)
	private TextView handwrite_demo_current_count;
	@ViewInject(id = R.id.handwrite_demo_font)
	private TextView handwrite_demo_font;
	@ViewInject(id = R.id.handwrite_assist_left)
	private View assist_left;
	@ViewInject(id = R.id.handwrite_assist_right)
	private View assist_right;
	@ViewInject(id = R.id.handwrite_assist_top)
	private View assist_top;
	@ViewInject(id = R.id.handwrite_assist_bottom)
	private View assist_bottom;
	@ViewInject(id = R.id.handwrite_ad_layout)
	private FrameLayout handwrite_ad_layout;
	@ViewInject(id = R.id.handwrite_pen_size_layout)
	private RelativeLayout handwrite_pen_size_layout;
	@ViewInject(id = R.id.handwrite_pen_style_layout)
	private HorizontalScrollView handwrite_pen_style_layout;
	@ViewInject(click = "setSize", id = R.id.handwrite_size_layout)
	private LinearLayout handwrite_size_layout;
	@ViewInject(click = "previewList", id = R.id.handwrite_preview_layout)
	private LinearLayout handwrite_preview_layout;
	@ViewInject(click = "changePenStyle", id = R.id.handwrite_pen_layout)
	private LinearLayout handwrite_pen_layout;
	@ViewInject(click = "submitSize", id = R.id.hadnwrite_size_button)
	private Button hadnwrite_size_button;
	@ViewInject(click = "startAnim", id = R.id.handwrite_anim_play)
	private ImageView handwrite_anim_play;
	@ViewInject(id = R.id.handwrite_preview_image)
	private ImageView handwrite_preview_image;
	@ViewInject(id = R.id.handwrite_preview_default)
	private FrameLayout handwrite_preview_default;
	@ViewInject(id = R.id.hadnwrite_size_number)
	private TextView hadnwrite_size_number;
	@ViewInject(id = R.id.hadnwrite_size_fontsize_size)
	private SeekBar  hadnwrite_size_fontsize_size;
	@ViewInject(click = "cancel", id = R.id.handwrite_cancel)
	private TextView handwrite_cancel;

	/**
	 * Created in init and used by saveFont to write the drawn bitmap to disk.
	 */
	private FileUtils fileUtils;
	/**
	 * HandWriteType code that selects the sample string; it is replaced by the intent's "type"
	 * extra only when a fontUUID extra is also present.
	 */
	private int demoType = HandWriteType.FONT_100.type;
	/**
	 * Sample characters to write; the index stored under key picks the current one, so init must
	 * fill it before setFontInfo, loadFontImage or initStroke index into it.
	 */
	private String demoStr = "";
	/**
	 * Side length in px of the square writing area, set in initView as window width minus 5dp and
	 * reused by resetRightLine.
	 */
	private int width_height;
	/**
	 * Inset of the guide lines from the edges of the writing square, 10dp in px.
	 */
	private int margin_space;
	/**
	 * Pen size in seek bar units; the width passed to the view is pen_size * 8, so the default 10
	 * gives 80.
	 */
	private int pen_size = 10;
	/**
	 * These flags change as soon as open or close is called, not when the 200 ms delayed animation
	 * runs, so a quick second tap toggles back.
	 */
	private boolean sizeLayoutShow = false;
	private boolean penStyleLayoutShow = false;
	/**
	 * Names the storage folder and suffixes key; this default is kept when the intent carries no
	 * fontUUID.
	 */
	private String fontUUID = "test123";
	/**
	 * SpUtil key for the current character index of this font, so each font resumes at its own
	 * position.
	 */
	private String key;
	/**
	 * Reused builder that loadFontImage clears and refills; saveFont writes to whatever path it
	 * holds, so it must be rebuilt after every index change and before the next save.
	 */
	private StringBuilder savePath = new StringBuilder();
	/**
	 * Set true by saveFont after a save and cleared by reset.
	 */
	private boolean isSave = false;
	/**
	 * False when the current character passes StringUtil.isFont, true otherwise; it decides
	 * whether the right guide line sits at the right edge or in the centre.
	 */
	private boolean isAll = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before initView, because initView reads isAll, which loadFontImage sets
		// inside init.
		setContentView(R.layout.activity_handwrite);
		init();
		initView();
		initAd();
	}

	/**
	 * Loads the banner into the ad layout only when AdManager allows that ad location.
	 */
	public void initAd(){
		if(AdManager.isShow(this,AdLocation.AD_ADMOB_BANNEL)){
			ADMOBBanner admobBanner = new ADMOBBanner(this);
			admobBanner.load(handwrite_ad_layout);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-running init on return reloads the stored index, any saved image and the stroke data.
		// Its reset discards the canvas, but onPause has already saved any drawing.
		init();
	}

	/**
	 * @Description:(初始化)
	 */
	public void init(){
		// Clears the canvas first, so whatever was left from a previous character is not saved
		// again under the new path.
		reset();
		// The type extra is read only when the UUID extra is non-empty; otherwise both keep their
		// defaults.
		if(!StringUtil.isEmpty(getIntent().getStringExtra("fontUUID") )){
			fontUUID = getIntent().getStringExtra("fontUUID");
			demoType = getIntent().getIntExtra("type", HandWriteType.FONT_100.type);
		}
		fileUtils = new FileUtils(this);
		// Creates the per-font folder before saveFont writes into it.
		FileUtils.createSDDir("bribero/handwrite/" + fontUUID);
		// For example, with the default id the key becomes "key_handwrite_font_index" + "test123".
		key = "key_handwrite_font_index" + fontUUID;
		HandWriteType demoTypeEnum = HandWriteType.get(demoType);
		// Maps the type to its sample string; an unmatched type leaves demoStr as it was.
		switch (demoTypeEnum) {
		case FONT_100:
			demoStr = HandWriteUtil.getInstance(this).getFont100();
			break;
		case FONT_3500:
			demoStr = HandWriteUtil.getInstance(this).getFont3500();
			break;
		case FONT_6889:
			demoStr = HandWriteUtil.getInstance(this).getFont6889();
			break;

		default:
			break;
		}
		// These three calls each index demoStr with the stored index, which defaults to 0 for a
		// new font.
		setFontInfo();
		loadFontImage();
		initStroke();
		// The demo toggle defaults to on, and its state sets whether the stroke order view is
		// shown.
		if (SpUtil.getInstance(this).read("key_handwrite_demo",true)) {
			handwrite_demo.setToggleOn();
			stroke_order_view.setVisibility(View.VISIBLE);
		} else {
			handwrite_demo.setToggleOff();
			stroke_order_view.setVisibility(View.GONE);
		}
		// Each toggle change is stored, so later loads through initStroke and the animation end
		// callback follow it.
		handwrite_demo.setOnToggleChanged(new OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					stroke_order_view.setVisibility(View.VISIBLE);
					SpUtil.getInstance(currActivity).write("key_handwrite_demo", true);
				} else {
					stroke_order_view.setVisibility(View.GONE);
					SpUtil.getInstance(currActivity).write("key_handwrite_demo", false);
				}
			}
		});
	}
	
	/**
	 * @Description:(初始化笔画信息)
	 */
	public void initStroke(){
		// Stroke data file name is the current character followed by ".json", loaded from the
		// assets folder data/.
		String fileName = demoStr.charAt(SpUtil.getInstance(this).readInt(key, 0)) + ".json";
		String jsonStr = loadSvgJson(fileName);
		// loadSvgJson returns null when the asset is missing or unreadable; then both the stroke
		// view and the play button are hidden.
		if (StringUtil.isNotEmpty(jsonStr)) {
			// With the demo preference off, the views are left as they are here; init and the
			// toggle listener have already hidden the stroke view.
			if (SpUtil.getInstance(this).read("key_handwrite_demo",true)) {
				stroke_order_view.setVisibility(View.VISIBLE);
				handwrite_anim_play.setVisibility(View.VISIBLE);
			}
			stroke_order_view.setStrokesBySvg(jsonStr);
			stroke_order_view.writeDefault();
			// Called when the stroke animation finishes. It shows the drawing view again, which
			// startAnim hid, and restores stroke view visibility from the preference.
			stroke_order_view.setEvent(new WriteEvent() {
				@Override
				public void end() {
					draw_pen_view.setVisibility(View.VISIBLE);
					if (SpUtil.getInstance(currActivity).read("key_handwrite_demo",true)) {
						stroke_order_view.setVisibility(View.VISIBLE);
					}else{
						stroke_order_view.setVisibility(View.GONE);
					}
				}
			});
		} else {
			stroke_order_view.setVisibility(View.GONE);
			handwrite_anim_play.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @Description:(加载字体图片)
	 */
	public void loadFontImage(){
		// Current character, chosen by the stored index.
		String str = StringUtil.getValue(demoStr.charAt(SpUtil.getInstance(currActivity).readInt(key, 0)));
		String imageName = "";
		// isFont chooses which encoding names the image file and also sets isAll, which positions
		// the right guide line.
		if(StringUtil.isFont(str)){
			imageName = StringUtil.gbASCEncoding(str);
			isAll = false;
		}else{
			imageName = StringUtil.gbUNIEncoding(str);
			isAll = true;
		}
		// Rebuilt on every call as SDPATH + "bribero/handwrite/" + fontUUID + "/" + encoded name +
		// ".tmp"; saveFont writes to this same path.
		savePath.setLength(0);
		savePath.append(FileUtils.SDPATH).append("bribero/handwrite/").append(fontUUID).append("/")
				.append(imageName).append(".tmp");

		// decodeFile gives null when no image was saved yet, so nothing is shown and the preview
		// stays hidden after reset.
		Bitmap bitmap = BitmapFactory.decodeFile(savePath.toString());
		if(bitmap == null){
			return;
		}
		// White is removed from the saved image, which saveFont drew on a white background, before
		// it is overlaid on the canvas. The clear button label then switches to its rewrite text.
		Bitmap clearbitmap = ImageUtil.clearImageBgColor(bitmap,Color.WHITE);
		handwrite_preview_image.setImageBitmap(clearbitmap);
		handwrite_preview_image.setVisibility(View.VISIBLE);
		handwrite_preview_image.setClickable(true);
		draw_pen_view.setBackgroundResource(R.drawable.icon_draw_bg);
		handwrite_clear_title.setText("重写");
	}
	
	/**
	 * @Description:(设置字体信息)
	 */
	public void setFontInfo(){
		// The position label is 1-based: stored index 0 shows "1" out of demoStr.length().
		handwrite_demo_max_count.setText(String.valueOf(demoStr.length()));
		handwrite_demo_current_count.setText(String.valueOf((SpUtil.getInstance(this).readInt(key, 0) + 1)));
		handwrite_demo_font.setText(String.valueOf((demoStr.charAt(SpUtil.getInstance(this).readInt(key, 0)))));
		// Highlights only the stored style's button (drawable ending in "_"), mapping codes 1
		// seetl, 2 crayon, 3 pencil, 4 brush, 5 buff, 6 hand, 7 free, 8 pretty; any other code
		// highlights none.
		switch (SpUtil.getInstance(this).readInt("key_pen_style", 1)) {
		case 1 :
			handwrite_penstyle_seetl.setBackgroundResource(R.drawable.ic_penstyle_seetl_);
			break;
		case 2 :
			handwrite_penstyle_crayon.setBackgroundResource(R.drawable.ic_penstyle_crayon_);
			break;
		case 3 :
			handwrite_penstyle_pencil.setBackgroundResource(R.drawable.ic_penstyle_pencil_);
			break;
		case 4 :
			handwrite_penstyle_brush.setBackgroundResource(R.drawable.ic_penstyle_brush_);
			break;
		case 5 :
			handwrite_penstyle_buff.setBackgroundResource(R.drawable.ic_penstyle_buff_);
			break;
		case 6 :
			handwrite_penstyle_hand.setBackgroundResource(R.drawable.ic_penstyle_hand_);
			break;
		case 7 :
			handwrite_penstyle_free.setBackgroundResource(R.drawable.ic_penstyle_free_);
			break;
		case 8 :
			handwrite_penstyle_pretty.setBackgroundResource(R.drawable.ic_penstyle_pretty_);
			break;
		default:
			break;
		}
	}
	
	/**
	 * @Description:(初始化控件)
	 */
	public void initView(){
		// Applies the stored pen style code, default 1, to the canvas.
		draw_pen_view.setCanvasCode(SpUtil.getInstance(this).readInt("key_pen_style", 1));
		width_height = Content.WINDOW_WIDTH - UIUtils.dp2px(this, 5f);
		margin_space = UIUtils.dp2px(this, 10f);
		// Makes the writing area a square of width_height, centred and placed below the demo row.
		LayoutParams param = new LayoutParams(width_height, width_height);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		param.addRule(RelativeLayout.BELOW,R.id.handwrite_demo_layout);
		handwrite_write_layout.setLayoutParams(param);
		// The same params object is shared by the drawing, border and stroke order views, so the
		// three overlays stack exactly on top of each other.
		LayoutParams param2 = new LayoutParams(width_height, width_height);
		param2.addRule(RelativeLayout.CENTER_IN_PARENT);
		draw_pen_view.setLayoutParams(param2);
		draw_border_view.setLayoutParams(param2);
		stroke_order_view.setLayoutParams(param2);
		// 设置辅助线
		LayoutParams params = new LayoutParams(width_height, 1);
		// The top guide line is 1 px tall, spans the full width and sits margin_space below the
		// top edge.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, margin_space, 0, 0);
		assist_top.setLayoutParams(params);
		// The bottom guide mirrors the top one, aligned to the bottom and inset by margin_space.
		LayoutParams params3 = new LayoutParams(width_height, 1);
		params3.setMargins(0, 0, 0, margin_space);
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		assist_bottom.setLayoutParams(params3);
		// The left guide is 1 px wide and full height, inset margin_space from the left edge.
		LayoutParams params2 = new LayoutParams(1, width_height);
		params2.setMargins(margin_space, 0, 0, 0);
		assist_left.setLayoutParams(params2);
		// When isAll is true, the right guide sits at the right edge inset by margin_space; when
		// false, it is centred, which splits the square in half. resetRightLine repeats this for
		// later characters.
		if(isAll){
			LayoutParams params4 = new LayoutParams(1, width_height);
			params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params4.setMargins(0, 0, margin_space, 0);
			assist_right.setLayoutParams(params4);
		}else{
			LayoutParams params4 = new LayoutParams(1, width_height);
			params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
			assist_right.setLayoutParams(params4);
		}
		// A stored size is used only if it is at most the seek bar maximum; otherwise pen_size
		// keeps 10.
		int pen_size_ = SpUtil.getInstance(this).readInt("key_handwrite_pen_size", pen_size);
		if(pen_size_ <= hadnwrite_size_fontsize_size.getMax()){
			pen_size = pen_size_;
		}
		// Width sent to the view is size × 8, for example 10 gives 80.
		draw_pen_view.setPanSize(pen_size * 8);
		hadnwrite_size_number.setText(String.valueOf(pen_size));
		hadnwrite_size_fontsize_size.setProgress(pen_size);

		// Each change stores the size, updates the label and applies the width at once. For style
		// 3 the width is halved: progress 10 gives 40, and 80 for the other styles.
		hadnwrite_size_fontsize_size.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				SpUtil.getInstance(currActivity).write("key_handwrite_pen_size",progress);
				hadnwrite_size_number.setText(String.valueOf(progress));
				draw_pen_view.setPanSize(SpUtil.getInstance(currActivity).readInt("key_pen_style", 1) == 3 ? progress * 8 / 2 : progress * 8);
				pen_size = progress;
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
	}
	
	/**
	 * @Description:(清除画布)
	 * @param v
	 */
	public void clear(View v){
		// Only the confirm button resets the canvas; cancel does nothing.
		DialogUtil.alert(HandWriteActivity.this, "信息提示", R.string.message_handwrite_clear, "确认", new OnClickListener() {
			@Override
			public void onClick(View v) {
				reset();
			}
		}, "取消", new OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
	}
	
	/**
	 * Clears the canvas and its steps, applies the stored style code again, hides the saved image
	 * preview and sets the button label back to clear.
	 */
	public void reset(){
		isSave = false;
		draw_pen_view.reset();
		draw_pen_view.resetStep();
		draw_pen_view.setCanvasCode(SpUtil.getInstance(currActivity).readInt("key_pen_style", 1));
		handwrite_preview_image.setVisibility(View.GONE);
		handwrite_clear_title.setText("清除");
	}
	
	/**
	 * @Description:(设置笔触大小)
	 * @param v
	 */
	public void setSize(View v){
		// Closes the style panel first, so at most one panel is open, then toggles the size panel.
		if (penStyleLayoutShow) {
			closePenStyleLayout();
		}
		if (sizeLayoutShow) {
			closePenSizeLayout();
		} else {
			openPenSiztLayout();
		}
	}
	
	/**
	 * @Description:(提交笔触大小设置)
	 * @param v
	 */
	public void submitSize(View v){
		// Only closes the panel, because the seek bar listener has already applied and stored the
		// size.
		closePenSizeLayout();
	}
	
	/**
	 * @Description:(笔触)
	 * @param v
	 */
	public void penstyleSeetl(View v){
		// Each style handler follows the same order: reset all buttons, highlight its own, set and
		// store the same canvas code, apply the width again and close the panel.
		penStyleReset();
		handwrite_penstyle_seetl.setBackgroundResource(R.drawable.ic_penstyle_seetl_);
		draw_pen_view.setCanvasCode(1);
		SpUtil.getInstance(this).write("key_pen_style", 1);
		draw_pen_view.setPanSize(pen_size*8);
		closePenStyleLayout();
	}
	
	/**
	 * @Description:(笔触)
	 * @param v
	 */
	public void penstylePencil(View v){
		penStyleReset();
		handwrite_penstyle_pencil.setBackgroundResource(R.drawable.ic_penstyle_pencil_);
		draw_pen_view.setCanvasCode(3);
		SpUtil.getInstance(this).write("key_pen_style", 3);
		// Style 3 uses half width: pen_size 10 gives 10 * 8 / 2 = 40.
		int panSize = pen_size * 8 / 2;
		draw_pen_view.setPanSize(panSize);
		closePenStyleLayout();
	}
	
	/**
	 * @Description:(笔触)
	 * @param v
	 */
	public void penstyleBursh(View v){
		penStyleReset();
		handwrite_penstyle_brush.setBackgroundResource(R.drawable.ic_penstyle_brush_);
		draw_pen_view.setCanvasCode(4);
		SpUtil.getInstance(this).write("key_pen_style", 4);
		draw_pen_view.setPanSize(pen_size*8);
		closePenStyleLayout();
	}
	
	/**
	 * @Description:(笔触)
	 * @param v
	 */
	public void penstyleHand(View v){
		penStyleReset();
		handwrite_penstyle_hand.setBackgroundResource(R.drawable.ic_penstyle_hand_);
		draw_pen_view.setCanvasCode(6);
		SpUtil.getInstance(this).write("key_pen_style", 6);
		draw_pen_view.setPanSize(pen_size*8);
		closePenStyleLayout();
	}
	
	/**
	 * @Description:(笔触)
	 * @param v
	 */
	public void penstyleBuff(View v){
		penStyleReset();
		handwrite_penstyle_buff.setBackgroundResource(R.drawable.ic_penstyle_buff_);
		draw_pen_view.setCanvasCode(5);
		SpUtil.getInstance(this).write("key_pen_style", 5);
		draw_pen_view.setPanSize(pen_size*8);
		closePenStyleLayout();
	}
	
	/**
	 * @Description:(笔触)
	 * @param v
	 */
	public void penstyleFree(View v){
		penStyleReset();
		handwrite_penstyle_free.setBackgroundResource(R.drawable.ic_penstyle_free_);
		draw_pen_view.setCanvasCode(7);
		SpUtil.getInstance(this).write("key_pen_style", 7);
		draw_pen_view.setPanSize(pen_size*8);
		closePenStyleLayout();
	}
	
	/**
	 * @Description:(笔触)
	 * @param v
	 */
	public void penstylePretty(View v){
		penStyleReset();
		handwrite_penstyle_pretty.setBackgroundResource(R.drawable.ic_penstyle_pretty_);
		draw_pen_view.setCanvasCode(8);
		SpUtil.getInstance(this).write("key_pen_style", 8);
		draw_pen_view.setPanSize(pen_size*8);
		closePenStyleLayout();
	}
	
	/**
	 * @Description:(笔触)
	 * @param v
	 */
	public void penstyleCrayon(View v){
		penStyleReset();
		handwrite_penstyle_crayon.setBackgroundResource(R.drawable.ic_penstyle_crayon_);
		draw_pen_view.setCanvasCode(2);
		SpUtil.getInstance(this).write("key_pen_style", 2);
		draw_pen_view.setPanSize(pen_size*8);
		closePenStyleLayout();
	}
	
	/**
	 * @Description:(更改画笔)
	 * @param v
	 */
	public void changePenStyle(View v){
		// Same as setSize with the panels swapped: the size panel closes, then the style panel
		// toggles.
		if (sizeLayoutShow) {
			closePenSizeLayout();
		}
		if (penStyleLayoutShow) {
			closePenStyleLayout();
		} else {
			openPenStyleLayout();
		}
	}
	
	/**
	 * @Description:(预览已写好的字)
	 * @param v
	 */
	public void previewList(View v){
		// Passes the font id and type, so the preview list opens the same font set.
		Bundle bundle = new Bundle();
		bundle.putString("fontUUID", fontUUID);
		bundle.putInt("type", demoType);
		forward(HandWritePreviewListActivity.class,bundle );
	}
	
	/**
	 * @Description:(打开画笔样式界面)
	 */
	public void openPenStyleLayout(){
		// 开启动画
		final TranslateAnimation ctrlAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		// The panel slides up from one panel height below its place over 200 ms, and starts after
		// a 200 ms post delay.
		ctrlAnimation.setDuration(200);
		handwrite_pen_style_layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				handwrite_pen_style_layout.setVisibility(View.VISIBLE);
				handwrite_pen_style_layout.startAnimation(ctrlAnimation);
			}
		}, 200);
		penStyleLayoutShow = true;
	}
	
	/**
	 * @Description:(关闭画笔样式界面)
	 */
	public void closePenStyleLayout(){
		// 开启动画
		final TranslateAnimation ctrlAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		// Slides the panel down out of view. Visibility is set to GONE before the animation
		// starts.
		ctrlAnimation.setDuration(200);
		handwrite_pen_style_layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				handwrite_pen_style_layout.setVisibility(View.GONE);
				handwrite_pen_style_layout.startAnimation(ctrlAnimation);
			}
		}, 200);
		penStyleLayoutShow = false;
	}
	
	/**
	 * @Description:(打开画笔大小界面)
	 */
	public void openPenSiztLayout(){
		// 开启动画
		final TranslateAnimation ctrlAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		// Same slide-up opening as the style panel, applied to the size panel.
		ctrlAnimation.setDuration(200);
		handwrite_pen_size_layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				handwrite_pen_size_layout.setVisibility(View.VISIBLE);
				handwrite_pen_size_layout.startAnimation(ctrlAnimation);
			}
		}, 200);
		sizeLayoutShow = true;
	}

	/**
	 * @Description:(关闭画笔大小界面)
	 */
	public void closePenSizeLayout(){
		// 开启动画
		final TranslateAnimation ctrlAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		// Same slide-down closing as the style panel, applied to the size panel.
		ctrlAnimation.setDuration(200);
		handwrite_pen_size_layout.postDelayed(new Runnable() {
			@Override
			public void run() {
				handwrite_pen_size_layout.setVisibility(View.GONE);
				handwrite_pen_size_layout.startAnimation(ctrlAnimation);
			}
		}, 200);
		sizeLayoutShow = false;
	}
	

	/**
	 * Click entry that only delegates to saveFont.
	 */
	public void save(View v) {
		saveFont();
	}

	public void saveFont() {
		// Saves only when something was drawn, so moving through characters never overwrites a
		// saved image with a blank canvas.
		if (draw_pen_view.getHasDraw()) {
			// A white background is drawn into the capture; loadFontImage removes white again when
			// it shows the image.
			draw_pen_view.setBackgroundColor(Color.WHITE);
			draw_pen_view.setDrawingCacheEnabled(true);
			Bitmap b = draw_pen_view.getDrawingCache();
			// Copies the drawing cache into a separate bitmap before the background is changed
			// back.
			b = Bitmap.createBitmap(b);
			if(b != null){
				draw_pen_view.setBackgroundResource(R.drawable.icon_draw_bg);
				handwrite_preview_image.setVisibility(View.VISIBLE);
				handwrite_preview_image.setImageBitmap(b);
				// Writes to savePath, so the path must still belong to the character on screen;
				// fontBefore, fontNext and onPause call this before any index change.
				fileUtils.saveBitmap(b, savePath.toString(), 10);
			}
			isSave = true;
			// Clears the undo steps after a save.
			draw_pen_view.resetStep();
		}
	}
	
	/**
	 * @Description:(更改字体)
	 * @param v
	 */
	public void fontBefore(View v){
		// At index 0 the before button is disabled and a toast is shown. Otherwise the current
		// drawing is saved first, because savePath still names this character, and only then is
		// the index decremented.
		if(SpUtil.getInstance(this).readInt(key, 0) > 0){
			saveFont();
			handwrite_demo_next.setClickable(true);
			SpUtil.getInstance(this).write(key, SpUtil.getInstance(this).readInt(key, 0) - 1);
			moveOtherPage();
		}else{
			handwrite_demo_before.setClickable(false);
			toast("已经是第一个字了");
		}
	}
	
	/**
	 * @Description:(更改字体)
	 * @param v
	 */
	public void fontNext(View v){
		// The last valid index is length - 1, for example 99 for 100 characters; going past it
		// disables next instead.
		if(SpUtil.getInstance(this).readInt(key, 0) < demoStr.length() - 1){
			saveFont();
			handwrite_demo_before.setClickable(true);
			SpUtil.getInstance(currActivity).write(key, SpUtil.getInstance(currActivity).readInt(key, 0) + 1);
			moveOtherPage();
		}else{
			toast("已经是最后一个字了");
			handwrite_demo_next.setClickable(false);
		}
	}
	
	@Override
	public void onPause() {
		// Saves the drawing whenever the activity leaves the foreground, which also covers opening
		// the preview list.
		super.onPause();
		// 保存
		saveFont();
	}
	
	/**
	 * @Description:(更换下一页数据)
	 */
	public void moveOtherPage(){
		// Order matters: setFontInfo and initStroke use the new index, and reset hides the old
		// preview. loadFontImage then rebuilds savePath, sets isAll and may show a saved image,
		// which must come after reset or reset would hide it. resetRightLine reads the isAll just
		// set.
		setFontInfo();
		initStroke();
		reset();
		loadFontImage();
		resetRightLine();
	}
	
	/**
	 * @Description:(重置右标线)
	 */
	public void resetRightLine(){
		if(isAll){
			LayoutParams params4 = new LayoutParams(1, width_height);
			params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params4.setMargins(0, 0, margin_space, 0);
			assist_right.setLayoutParams(params4);
		}else{
			LayoutParams params4 = new LayoutParams(1, width_height);
			params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
			assist_right.setLayoutParams(params4);
		}
	}
	
	/**
	 * Puts every style button back to its plain drawable before one is highlighted.
	 */
	public void penStyleReset(){
		handwrite_penstyle_seetl.setBackgroundResource(R.drawable.ic_penstyle_seetl);
		handwrite_penstyle_brush.setBackgroundResource(R.drawable.ic_penstyle_brush);
		handwrite_penstyle_hand.setBackgroundResource(R.drawable.ic_penstyle_hand);
		handwrite_penstyle_buff.setBackgroundResource(R.drawable.ic_penstyle_buff);
		handwrite_penstyle_free.setBackgroundResource(R.drawable.ic_penstyle_free);
		handwrite_penstyle_pretty.setBackgroundResource(R.drawable.ic_penstyle_pretty);
		handwrite_penstyle_pencil.setBackgroundResource(R.drawable.ic_penstyle_pencil);
		handwrite_penstyle_crayon.setBackgroundResource(R.drawable.ic_penstyle_crayon);
	}
	
	/**
	  * @Description:(撤消)
	  */
	public void cancel(View v){
		// When a saved image is showing, undo becomes the confirm-to-clear dialog; otherwise the
		// canvas is reset, the style code is applied again and cancalStep runs.
		if(handwrite_preview_image.getVisibility() == View.VISIBLE){
			clear(v);
		}else{
			draw_pen_view.reset();
			draw_pen_view.setCanvasCode(SpUtil.getInstance(currActivity).readInt("key_pen_style", 1));
			draw_pen_view.cancalStep();
		}
	}
	
	/**
	  * @Description:(加载svg 笔画数据json)
	  */
	private String loadSvgJson(String fileName) {
		// Reads assets/data/ + fileName and joins its lines without newlines. It returns null if
		// any exception occurs, for example when the asset does not exist.
		InputStreamReader inputReader = null;
		BufferedReader bufReader = null;
		try {
			InputStream is = getAssets().open("data/" + fileName);
			inputReader = new InputStreamReader(is);
			bufReader = new BufferedReader(inputReader);
			StringBuilder stringBuilder = new StringBuilder();
			String line = "";
			while ((line = bufReader.readLine()) != null)
				stringBuilder.append(line);
			return stringBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the InputStreamReader also closes the asset stream it wraps.
				if (inputReader != null) {
					inputReader.close();
				}
				if (bufReader != null) {
					bufReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	  * @Description:(开始笔顺动画)
	  */
	public void startAnim(View v){
		// Hides the drawing view so the stroke animation is visible; the end callback set in
		// initStroke shows it again.
		draw_pen_view.setVisibility(View.GONE);
		stroke_order_view.setVisibility(View.VISIBLE);
		stroke_order_view.writeFont();
	}
	
	/**
	 * Puts the stroke view back in the writeDefault state that initStroke also sets up.
	 */
	public void clearAnim(View v){
		stroke_order_view.writeDefault();
	}
}
