// Stand-in for CalendarView (com.haibin, not served): a month grid with marked days; tap selects a day, a sideways swipe turns the month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	private final java.util.Calendar today = java.util.Calendar.getInstance();
	private final Map<String, Calendar> schemes = new HashMap<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int year;
	private int month;
	private Calendar selected;
	private OnMonthChangeListener monthListener;
	private OnCalendarSelectListener selectListener;
	private float downX;
	private float downY;

	public interface OnMonthChangeListener {
		void onMonthChange(int year, int month);
	}

	public interface OnCalendarSelectListener {
		void onCalendarOutOfRange(Calendar calendar);

		void onCalendarSelect(Calendar calendar, boolean isClick);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		year = getCurYear();
		month = getCurMonth();
		selected = day(year, month, getCurDay());
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public int getCurYear() {
		return today.get(java.util.Calendar.YEAR);
	}

	public int getCurMonth() {
		return today.get(java.util.Calendar.MONTH) + 1;
	}

	public int getCurDay() {
		return today.get(java.util.Calendar.DATE);
	}

	/** Today until the user taps another day. */
	public Calendar getSelectedCalendar() {
		return selected;
	}

	public void setOnMonthChangeListener(OnMonthChangeListener listener) {
		monthListener = listener;
	}

	public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
		selectListener = listener;
	}

	/** Replaces the marked days; keys are the days' toString(). */
	public void setSchemeDate(Map<String, Calendar> map) {
		schemes.clear();
		addSchemeDate(map);
	}

	public void addSchemeDate(Map<String, Calendar> map) {
		schemes.putAll(map);
		invalidate();
	}

	private static Calendar day(int year, int month, int day) {
		Calendar c = new Calendar();
		c.setYear(year);
		c.setMonth(month);
		c.setDay(day);
		return c;
	}

	/** Column offset of the 1st (Sunday first) and the number of days of the shown month. */
	private int[] monthShape() {
		GregorianCalendar first = new GregorianCalendar(year, month - 1, 1);
		return new int[]{first.get(java.util.Calendar.DAY_OF_WEEK) - 1, first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)};
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		boolean exact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
		setMeasuredDimension(width, exact ? MeasureSpec.getSize(heightMeasureSpec) : width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cw = getWidth() / 7f;
		float ch = getHeight() / 7f;
		float text = Math.min(cw, ch) / 3;
		paint.setTextSize(text);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cw * (i + 0.5f), ch * 0.5f + text / 3, paint);
		}
		int[] shape = monthShape();
		for (int d = 1; d <= shape[1]; d++) {
			int cell = shape[0] + d - 1;
			float cx = cw * (cell % 7 + 0.5f);
			float cy = ch * (cell / 7 + 1.5f);
			Calendar mark = schemes.get(day(year, month, d).toString());
			paint.setStyle(Paint.Style.FILL);
			if (mark != null) {
				paint.setColor(mark.getSchemeColor());
				canvas.drawCircle(cx, cy, Math.min(cw, ch) * 0.45f, paint);
			}
			paint.setColor(mark != null ? Color.WHITE : Color.BLACK);
			paint.setTextSize(text);
			canvas.drawText(String.valueOf(d), cx, cy, paint);
			if (mark != null && mark.getScheme() != null) {
				paint.setTextSize(text * 0.7f);
				canvas.drawText(mark.getScheme(), cx, cy + text, paint);
			}
			if (selected.getYear() == year && selected.getMonth() == month && selected.getDay() == d) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.GRAY);
				canvas.drawCircle(cx, cy, Math.min(cw, ch) * 0.45f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			downY = e.getY();
		} else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = e.getX() - downX;
			if (Math.abs(dx) > getWidth() / 5f) {
				turnMonth(dx < 0 ? 1 : -1);
			} else {
				tap(downX, downY);
			}
		}
		return true;
	}

	/**
	 * A month turn here only reports the new month and keeps the selected day, while the library
	 * also selects a day of that month and reports it with isClick false.
	 */
	private void turnMonth(int step) {
		month += step;
		if (month > 12 || month < 1) {
			year += step;
			month = month > 12 ? 1 : 12;
		}
		invalidate();
		if (monthListener != null) {
			monthListener.onMonthChange(year, month);
		}
	}

	private void tap(float x, float y) {
		int row = (int) (y / (getHeight() / 7f)) - 1;
		int d = row * 7 + (int) (x / (getWidth() / 7f)) - monthShape()[0] + 1;
		// Taps on empty cells do nothing here, while the library fills those cells with days of
		// the neighbouring months and selects one when it is tapped.
		if (row >= 0 && d >= 1 && d <= monthShape()[1]) {
			selected = day(year, month, d);
			invalidate();
			if (selectListener != null) {
				selectListener.onCalendarSelect(selected, true);
			}
		}
	}
}
