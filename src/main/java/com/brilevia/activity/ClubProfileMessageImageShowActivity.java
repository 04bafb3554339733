/*
 * Shows a swipeable, full-screen gallery of club message images. Each page is a zoomable view that
 * is filled once Glide has downloaded the file. Image URLs come from intent extras: "imageList",
 * plus an optional single "image" added at its end. A parallel "contentList" supplies the caption
 * and message id for the page being dragged. The shared fields url and mid follow the current
 * page, so download, share and a tap on the caption act on whatever page is showing. Download and
 * share both pass through the base class permission check, with clickType remembering which one
 * asked.
 */
package com.brilevia.activity;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brilevia.bean.ClubMessage;
import com.brilevia.bean.ClubMessageImage;
import com.brilevia.plugin.MyViewPager;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseFragmentActivity;
import com.bribero.util.EventUtil;
import com.bribero.util.ImageUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.ShareUtil;
import com.bribero.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClubProfileMessageImageShowActivity extends BaseFragmentActivity {

	@ViewInject(id = R.id.club_profile_image_show_pager)
	private MyViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private List<String> imageList;
	private List<String> contentList;
	private List<ClubMessageImage> list;
	private ImagePagerAdapter imagePagerAdapter;
	private ClubMessage message;
	
	/**
	 * Address that download and share act on: first set from the first image, then from the start
	 * index, then from each selected page.
	 */
	private String url;
	@ViewInject(click="closeClick",id = R.id.club_profile_image_close)
	private ImageView club_profile_image_close;
	
	@ViewInject(click="shareClick",id = R.id.club_profile_image_show_share)
	private ImageView image_show_share;
	@ViewInject(click="downloadClick",id = R.id.club_profile_image_show_download)
	private ImageView image_show_download;
	
	@ViewInject(click="contentClick",id = R.id.club_profile_message_content)
	private TextView club_profile_message_content;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		fullWindow();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_image_show);
		// Runs after setContentView so the annotated fields can be bound to views of that layout;
		// init needs mViewPager bound.
		FinalActivity.initInjectedView(this);
		init();
	}
	
	/**
	 * Message id parsed from the caption of the page being scrolled; contentClick opens that
	 * message. It stays 0 until onPageScrolled sets it.
	 */
	private long mid;
	public void init() {
		imageList=new ArrayList<String>();
		if(getIntent().getStringArrayListExtra("imageList")!=null) {
			// When the extra exists, the intent's list replaces the empty one, so a single "image"
			// goes at its end: two listed images plus one single image give three pages, the
			// single one last.
			imageList=getIntent().getStringArrayListExtra("imageList");
		}
		if(StringUtil.isNotEmpty(getIntent().getStringExtra("image"))) {
			imageList.add(getIntent().getStringExtra("image"));
		}
		
		if(getIntent().getStringArrayListExtra("contentList")!=null) {
			contentList=getIntent().getStringArrayListExtra("contentList");
		}
		
		// With neither extra, the list is empty and url stays null.
		if(!imageList.isEmpty()) {
			url=imageList.get(0);
		}
		
		// The hook appends to the very lists the adapter holds and then notifies it, so the page
		// count grows without a new adapter. imagePagerAdapter is assigned just below; the hook
		// reads it only when it fires.
		EventUtil.getInstance().setClubMessageImageReLoadEvent(new EventUtil.ClubMessageImageReLoadEvent() {
			
			@Override
			public void reload(ArrayList<String> images, ArrayList<String> contents) {
				imageList.addAll(images);
				contentList.addAll(contents);
				imagePagerAdapter.notifyDataSetChanged();
			}
		});
		
		imagePagerAdapter=new ImagePagerAdapter(currActivity, imageList);
		mViewPager.setAdapter(imagePagerAdapter);
		// This jump happens before the listener below is attached, so it reaches no listener. url
		// is therefore set from the current item right after it.
		mViewPager.setCurrentItem(getIntent().getIntExtra("index", 0));	
		if(!imageList.isEmpty()) {
			url=imageList.get(mViewPager.getCurrentItem());
		}
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Any registered change listener hears the new position before url moves to that
				// page.
				if(EventUtil.getInstance().clubMessageImageChangeEvent!=null) {
					EventUtil.getInstance().clubMessageImageChangeEvent.change(position);
				}
				url=imageList.get(position);
			}
			
			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				// each content entry is "<message id>-<text>"
				String[] contents=contentList.get(position).split("-", 2);
				// Runs on every scroll frame, so mid and the caption follow the page being
				// dragged. The split is on the first dash only: "42-hi" gives mid 42 and "hi", and
				// "42-a-b" gives "a-b".
				mid=NumberUtil.getLongValue(contents[0]);
				// A content entry with no dash still sets mid from the whole string, but leaves
				// the caption as it was.
				if(contents!=null && contents.length>1) {
					StringUtil.getExpressionString(currActivity, contents[1],club_profile_message_content);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	
	/**
	 * Builds one zoomable view per URL in the list it was given. Pages are plain views, not
	 * fragments.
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
			// A new view is made for each page and added to the container at once; it stays blank
			// until its download completes.
			final SubsamplingScaleImageView photoView = new SubsamplingScaleImageView(container.getContext());
			// Fetches the image as a file rather than a decoded bitmap, so the scale view can
			// decode it from its path.
			Glide.with(container.getContext()).download(imageUrl).into(new SimpleTarget<File>(){
         		@Override
         		public void onLoadFailed(@Nullable Drawable errorDrawable) {
         			super.onLoadFailed(errorDrawable);
         		}
				@Override
				public void onResourceReady(@NonNull File resource,
						@Nullable Transition<? super File> transition) {
					// One scale serves as both the starting zoom and the minimum zoom, so the
					// image cannot be zoomed out beyond its first fit. The view starts centred on
					// source point (0, 0), with orientation 0.
					float scale =ImageUtil.getImageScale(container.getContext(),resource.getAbsolutePath());
					photoView.setImage(ImageSource.uri(resource.getAbsolutePath()),new ImageViewState(scale, new PointF(0, 0), 0));
					// The custom minimum scale type is what lets the setMinScale value below take
					// effect.
					photoView.setMinimumScaleType( SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
					photoView.setMinScale(scale);
				}
			});
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem returned, which isViewFromObject matches
			// by identity.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	@Override
	public void finish() {
	    super.finish();
	    // Called after super.finish so that closing plays the given exit animation with no enter
	    // animation.
	    overridePendingTransition(0, R.anim.close_imageshow_out);
	}
	
	/**
	 * 1 means download and 2 means share; permissionSuccess treats any value other than 1 as
	 * share.
	 */
	private int clickType;
	public void downloadClick(View view) {
		clickType=1;
		permission(R.string.permission_download_alert);
	}
	
	private void download() {
		ImageUtil.download(currActivity, url);
	}
	
	public void closeClick(View view) {
		finish();
	}
	
	public void contentClick(View view) {
		Bundle bundle=new Bundle();
		bundle.putLong("mid", mid);
		forward(ClubMessageViewActivity.class, bundle);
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
		// Called by the base class once the requested permission is granted; it runs the action
		// that the last button press recorded.
		if(clickType==1) {
			download();
		}else {
			share();
		}
	}
}
