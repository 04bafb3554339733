/*
 * Parses stroke paths from JSON, draws them all in grey, and turns them black one at a time from a
 * self-reposting runnable. writeFont restarts the run, writeDefault stops it and greys every
 * stroke, and WriteEvent fires once the run passes the last stroke.
 */
package com.bribero.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.PathParser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a character's strokes in light grey and animates them in black one by one.
 * The data is {"strokes":["svg path", ...]} on a 1024 grid whose y axis points up from 900.
 */
public class StrokeOrderView extends View {
	private final List<Path> strokes = new ArrayList<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	private int written;
	private WriteEvent event;

	public interface WriteEvent {
		void end();
	}

	private final Runnable nextStroke = new Runnable() {
		@Override
		public void run() {
			// With 3 strokes, runs 500ms apart set written to 1, 2 and 3. The fourth run finds 4 >
			// 3, resets to 0 and calls end, so the full character stays black for one step.
			written++;
			if (written > strokes.size()) {
				written = 0;
				if (event != null) {
					event.end();
				}
			} else {
				postDelayed(this, 500);
			}
			invalidate();
		}
	};

	public StrokeOrderView(Context context) {
		super(context);
	}

	public StrokeOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStrokesBySvg(String json) {
		strokes.clear();
		if (json != null) {
			JSONArray array = JSON.parseObject(json).getJSONArray("strokes");
			for (int i = 0; i < array.size(); i++) {
				strokes.add(PathParser.createPathFromPathData(array.getString(i)));
			}
		}
		invalidate();
	}

	public void setEvent(WriteEvent event) {
		this.event = event;
	}

	public void writeDefault() {
		// Removing pending callbacks keeps a second writeFont from running two chains at once.
		removeCallbacks(nextStroke);
		written = 0;
		invalidate();
	}

	public void writeFont() {
		writeDefault();
		post(nextStroke);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Flips y and shifts it so that data y 900 lands on the top edge: at height 1024, y 900
		// maps to 0 and y -124 maps to 1024.
		matrix.setScale(getWidth() / 1024f, -getHeight() / 1024f);
		matrix.postTranslate(0, getHeight() * 900 / 1024f);
		canvas.save();
		canvas.concat(matrix);
		for (int i = 0; i < strokes.size(); i++) {
			paint.setColor(i < written ? Color.BLACK : Color.parseColor("#dddddd"));
			canvas.drawPath(strokes.get(i), paint);
		}
		canvas.restore();
	}
}
