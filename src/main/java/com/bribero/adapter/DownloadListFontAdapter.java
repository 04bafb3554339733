/*
 * Feeds a RecyclerView with downloadable fonts. Each Font row shows its name in its own typeface,
 * a formatted download count and the support text, and opens the font's detail view on tap.
 * Entries that are not a Font become ad slots: they use the native ad layout and load an AdMob
 * native ad once, if the ad manager allows that location. The view type from getItemViewType
 * decides which holder onCreateViewHolder builds and which branch onBindViewHolder takes.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.ad.AdManager;
import com.bribero.ad.admob.ADMOBInfoView;
import com.bribero.bean.Font;
import com.bribero.enums.AdLocation;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;
import com.bribero.util.NumberUtil;

import java.util.List;

public class DownloadListFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	  static final int TYPE_DATA = 0;  
	  static final int TYPE_AD = 1;  
	
	private List<Font> list;	
	
	private Context context;
	
	private FileUtils fileUtils;
	
	private ADMOBInfoView admobInfoView;
	
	public DownloadListFontAdapter(List<Font> list, Context context) {
		this.list = list;
		this.context = context;
		this.fileUtils = new FileUtils((Activity)context);
		this.admobInfoView = new ADMOBInfoView((Activity)context);
	}		
	@Override
	public int getItemCount() {
		return list!=null?list.size():0;
	}

	@Override
	public int getItemViewType(int position) {
		// A non-null Font gives TYPE_DATA, and a null entry gives position+1. For example, a null
		// at index 3 gives type 4, and onCreateViewHolder builds an AdViewHolder for any type
		// other than TYPE_DATA.
		return list.get(position) instanceof Font?TYPE_DATA:(position+1); 
	}
	 
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if(viewHolder instanceof CustomViewHolder){
			final CustomViewHolder holder = (CustomViewHolder)viewHolder;
			final Font font = list.get(position);		
			
			FontUtil.setIconTTF(font, holder.item_list_fontname);			
			holder.item_list_fontname.setText(font.getName());//字体名			
			holder.item_list_download.setText(NumberUtil.getReadNum(font.getDowncount()));//下载量
			holder.item_list_sport.setText("支持："+font.getSupport());				
			
			holder.item_list_layout.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View view) {
					//字体详情
					FontUtil.toView((Activity)context, font, holder.item_list_layout);
				}
			});
		}else{
			AdViewHolder holder = (AdViewHolder)viewHolder;
			// A recycled ad holder that already has child views keeps its loaded ad, so scrolling
			// back does not request a new one.
			if(holder.item_naitve_ad_layout.getChildCount()>0){				
				return;
			}	
			// A new ADMOBInfoView is created for each load. The ad is requested only when
			// AdManager.isShow allows the native ad location.
			if (AdManager.isShow((Activity)context, AdLocation.AD_ADMOB_XXL)) {
				new ADMOBInfoView((Activity)context).loadAd(holder.item_naitve_ad_layout);
			}
		}		
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(viewType == TYPE_DATA){
			return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_download_list, parent,false));
		}else{			
			return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad_layout, parent,false));	
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they stay valid only while the list order does not change.
		return position;
	}
	
	class CustomViewHolder extends RecyclerView.ViewHolder{
		TextView item_list_fontname;
		TextView item_list_download;		
		TextView item_list_sport;
		
		LinearLayout item_list_layout;
		public CustomViewHolder(View view) {
			super(view);		
			item_list_fontname = view.findViewById(R.id.item_list_fontname);
			item_list_download = view.findViewById(R.id.item_list_download);
			item_list_sport = view.findViewById(R.id.item_list_sport);
			
			item_list_layout = view.findViewById(R.id.item_list_layout);
		}		
	}

	class AdViewHolder extends RecyclerView.ViewHolder{
		ViewGroup item_naitve_ad_layout;
		
		public AdViewHolder(View view) {
			super(view);		
			item_naitve_ad_layout = view.findViewById(R.id.item_naitve_ad_layout);
		}		
	}
}
