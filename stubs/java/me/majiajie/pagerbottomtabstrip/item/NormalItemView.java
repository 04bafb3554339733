// Stand-in for PagerBottomTabStrip (not served): a tab with an icon (id R.id.icon) above its title.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribero.activity.R;

public class NormalItemView extends BaseTabItem {
	private final ImageView icon;
	private final TextView title;
	private Drawable defaultDrawable;
	private Drawable checkedDrawable;
	private int defaultColor = 0xff56abe4;
	private int checkedColor = 0xff56abe4;
	private boolean checked;

	public NormalItemView(Context context) {
		super(context);
		float dp = getResources().getDisplayMetrics().density;
		icon = new ImageView(context);
		icon.setId(R.id.icon);
		LayoutParams iconLp = new LayoutParams((int) (24 * dp), (int) (24 * dp), Gravity.CENTER_HORIZONTAL);
		iconLp.topMargin = (int) (6 * dp);
		addView(icon, iconLp);
		title = new TextView(context);
		title.setTextSize(12);
		LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		titleLp.bottomMargin = (int) (3 * dp);
		addView(title, titleLp);
	}

	public void initialize(int drawableRes, int checkedDrawableRes, String title) {
		defaultDrawable = getContext().getDrawable(drawableRes);
		checkedDrawable = getContext().getDrawable(checkedDrawableRes);
		this.title.setText(title);
		setChecked(checked);
	}

	public void setTextDefaultColor(int color) {
		defaultColor = color;
		setChecked(checked);
	}

	public void setTextCheckedColor(int color) {
		checkedColor = color;
		setChecked(checked);
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		icon.setImageDrawable(checked ? checkedDrawable : defaultDrawable);
		title.setTextColor(checked ? checkedColor : defaultColor);
	}

	@Override
	public void setTitle(String title) {
		this.title.setText(title);
	}

	@Override
	public void setSelectedDrawable(Drawable drawable) {
		checkedDrawable = drawable;
		setChecked(checked);
	}
}
