/*
 * Renders reply strings, each split on "--" into content, cid, nickname and icon. The content goes
 * through StringUtil.getExpressionString into its TextView. The nickname and icon both open
 * ClubProfileActivity for the cid through toProfile, while a tap anywhere on the row opens
 * ClubMessageViewActivity for the adapter's single mid. Rows with fewer fields show less, and only
 * the icon is cleared when it is absent.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubMessageViewActivity;
import com.brilevia.activity.ClubProfileActivity;
import com.bribero.activity.R;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class MessageItemReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
   
   private Activity context;
   
   private List<String> list;
   
   /**
    * Message id shared by every row, since each row click opens the same message view.
    */
   private long mid;
   
   /**
    * Raw List; its elements are read as String in onBindViewHolder, so anything else fails there
    * with a ClassCastException.
    */
   public MessageItemReplyAdapter(List list,long mid,Activity context){
       this.list=list;
       this.context=context;
       this.mid=mid;
   }
   
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
       CustomViewHolder customViewHolder=(CustomViewHolder)holder;
       String str=list.get(position);
       // An empty string returns before any view or listener is set for this row.
       if(StringUtil.isEmpty(str))return;
       // Item format: content--cid--nickname--icon
       final String values[]=str.split("--");
       // For example, "hi--42--Ann--pic" gives four fields and a full row, while "hi--42" gives
       // two: a clickable empty nickname and no icon.
       int len=values.length;
       StringUtil.getExpressionString(context,StringUtil.getValue(values[0]),
                                     customViewHolder.item_main_kdingreply_content);
       // With a second field the cid is present, so the nickname can link to a profile even if the
       // nickname field itself is missing.
       if(len>1){
           customViewHolder.item_main_kdingreply_nikename.setText(len>2? StringUtil.getValue(values[2]): "");
           customViewHolder.item_main_kdingreply_nikename.setOnClickListener(new android.view.View.OnClickListener() {
      
                @Override
                public void onClick(View v) {
                    // Parses the cid on each click from the captured fields rather than once at
                    // bind time.
                    toProfile(NumberUtil.getLongValue(values[1]));
                }
            });
       }
       
       // The icon needs the fourth field; its click uses the same cid as the nickname.
       if(len>3){
           ImageShowUtil.getInstance().show(context,customViewHolder.item_main_kdingreply_icon,
                                            StringUtil.getValue(values[3]));
           customViewHolder.item_main_kdingreply_icon.setOnClickListener(new android.view.View.OnClickListener() {
            
                @Override
                public void onClick(View v) {
                    toProfile(NumberUtil.getLongValue(values[1]));
                }
            });
       }else{
           // Holders are reused, so the image and listener are cleared here to stop a row without
           // an icon from showing the previous row's picture.
           customViewHolder.item_main_kdingreply_icon.setImageDrawable(null);
           customViewHolder.item_main_kdingreply_icon.setOnClickListener(null);
       }
        // The row click ignores the item fields and always passes the adapter's mid.
        customViewHolder.item_main_item_kind_layout.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(context,ClubMessageViewActivity.class);
                intent.putExtra("mid",mid);
                context.startActivity(intent);
            }
        });
   }
   
   /**
    * Public, so callers outside the bind path can open the same profile screen for a given cid.
    */
   public void toProfile(long cid){
        Intent intent=new Intent();
        intent.putExtra("cid",cid);
        intent.setClass(context,ClubProfileActivity.class);
        context.startActivity(intent);
   }
   
      @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
       return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list_reply,parent,false));
    }

   @Override
   public int getItemCount(){
       // A null list reports zero rows instead of failing.
       return list!=null ? list.size() : 0;
   }

  class CustomViewHolder extends RecyclerView.ViewHolder{    
       TextView item_main_kdingreply_content;
       
       TextView item_main_kdingreply_nikename;
       
       ImageView item_main_kdingreply_icon;
       
       RelativeLayout item_main_item_kind_layout;
       
       public CustomViewHolder(View view){
           super(view);
           this.item_main_kdingreply_content=(TextView)view.findViewById(R.id.item_main_kdingreply_content);
           this.item_main_kdingreply_nikename=(TextView)view.findViewById(R.id.item_main_kdingreply_nikename);
           this.item_main_kdingreply_icon=(ImageView)view.findViewById(R.id.item_main_kdingreply_icon);
           this.item_main_item_kind_layout=(RelativeLayout)view.findViewById(R.id.item_main_item_kind_layout);
       }

   }

}
