/*
 * Lets the user pick a color with a wheel plus opacity and saturation/value bars, and returns it
 * to the caller. An incoming "color" extra seeds the wheel, and currentColor follows every change
 * through the listener. The confirm button sends it back as the "color" extra with RESULT_OK,
 * while the close button finishes without setting a result.
 */
package com.xinlan.imageeditlibrary.editimage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class ColorSelectorActivity extends BaseActivity{
	
	@ViewInject(id = R.id.color_selector_btn)
	private Button color_selector_btn;
	
	@ViewInject(id = R.id.color_close_btn)
	private ImageView color_close_btn;
	
	@ViewInject(id = R.id.picker)
	private ColorPicker colorPicker;
	@ViewInject(id = R.id.opacitybar)
	private OpacityBar mOpacityBar;
	@ViewInject(id = R.id.svbar)
	private SVBar mSVBar;
	/**
	 * Color to return; it starts as the wheel's initial color and follows each change.
	 */
	private int currentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color_selector);
		init();
	}
	
	public void init() {
		color_selector_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("color", currentColor);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// A zero extra is treated as no color given, so passing 0 (fully transparent black) leaves
		// the wheel at its own default.
		if(getIntent().getIntExtra("color", 0) != 0){
			colorPicker.setOldCenterColor(getIntent().getIntExtra("color", 0));
			colorPicker.setColor(colorPicker.getOldCenterColor());
		}
		currentColor = colorPicker.getColor();
		colorPicker.addOpacityBar(mOpacityBar);
		colorPicker.addSVBar(mSVBar);
		colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				currentColor = color;
			}
		});
		color_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
}
