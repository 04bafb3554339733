/*
 * Lists topic strings of the form name-id-state as rows. Each row shows a name and an icon chosen
 * by the state. A tap opens ClubTopicMessageListActivity with the name and id as extras. Fields
 * are taken by position after splitting on hyphens, so missing trailing fields fall back to id 0
 * and the plain icon.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubTopicMessageListActivity;
import com.bribero.activity.R;
import com.bribero.enums.CommonState;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.List;

public class MessageItemTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
   
   private Activity context;
   
   /**
    * Elements are read as String, so the raw list passed to the constructor must hold only
    * strings.
    */
   private List<String> list;
   
   public MessageItemTopicAdapter(List list,Activity context){
       this.list=list;
       this.context=context;
   }
   
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
       CustomViewHolder customViewHolder=(CustomViewHolder)holder;
       String str=list.get(position);
       // An empty string returns before the name, icon or click listener is set for this row.
       if(StringUtil.isEmpty(str))return;
       // Item format: name-id-recommendState
       final String values[]=str.split("-");
       // Splitting again gives the same first field as values[0], so the label and the name extra
       // always match.
       customViewHolder.item_main_item_topic_name.setText(str.split("-")[0]);
       customViewHolder.item_main_item_topic_layout.setOnClickListener(new android.view.View.OnClickListener() {
           @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // The extra uses the first field as split, so it carries exactly the text shown in
                // the row.
                intent.putExtra("name",values[0]);
                // Without an id field the list is opened with id 0. For example, "Art-12" opens
                // topic Art with id 12 and shows the plain icon.
                intent.putExtra("id",values.length>1 ? NumberUtil.getLongValue(values[1]) : 0L);
                intent.setClass(context,ClubTopicMessageListActivity.class);
                context.startActivity(intent);
            }
        });
        // With fewer than three fields the plain icon is shown. Otherwise the
        // recommended icon appears only when the state equals CommonState.SUCCESS.state.
        if(values.length>2){
            // The state is parsed with NumberUtil.getIntValue and compared as an int, so
            // "Art-12-1" shows the recommended icon only if CommonState.SUCCESS.state is 1.
            if(CommonState.SUCCESS.state==NumberUtil.getIntValue(values[2])){
                customViewHolder.item_main_item_topic_icon.setImageResource(R.drawable.ic_topic_recomment);
            }else{
                customViewHolder.item_main_item_topic_icon.setImageResource(R.drawable.ic_topic);
            }
        }else{
            customViewHolder.item_main_item_topic_icon.setImageResource(R.drawable.ic_topic);
        }
   }
   
      @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
       return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_message_topic,parent,false));
    }

   @Override
   public int getItemCount(){
       // A null list reports zero rows.
       return list!=null ? list.size() : 0;
   }

  class CustomViewHolder extends RecyclerView.ViewHolder{    
       TextView item_main_item_topic_name;
       
       ImageView item_main_item_topic_icon;
       
       LinearLayout item_main_item_topic_layout;
       
       public CustomViewHolder(View view){
           super(view);
           this.item_main_item_topic_name=(TextView)view.findViewById(R.id.item_main_item_topic_name);
           this.item_main_item_topic_icon=(ImageView)view.findViewById(R.id.item_main_item_topic_icon);
           this.item_main_item_topic_layout=(LinearLayout)view.findViewById(R.id.item_main_item_topic_layout);
       }
   }
}
