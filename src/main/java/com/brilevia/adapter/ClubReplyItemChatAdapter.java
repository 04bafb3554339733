/*
 * Renders each reply string as one styled line, "name[作者 ][ 回复 target] : content", in a chat list
 * under a club reply. Each entry is either a "--"-separated string or a JSON array of strings,
 * read by position: 0 name, 1 content, 2 author flag, 3 profile id, 4 reply marker, 5 target name.
 * The name and the target name become clickable spans that open ClubProfileActivity, and a tap
 * elsewhere on the row opens ClubReplyViewActivity for the parent reply with the stored index.
 */
package com.brilevia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.brilevia.activity.ClubProfileActivity;
import com.brilevia.activity.ClubReplyViewActivity;
import com.brilevia.bean.ClubReply;
import com.brilevia.plugin.RoundBackgroundColorSpan;
import com.bribero.activity.R;
import com.bribero.util.NumberUtil;
import com.bribero.util.StringUtil;

import java.util.List;

/**
 * 俱乐部回复聊天列表
 * 
 */
public class ClubReplyItemChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Raw reply entries, one per row, in either the "--" or the JSON array form.
	 */
	private List<String> list;

	private Activity context;

	/**
	 * Parent reply whose id is sent to the detail screen when a row is tapped.
	 */
	private ClubReply reply;
	
	/**
	 * Passed unchanged to the detail screen as the "index" extra.
	 */
	private int index;

	public ClubReplyItemChatAdapter(List list, ClubReply reply,int index, Activity context) {
		this.list = list;
		this.context = context;
		this.reply = reply;
		this.index=index;
	}

	@Override
	public int getItemCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final CustomViewHolder viewHolder = (CustomViewHolder) holder;
		String str = list.get(position);
		// Empty entries, and entries whose JSON cannot be parsed, leave the row without new text.
		if (StringUtil.isEmpty(str)) {
			return;
		}
		String[] values;
		if (str.contains("--")) {
			// The -1 limit keeps trailing empty fields, so "a--b--0--7--0--" yields six values
			// instead of five.
			values = str.split("--", -1);
		} else {
			try {
				values = JSONArray.parseArray(str).toArray(new String[0]);
			} catch (Exception e) {
				return;
			}
		}
		// Five fields are the minimum, and a sixth (the target name) is required only when
		// values[4] is not "0"; ["Ann","hi","0","12","0"] passes with five.
		if (values.length < 5 || (values.length < 6 && !"0".equals(values[4])))
			return;
		StringBuffer sb = new StringBuffer();
		sb.append(values[0]);
		if ("1".equals(values[2])) {
			sb.append("作者 ");
		}
		if (!"0".equals(values[4])) {
			sb.append(" 回复 ");
			sb.append(values[5]);
		}
		sb.append(" : ");
		sb.append(values[1]);
		SpannableStringBuilder spannableString = new SpannableStringBuilder(sb);
		// The text always begins with the name, so start is 0.
		int start = sb.indexOf(values[0]);
		int fstart = sb.indexOf(" : ");
		// The content is appended last, so its offset is total length minus its length: "Ann : hi"
		// has length 8, which gives 6.
		int cstart = sb.length() - values[1].length();
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent();
				intent.putExtra("cid", NumberUtil.getLongValue(values[3]));
				intent.setClass(context, ClubProfileActivity.class);
				context.startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// The name is drawn in the link color without an underline.
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		}, start, start + values[0].length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.reply_replyname_color)), start, values[0].length() + start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text48)), fstart, fstart + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text48)), cstart, values[1].length() + cstart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		if (values.length > 3) {
			if (!"0".equals(values[4])) {
				// Adding 4 skips " 回复 " (space, two characters, space); in "Ann 回复 Bob : hi" the
				// match is at 3, so Bob starts at 7.
				int startHuiFu = sb.indexOf(" 回复 " + values[5]) + 4;
				spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text98)), startHuiFu, values[5].length() + startHuiFu, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				spannableString.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						Intent intent = new Intent();
						intent.putExtra("cid", NumberUtil.getLongValue(values[4]));
						intent.setClass(context, ClubProfileActivity.class);
						context.startActivity(intent);
					}

					// The empty body stops ClickableSpan from applying its default link color and
					// underline, so the text98 color set above stays visible.
					@Override
					public void updateDrawState(TextPaint ds) {

					}
				}, startHuiFu, values[5].length() + startHuiFu, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
		}
		if (values.length > 2) {
			if ("1".equals(values[2])) {
				// "作者 " is three characters long, so the small 10dip size and the rounded
				// background cover exactly that tag.
				int authorStart = sb.indexOf("作者 ");
				AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
				spannableString.setSpan(span, authorStart, authorStart + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				RoundBackgroundColorSpan colorSpanBorder = new RoundBackgroundColorSpan(context.getResources().getColor(R.color.post_topic_bg_color), context.getResources().getColor(R.color.main_item_selected_color), context);
				spannableString.setSpan(colorSpanBorder, authorStart, authorStart + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
		}
		// Hands the styled text and the TextView to StringUtil.getExpressionString to produce the
		// shown content.
		StringUtil.getExpressionString(context, spannableString, viewHolder.item_view_reply_content);
		// Without LinkMovementMethod the ClickableSpans would not receive taps.
		viewHolder.item_view_reply_content.setMovementMethod(LinkMovementMethod.getInstance());
		viewHolder.item_view_reply_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ClubReplyViewActivity.class);
				intent.putExtra("rid", reply.getId());
				intent.putExtra("index", index);
				context.startActivity(intent);
				// Opens the reply detail with a bottom slide animation.
				context.overridePendingTransition(R.anim.slide_bottom_out, R.anim.slide_bottom_slient);
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply_item_chat, parent, false));
	}

	class CustomViewHolder extends RecyclerView.ViewHolder {
		TextView item_view_reply_content;

		public CustomViewHolder(View view) {
			super(view);
			item_view_reply_content = (TextView) view.findViewById(R.id.item_view_reply_content);
		}
	}
}
