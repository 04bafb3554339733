/*
 * Lists saved drafts, showing how long ago each was created and the title and content parsed from
 * the draft's JSON content string. The delete icon asks for confirmation in a dialog, then removes
 * the draft from the FinalDb database and from the in-memory list before notifying the
 * RecyclerView. Tapping a row passes its draft to the ItemClick callback.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bribero.activity.R;
import com.bribero.bean.Draft;
import com.bribero.dao.BaseDAO;
import com.bribero.util.DateUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.CustomViewHolder> {
	
	private List<Draft> list;
	
	private Activity context;
	
	private FinalDb finalDb;
		
	public DraftAdapter(Activity context,List<Draft> list, ItemClick itemClick) {
		this.list = list;
		this.context = context;
		this.itemClick = itemClick;
		this.finalDb = BaseDAO.getDb(context);
	}

	@Override
	public int getItemCount() {
		return list!=null?list.size():0;
	}

	@Override
	public void onBindViewHolder(CustomViewHolder holder, final int position) {
		final Draft draft = list.get(position);
		String expode = "于 ";
		expode += DateUtil.getCreateStr(System.currentTimeMillis(), draft.getCreateTime());
		expode += " 创建的草稿";
		// The creation text is set before the content check. A draft with empty content therefore
		// still shows it, but binding then returns early, before the title, content and click
		// listeners are set.
		holder.item_draft_explan.setText(expode);				
		if(StringUtil.isEmpty(draft.getContent()))
			return;
		// Each field is updated only when its key exists. An existing but empty value shows a
		// fixed placeholder, and a non-empty one goes through StringUtil.getExpressionString into
		// the view.
		JSONObject content = JSON.parseObject(draft.getContent());
		if(content.containsKey("title")){
			if(StringUtil.isNotEmpty(content.getString("title"))){
				StringUtil.getExpressionString(context, content.getString("title"), holder.item_draft_title);
			}else{
				holder.item_draft_title.setText("未添加标题");
			}
		}
		if(content.containsKey("content")){
			if(StringUtil.isNotEmpty(content.getString("content"))){
				StringUtil.getExpressionString(context, content.getString("content"), holder.item_draft_content);
			}else{
				holder.item_draft_content.setText("未添加内容");
			}
		}		
		holder.item_draft_delete.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {				
				DialogUtil.alert(context, R.string.title_system_alert, R.string.remove_alert,
						R.string.title_success,new View.OnClickListener() {
					@Override
					public void onClick(View view) {					
						// The draft is deleted from the database and removed from the list by
						// object before the notifications run, so the adapter's count already
						// reflects the removal.
						finalDb.delete(draft);
						list.remove(draft);
						//更新当前列表
						notifyItemRemoved(position);
				        // Rows after the removed one are rebound so their captured positions
				        // shift. For example, with five drafts, deleting index 1 leaves four and
				        // marks range (1, 3), which covers indices 1 to 3.
				        notifyItemRangeChanged(position, list.size()-position);
					}
				}, R.string.title_cancel,new View.OnClickListener() {
					@Override
					public void onClick(View view) {}
				});
			}
		});
		
		 holder.item_draft_layout.setOnClickListener(new View.OnClickListener() {			
			
			@Override
			public void onClick(View view) {
				if(itemClick!=null){
					itemClick.click(draft);
				}
			}
		}); 
	}	
	
	public ItemClick itemClick;
	
	public interface ItemClick{
		void click(Draft draft);
	}

	@Override
	public CustomViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draft, parent,false);
		return new CustomViewHolder(view);
	}
	
	class CustomViewHolder extends RecyclerView.ViewHolder{
		TextView item_draft_explan;
		TextView item_draft_title;
		TextView item_draft_content;
		ImageView item_draft_delete;
		LinearLayout item_draft_layout;
		public CustomViewHolder(View view) {
			super(view);	
			item_draft_explan = view.findViewById(R.id.item_draft_explan);
			item_draft_title = view.findViewById(R.id.item_draft_title);
			item_draft_content = view.findViewById(R.id.item_draft_content);
			item_draft_layout = view.findViewById(R.id.item_draft_layout);
			item_draft_delete = view.findViewById(R.id.item_draft_delete);
		}		
	}	

}
