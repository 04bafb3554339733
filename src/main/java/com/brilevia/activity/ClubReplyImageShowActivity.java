/*
 * Shows a full-screen, swipeable gallery of a club reply's images. Over the gallery it draws the
 * reply author's avatar, border, nickname, like count and reply count, plus a like button. Images
 * come from the "imageList" extra and an optional single "image", and the reply comes from the
 * "reply" extra. The circle indicator is hidden, and neither wired nor given a page listener,
 * unless there is more than one image. url follows the selected page for download and share, which
 * pass through the permission check, with clickType recording which action asked.
 */
package com.brilevia.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brilevia.bean.ClubReply;
import com.brilevia.plugin.MyViewPager;
import com.brilevia.util.MenuUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.plugin.ScaleCircleNavigator;
import com.bribero.util.EventUtil;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.ImageUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.ShareUtil;
import com.bribero.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClubReplyImageShowActivity extends BaseFragmentActivity {

	@ViewInject(id = R.id.image_show_pager)
	private MyViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private List<String> imageList;
	private String url;
	@ViewInject(click="shareClick",id = R.id.image_show_share)
	private ImageView image_show_share;
	@ViewInject(click="downloadClick",id = R.id.image_show_download)
	private ImageView image_show_download;
	
	@ViewInject(click="goodClick",id = R.id.club_image_good_layout)
	private LinearLayout club_image_good_layout;
	@ViewInject(id = R.id.club_image_headicon)
	private ImageView club_image_headicon;//头像
	@ViewInject(id = R.id.club_image_icon_border)
	private ImageView club_image_icon_border;//头像框
	@ViewInject(id = R.id.club_image_nikename)
	private TextView club_image_nikename;//昵称
	@ViewInject(id = R.id.club_image_good_num)
	private TextView club_image_good_num;//点赞数
	@ViewInject(id = R.id.club_image_good_icon)
	private ImageView club_image_good_icon;//点赞标识
	
	@ViewInject(id = R.id.club_image_reply_num)
	private TextView club_image_reply_num;//回复数
	private ClubReply reply;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		fullWindow();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show);
		FinalActivity.initInjectedView(this);
		init();
	}
	
	public void init() {
		imageList=new ArrayList<String>();
		if(getIntent().getStringArrayListExtra("imageList")!=null) {
			imageList=getIntent().getStringArrayListExtra("imageList");
		}
		
		if(StringUtil.isNotEmpty(getIntent().getStringExtra("image"))) {
			imageList.add(getIntent().getStringExtra("image"));
			// A single "image" hides the indicator even when the list extra already held images.
			mIndicator.setVisibility(View.INVISIBLE);
		}
		
		// Hides the indicator for zero or one image; with two or more it is set up further down.
		if(imageList.size()<=1) {
			mIndicator.setVisibility(View.INVISIBLE);
		}
		
		if(!imageList.isEmpty()) {
			url=imageList.get(0);
		}
		
		// Without a "reply" extra the header views keep their layout defaults.
		if(getIntent().getSerializableExtra("reply")!=null) {
			reply=(ClubReply)getIntent().getSerializableExtra("reply");
			ImageShowUtil.getInstance().showBellIcon(this, club_image_headicon,reply.getIcon());
			ImageShowUtil.getInstance().showBorder(currActivity, club_image_icon_border,reply.getBorderUrl());
			club_image_nikename.setText(reply.getNikename());
			club_image_good_num.setText(StringUtil.getValue(Integer.valueOf(reply.getGood())));
			club_image_reply_num.setText(StringUtil.getValue(Integer.valueOf(reply.getChat())));
			// When the current user has already liked the reply, the icon and count switch to the
			// selected style. Otherwise they keep the layout look.
			if(reply.isCheckGood()) {
				club_image_good_icon.setImageResource(R.drawable.ic_com_good_);
				club_image_good_num.setTextColor(getResources().getColor(R.color.main_item_selected_color));
			}
		}
		
		// The adapter is not kept in a field, so it is never notified of later list changes.
		mViewPager.setAdapter(new ImagePagerAdapter(currActivity, imageList));
		// With one image no page listener is attached, so url keeps the first image set above.
		if(imageList.size()>1) {
			ScaleCircleNavigator circleNavigator = new ScaleCircleNavigator(this);
	        circleNavigator.setCircleCount(imageList.size());
	        circleNavigator.setNormalCircleColor(Color.LTGRAY);
	        circleNavigator.setSelectedCircleColor(getResources().getColor(R.color.message_toolbar_selector_color));
	        // Tapping a circle only moves the pager; the pager listener below then moves the
	        // indicator and updates url.
	        circleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
	            @Override
	            public void onClick(int index) {
	                mViewPager.setCurrentItem(index);
	            }
	        });
	        mIndicator.setNavigator(circleNavigator);
			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					mIndicator.onPageSelected(position);// 页面切换的时候才执行.
					url=imageList.get(position);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					mIndicator.onPageScrolled(position,  positionOffset, positionOffsetPixels);
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					mIndicator.onPageScrollStateChanged(state);
				}
			});
			
		}
		
		// The listener is already attached at this point, so a start index other than 0 reaches
		// onPageSelected, which moves the indicator and sets url. Index 0 is the current item
		// already and fires nothing, leaving url at the first image.
		mViewPager.setCurrentItem(getIntent().getIntExtra("index", 0));	
	}


	/**
	 * Guests are sent to login and nothing else happens. Otherwise MenuUtil is handed the icon and
	 * count views and the reply, and on success the new like state is stored on the reply and
	 * broadcast through EventUtil.
	 */
	public void goodClick(View view) {
		if(LoginUtil.isNotLogin(this)) {
			forward(LoginActivity.class);
			return ;
		}
		
		MenuUtil.goodReply(this, club_image_good_icon, club_image_good_num, reply, R.drawable.ic_com_good_white,cj.mobile.R.color.white, new MenuUtil.GoodListener() {
			@Override
			public void success(boolean check) {
				reply.setCheckGood(check);
				EventUtil.getInstance().replyItemAdapterEventClick(reply,this.hashCode());
			}
		});
		
	}
	
	/**
	 * Builds one zoomable page per URL. Each view is added to the container at once and filled
	 * when Glide's download finishes.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		private List<String> list;
		private Activity activity;

		public ImagePagerAdapter(Activity activity, List<String> list) {
			this.list = list;
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View instantiateItem(final ViewGroup container, int position) {
			final String imageUrl = list.get(position);
			final SubsamplingScaleImageView photoView = new SubsamplingScaleImageView(container.getContext());
			Glide.with(container.getContext()).download(imageUrl).into(new SimpleTarget<File>(){
         		@Override
         		public void onLoadFailed(@Nullable Drawable errorDrawable) {
         			super.onLoadFailed(errorDrawable);
         		}
				@Override
				public void onResourceReady(@NonNull File resource,
						@Nullable Transition<? super File> transition) {
					// The scale from ImageUtil is both the starting and minimum zoom, centred on
					// source point (0, 0), so the image cannot be zoomed out beyond its first fit.
					float scale =ImageUtil.getImageScale(container.getContext(),resource.getAbsolutePath());
					photoView.setImage(ImageSource.uri(resource.getAbsolutePath()),new ImageViewState(scale, new PointF(0, 0), 0));
					// The custom minimum scale type lets the setMinScale value take effect.
					photoView.setMinimumScaleType( SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
					photoView.setMinScale(scale);
				}
			});
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view instantiateItem returned, matching isViewFromObject's identity
			// check.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/**
	 * Declared here but bound by the injection in onCreate, before init reads it.
	 */
	@ViewInject(id = R.id.image_show_indicator)
	private MagicIndicator mIndicator;
	
	@Override
	public void finish() {
	    super.finish();
	    // Runs after super.finish so closing plays the given exit animation with no enter
	    // animation.
	    overridePendingTransition(0, R.anim.close_imageshow_out);
	}
	
	/**
	 * 1 means download and 2 means share; any other value falls to share in permissionSuccess.
	 */
	private int clickType;
	public void downloadClick(View view) {
		clickType=1;
		permission(R.string.permission_download_alert);
	}
	
	private void download() {
		ImageUtil.download(currActivity, url);
	}
	
	public void shareClick(View view) {
		clickType=2;
		permission(R.string.permission_download_alert);
	}

	private void share() {
		ShareUtil.shareImage(currActivity, url);
	}
	
	
	@Override
	protected void permissionSuccess(String message) {
		// Called by the base class once permission is granted; it runs the action the last button
		// press recorded.
		if(clickType==1) {
			download();
		}else {
			share();
		}
	}
}
