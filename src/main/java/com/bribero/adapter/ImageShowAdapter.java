/*
 * Shows ImageShow entries mixed with ad slots in a RecyclerView, working from a raw list of
 * objects. ImageShow entries get the image row; any other entry gets a per-position view type and
 * an ad row that AdInfoViewBiddingUtil fills. Image rows show a title and a thumbnail. Tapping the
 * thumbnail opens ImageShowViewActivity with the entry's id. When enabled at construction, a
 * delete button forwards the entry and its position to the caller's DeleteEvent.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.activity.imageshow.ImageShowViewActivity;
import com.bribero.ad.AdInfoViewBiddingUtil;
import com.bribero.bean.ImageShow;
import com.bribero.enums.AdLocation;
import com.bribero.util.ImageShowUtil;

import java.util.List;

public class ImageShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int width;
    private Activity context;
    static final int TYPE_DATA = 0;//数据
    static final int TYPE_AD = 1;//广告
    /**
     * Holds ImageShow entries and ad placeholders side by side; the element class alone decides
     * the row kind.
     */
    private List<Object> list;
    private boolean showDelete=false;
    private DeleteEvent deleteEvent;
    //构造方法，参数是数据源
    public ImageShowAdapter(Activity context,List list) {
        // The short constructor turns the delete button off and sets no callback.
        this(context,list,false,null);
    }

    public ImageShowAdapter(Activity context,List list,boolean showDelete,DeleteEvent deleteEvent) {
        this.list = list;
        this.context=context;
        this.showDelete=showDelete;
        this.deleteEvent=deleteEvent;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    //必须重写的方法，创建View，相当于listview中getview()中创建convertView
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == TYPE_DATA){
            holder = new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imageshow_image,parent,false));
        }else{
            holder = new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad_layout,parent,false));
        }
        return holder;
    }
    //视图类型
    @Override
    public int getItemViewType(int position) {
        if(list.get(position) instanceof ImageShow){
            return TYPE_DATA;
        }
        // A non-ImageShow entry at position 3 gets type 4; onCreateViewHolder maps every type
        // except TYPE_DATA to an ad holder, so ad holders are reused only for the same position.
        return position+1;
    }
    //绑定数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof CustomViewHolder){
            CustomViewHolder viewHolder=(CustomViewHolder)holder;
            final ImageShow imageShow=(ImageShow)list.get(position);
            viewHolder.imageshow_item_title.setText(imageShow.getTitle());
            // showDelete is fixed at construction, so every image row either shows the button or
            // hides it.
            if(showDelete){
                viewHolder.imageshow_item_delete.setVisibility(View.VISIBLE);
                viewHolder.imageshow_item_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position this row was bound at, together with its entry.
                        delete(imageShow,position);
                    }
                });
            }else{
                // GONE hides the button and frees its space in the row.
                viewHolder.imageshow_item_delete.setVisibility(View.GONE);
            }
            // The thumbnail address is the entry's dir with "@!icon" appended, loaded with the
            // image_show_alpha animation.
            ImageShowUtil.getInstance().show(context, viewHolder.imageshow_item_image,imageShow.getDir()+"@!icon",R.anim.image_show_alpha);
            viewHolder.imageshow_item_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The id is sent as a String under "screenshotId".
                    intent.putExtra("screenshotId", String.valueOf(imageShow.getId()));
                    intent.setClass(context, ImageShowViewActivity.class);
                    context.startActivity(intent);
                }
            });
        }else{
            // Any holder that is not an image row is treated as an ad holder.
            AdViewHolder viewHolder=(AdViewHolder)holder;
            // The whole list and the position are passed along with the ad location, so the util
            // can work out which ad slot this is.
            AdInfoViewBiddingUtil.showAd(context,list, position, viewHolder.item_naitve_ad_layout, AdLocation.AD_ADMOB_IMAGESHOW_LIST_XXL);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list!=null? list.size():0;
    }

    /**
     * Only forwards the request; the adapter removes nothing itself. With no callback set, a tap
     * does nothing. The caller must update the list and notify the adapter.
     */
    public void delete(ImageShow imageShow,int position){
        if(deleteEvent!=null){
            deleteEvent.delete(imageShow,position);
        }
    }

    /**
     * Callback for delete taps, given the entry and the position it was bound at.
     */
    public interface DeleteEvent{
        void delete(ImageShow imageShow,int position);
    }

    //广告的item的viewholder
    class AdViewHolder extends RecyclerView.ViewHolder{
        ViewGroup item_naitve_ad_layout;
        public AdViewHolder(View view){
            super(view);
            item_naitve_ad_layout =(ViewGroup) view.findViewById(R.id.item_naitve_ad_layout);
        }
    }


    //非广告的默认的item的ViewHolder
    class CustomViewHolder extends RecyclerView.ViewHolder{
        ImageView imageshow_item_image;
        TextView imageshow_item_title;
        Button imageshow_item_delete;
        CardView imageshow_item_layout;
        public CustomViewHolder(View view){
            super(view);
            this.imageshow_item_image=(ImageView)view.findViewById(R.id.imageshow_item_image);
            this.imageshow_item_title=(TextView)view.findViewById(R.id.imageshow_item_title);
            this.imageshow_item_delete=(Button)view.findViewById(R.id.imageshow_item_delete);
            this.imageshow_item_layout=(CardView)view.findViewById(R.id.imageshow_item_layout);
        }
    }
}
