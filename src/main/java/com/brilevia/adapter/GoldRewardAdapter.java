/*
 * Shows a list of Price entries as selectable tiles, each with a name, a gold amount and a tenth
 * of it. A click on a tile repaints the previously selected tile with the normal background,
 * highlights the clicked one and then hands its Price to the ClickEvent callback. The selection is
 * shared between onBindViewHolder and the click listener through two fields. selectedPrice
 * remembers the chosen object, so a rebind repaints the highlight. oldLayout remembers which view
 * currently carries the highlight, so the next click can reset it.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.Price;
import com.bribero.util.StringUtil;

import java.util.List;

public class GoldRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
  
   /**
    * Held as passed in and may be null; getItemCount then reports zero rows.
    */
   private List<Price> list;
   
   private Activity context;
   
   /**
    * May be null, in which case a click only moves the highlight.
    */
   private ClickEvent clickEvent;
   
   /**
    * View currently painted with the selected background, or null before any selection; a click
    * resets it before highlighting the new tile.
    */
   private LinearLayout oldLayout;
   
   /** Price highlighted last; null until the first click. */
   private Price selectedPrice;
   
   public GoldRewardAdapter(Activity context,List<Price> list,ClickEvent clickEvent){
       this.list=list;
       this.context=context;
       this.clickEvent=clickEvent;
   }
   
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
       CustomViewHolder customViewHolder=(CustomViewHolder)holder;
       Price price=list.get(position);
       // Shows the Price name with one fixed word removed, so the tile text is shorter than the
       // raw name.
       customViewHolder.gold_deposit_name.setText(price.getName().replace("打赏",""));
       
       customViewHolder.gold_deposit_gold.setText(StringUtil.getValue(price.getPrice()));
       // The second label shows a tenth of the price, so a price of 100 is shown as 100 gold and
       // 10 here.
       customViewHolder.gold_deposit_price.setText(StringUtil.getValue(price.getPrice()/10));
       // Compares by reference, so the highlight survives a rebind only while the list still holds
       // the same Price object that was clicked.
       if(price==selectedPrice){
           // Rebinding the selected item re-records its view so that a later click resets the view
           // actually showing the highlight.
           oldLayout=customViewHolder.gold_deposit_layout;
           customViewHolder.gold_deposit_layout.setBackgroundResource(R.drawable.view_gold_deposit_select_bg);
       }else{
           customViewHolder.gold_deposit_layout.setBackgroundResource(R.drawable.view_gold_deposit_bg);
       }
       customViewHolder.gold_deposit_layout.setOnClickListener(new android.view.View.OnClickListener() {
    
            @Override
            public void onClick(View v) {
                // Only one item is highlighted at a time: reset the previous selection
                if(oldLayout!=null){
                    oldLayout.setBackgroundResource(R.drawable.view_gold_deposit_bg);    
                }
                
                // The previous tile is reset before these fields change, so exactly the new tile
                // keeps the selected background.
                oldLayout=customViewHolder.gold_deposit_layout;
                selectedPrice=price;
                customViewHolder.gold_deposit_layout.setBackgroundResource(R.drawable.view_gold_deposit_select_bg); 
              // The callback runs after the highlight is updated, so the listener sees the new
              // selection already drawn.
              if(clickEvent!=null){
                  clickEvent.click(price);
              }
            }
        });
   }
      @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
       return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gold_reward,parent,false));
    }

   @Override
   public int getItemCount(){
  
       return list!=null ? list.size() : 0;
   }

  class CustomViewHolder extends RecyclerView.ViewHolder{       
       TextView gold_deposit_price;
       
       TextView gold_deposit_gold;
       
       TextView gold_deposit_name;
       
       LinearLayout gold_deposit_layout;
       
       public CustomViewHolder(View view){
           super(view);
           this.gold_deposit_price=(TextView)view.findViewById(R.id.gold_deposit_price);
           this.gold_deposit_gold=(TextView)view.findViewById(R.id.gold_deposit_gold);
           this.gold_deposit_name=(TextView)view.findViewById(R.id.gold_deposit_name);
           this.gold_deposit_layout=(LinearLayout)view.findViewById(R.id.gold_deposit_layout);
       }

   }
  
  
  /**
   * Callback fired after a tile is highlighted; it receives the clicked Price object itself.
   */
  public interface ClickEvent{
     
      public void click(Price price);
  }
}
