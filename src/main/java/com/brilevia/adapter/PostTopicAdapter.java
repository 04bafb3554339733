/*
 * Shows the topics already chosen for a post, one row per ClubTopic, each with its name and a
 * delete icon. Both the row tap and the delete tap are forwarded to
 * EventUtil.getInstance().postTopicEvent. The row tap passes the position and name, and the delete
 * tap passes only the position. Removing items and refreshing the list is left to that listener.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.bean.ClubTopic;
import com.bribero.activity.R;
import com.bribero.util.EventUtil;

import java.util.List;

public class PostTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
   
   private Activity context;
   
   private List<ClubTopic> list;
   
   public PostTopicAdapter(List list,Activity context){
       this.list=list;
       this.context=context;
   }
   
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
       CustomViewHolder customViewHolder=(CustomViewHolder)holder;
       // Declared final so the click listener below can read the topic's name when tapped.
       final ClubTopic topic=list.get(position);
       customViewHolder.item_post_topic_name.setText(topic.getName());
       customViewHolder.item_post_topic_layout.setOnClickListener(new android.view.View.OnClickListener() {
           @Override
            public void onClick(View v) {
                // The index passed is the position this row had when it was bound; it changes only
                // when the row is bound again.
                EventUtil.getInstance().postTopicEvent.click(position,topic.getName());
            }
        });
        customViewHolder.item_post_topic_delete.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is sent; the handler decides which item to drop and must notify
                // this adapter itself.
                EventUtil.getInstance().postTopicEvent.remove(position);
            }
        });
   }
   
      @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
       return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_topic,parent,false));
    }

   @Override
   public int getItemCount(){
       // A null list reports zero rows.
       return list!=null ? list.size() : 0;
   }

  class CustomViewHolder extends RecyclerView.ViewHolder{    
       TextView item_post_topic_name;
       
       LinearLayout item_post_topic_layout;
       
       ImageView item_post_topic_delete;
       
       public CustomViewHolder(View view){
           super(view);
           this.item_post_topic_name=(TextView)view.findViewById(R.id.item_post_topic_name);
           this.item_post_topic_layout=(LinearLayout)view.findViewById(R.id.item_post_topic_layout);
           this.item_post_topic_delete=(ImageView)view.findViewById(R.id.item_post_topic_delete);
       }

   }

}
