/*
 * Lists candidate ClubTopic entries with their name and remark, and a tap forwards the whole topic
 * to EventUtil.getInstance().postTopicAddEvent. Two optional markers are shown per row. A history
 * icon appears when tmpState is 1, and a recommended icon appears when recomment equals
 * CommonState.SUCCESS.state. Each marker is set to visible or gone on every bind, so reused rows
 * never keep the previous row's icons.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.bean.ClubTopic;
import com.bribero.activity.R;
import com.bribero.enums.CommonState;
import com.bribero.util.EventUtil;

import java.util.List;

public class PostTopicAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
   
   private Activity context;
   
   private List<ClubTopic> list;
   
   private Button currentBtn;
   
   public PostTopicAddAdapter(List<ClubTopic> list,Activity context){
       this.list=list;
       this.context=context;
   }
   
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
       CustomViewHolder customViewHolder=(CustomViewHolder)holder;
       // Declared final so the click listener can hand this exact object to the event handler.
       final ClubTopic topic=list.get(position);
       customViewHolder.item_post_topic_add_name.setText(topic.getName());
       customViewHolder.item_post_topic_add_remark.setText(topic.getRemark());
       customViewHolder.item_post_topic_add_layout.setOnClickListener(new android.view.View.OnClickListener() {
           @Override
            public void onClick(View v) {
                // The full ClubTopic is passed, so the handler gets the name, remark and flags
                // without looking the topic up again.
                EventUtil.getInstance().postTopicAddEvent.click(topic);
            }
        });
        
        // Only the value 1 shows the history icon; every other tmpState hides it.
        if(topic.getTmpState()==1){
            customViewHolder.item_post_topic_history_icon.setVisibility(View.VISIBLE);
        }else{
            // The gone state is set explicitly because holders are reused and might still show the
            // icon from an earlier row.
            customViewHolder.item_post_topic_history_icon.setVisibility(View.GONE);
        }
        // Compares recomment to the success state's int value; any other value, for example a
        // failed or unset state, hides the recommended icon.
        if(CommonState.SUCCESS.state==topic.getRecomment()){
            customViewHolder.item_post_topic_recomment.setVisibility(View.VISIBLE);
        }else{
            customViewHolder.item_post_topic_recomment.setVisibility(View.GONE);
        }
   }
   
      @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
       return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_topic_add,parent,false));
    }

   @Override
   public int getItemCount(){
       // A null list reports zero rows.
       return list!=null ? list.size() : 0;
   }

  class CustomViewHolder extends RecyclerView.ViewHolder{    
       TextView item_post_topic_add_name;
       
       TextView item_post_topic_add_remark;
       
       ImageView item_post_topic_history_icon;
       
       ImageView item_post_topic_recomment;
       
       LinearLayout item_post_topic_add_layout;
       
       public CustomViewHolder(View view){
           super(view);
           this.item_post_topic_add_name=(TextView)view.findViewById(R.id.item_post_topic_add_name);
           this.item_post_topic_add_remark=(TextView)view.findViewById(R.id.item_post_topic_add_remark);
           this.item_post_topic_add_layout=(LinearLayout)view.findViewById(R.id.item_post_topic_add_layout);
           this.item_post_topic_history_icon=(ImageView)view.findViewById(R.id.item_post_topic_history_icon);
           this.item_post_topic_recomment=(ImageView)view.findViewById(R.id.item_post_topic_recomment);
       }

   }

}
