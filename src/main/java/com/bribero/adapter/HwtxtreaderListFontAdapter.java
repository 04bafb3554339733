/*
 * Lists fonts in a reader font picker, mixing font rows with native ad rows in one RecyclerView.
 * The row button depends on whether the font's path is in pathList. If it is, the button applies
 * the font to the reader; otherwise it opens the font's detail screen, which tapping the card
 * always does. Applying a font unpacks its archive and copies the ttf into the reader's font
 * folder. It then records the font in preferences, notifies any registered font-select listener
 * and finishes the host Activity. The context must be an Activity, because the constructor and the
 * listeners cast it to one.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.R;

import com.bribero.activity.FontViewActivity;
import com.bribero.ad.AdManager;
import com.bribero.ad.admob.ADMOBInfoView;
import com.bribero.bean.Font;
import com.bribero.enums.AdLocation;
import com.bribero.util.Content;
import com.bribero.util.EventUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.FontUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.SystemFileUtil;
import com.bribero.util.Zip4jUtil;

import java.io.File;
import java.util.List;

public class HwtxtreaderListFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    static final int TYPE_DATA = 0;//数据
    static final int TYPE_AD = 1;//广告
    private List<Font> list;
    private FileUtils fileUtils;
    /**
     * Paths of fonts that can be applied directly; membership of a font's path here decides the
     * row button's label, colours and action.
     */
    private List<String> pathList;
    private ADMOBInfoView admobInfoView ;
    //构造方法，参数是数据源
    public HwtxtreaderListFontAdapter(List<Font> list, List<String> pathList, Context context) {
        this.list = list;
        this.context=context;
        fileUtils=new FileUtils((Activity) context);
        admobInfoView = new ADMOBInfoView((Activity) context);
        this.pathList=pathList;
    }
    //必须重写的方法，创建View，相当于listview中getview()中创建convertView
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == TYPE_DATA){
            holder = new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.bribero.activity.R.layout.item_hwtxtreader_font_list,parent,false));
        }else{
            holder = new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.bribero.activity.R.layout.item_native_ad_layout,parent,false));
        }
        return holder;
    }
    //视图类型
    @Override
    public int getItemViewType(int position) {
        // A null entry fails this instanceof test, so it is given an ad view type instead of a
        // font row.
        if(list.get(position) instanceof Font){
            return TYPE_DATA;
        }
        // Each non-Font position gets its own type, for example position 4 gives type 5.
        // onCreateViewHolder maps every type other than TYPE_DATA to an ad holder, so ad holders
        // are only reused for the same position.
        return position+1;
    }
    //绑定数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CustomViewHolder){
            CustomViewHolder viewHolder=(CustomViewHolder)holder;
            final Font font=list.get(position);
            viewHolder.hwtxtreader_item_title.setText(font.getName());
            FontUtil.setIconTTF(font,viewHolder.hwtxtreader_item_title);
            // Both branches set text, colour, background and listener, so a recycled holder never
            // keeps state from its previous font.
            if(pathList.contains(font.getPath())){
                viewHolder.hwtxtreader_btn_title.setText("立即使用");
                viewHolder.hwtxtreader_btn_title.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.hwtxtreader_btn.setBackgroundResource(com.bribero.activity.R.drawable.view_common_bg2);
                viewHolder.hwtxtreader_btn.setOnClickListener(new ToUseListener(font));
            }else{
                viewHolder.hwtxtreader_btn_title.setText("查看字体");
                viewHolder.hwtxtreader_btn_title.setTextColor(context.getResources().getColor(com.bribero.activity.R.color.text28));
                viewHolder.hwtxtreader_btn.setBackgroundResource(com.bribero.activity.R.drawable.view_novel_set_bg);
                viewHolder.hwtxtreader_btn.setOnClickListener(new ToViewListener(font));
            }
            // The whole card opens the detail screen whatever the button state.
            viewHolder.hwtxtreader_item_layout.setOnClickListener(new ToViewListener(font));
        }else if(holder instanceof AdViewHolder){
            AdViewHolder viewHolder=(AdViewHolder)holder;
            // A container that already has children was filled on an earlier bind, so no second ad
            // is loaded into it.
            if(viewHolder.item_naitve_ad_layout.getChildCount()>0){
                return;
            }
            // A fresh ADMOBInfoView loads the ad only when AdManager allows the AD_ADMOB_XXL
            // location for this Activity.
            if(AdManager.isShow((Activity) context, AdLocation.AD_ADMOB_XXL)){
                new ADMOBInfoView((Activity) context).loadAd(viewHolder.item_naitve_ad_layout);
            }
        }
    }

    class ToViewListener implements View.OnClickListener{
        private Font font;
        public ToViewListener(Font font) {
            this.font=font;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The font id is sent as a String under "fontId", together with the isNovel flag set
            // to true.
            intent.putExtra("fontId", String.valueOf(font.getId()));
            intent.putExtra("isNovel", true);
            intent.setClass(context, FontViewActivity.class);
            context.startActivity(intent);
        }
    }

    class ToUseListener implements View.OnClickListener{

        private Font font;

        public ToUseListener(Font font) {
            this.font = font;
        }

        @Override
        public void onClick(View v) {
            StringBuilder path=new StringBuilder();
            // For path "abc" this builds SDPATH + "bribero/abc/abc.mfs".
            path.append(FileUtils.SDPATH).append("bribero").append("/"+font.getPath()).append("/"+font.getPath()).append(".").append("mfs");
            File srcFile=new File(path.toString());
            if(srcFile.exists()){
                // Unpacks into the archive's own folder, SDPATH + "bribero/abc". If there is
                // no archive, an existing abc.ttf there is still used.
                Zip4jUtil.unZip(path.toString(),path.substring(0,path.lastIndexOf("/")), "<FONT_ZIP_PASSWORD>");
            }
            // Dropping the last three characters removes "mfs" but keeps the dot, so
            // ".../bribero/abc/abc.mfs" becomes ".../bribero/abc/abc.ttf".
            File srcFileUnzip=new File(path.substring(0, path.length() - 3) + "ttf");
            if(srcFileUnzip.exists()){
                SystemFileUtil systemFileUtil = new SystemFileUtil(context);
                // The hwtxtreader folder is created before the copy, so the destination's parent
                // exists.
                systemFileUtil.createSDDir("hwtxtreader");
                // For path "abc" the copy goes to Content.SYS_PATH + "/hwtxtreader/abc.ttf".
                String fontPath = Content.SYS_PATH + "/hwtxtreader/" + font.getPath() + ".ttf";
                File desFile = new File(fontPath);
                try{
                    fileUtils.writeToFile(srcFileUnzip, desFile);

                    // Two keys are stored: the full path of the copied ttf and the font's own path
                    // value.
                    SpUtil.getInstance(context).write("key_hwtxt_font_url", fontPath);
                    SpUtil.getInstance(context).write("key_hwtxt_font_fontpath", font.getPath());
                    // The select event fires only when a listener is registered; otherwise the
                    // copy and preferences still take effect.
                    if(EventUtil.getInstance().fontSelectEvent!=null){
                        EventUtil.getInstance().fontSelectEvent.select(font);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // On failure a toast is shown and the method returns before finish(), so the
                    // picker stays open; the finally block still runs first.
                    Toast.makeText(context, "字体应用失败", Toast.LENGTH_SHORT).show();
                    return;
                }finally {
                    // The unpacked ttf is deleted after both success and failure, leaving only the
                    // copy in the reader folder. When no archive existed, this deletes the ttf
                    // that was found instead.
                    if(srcFileUnzip.exists()){
                        srcFileUnzip.delete();
                    }
                }
                ((Activity)context).finish();
            }else{
                ((Activity)context).finish();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list!=null? list.size():0;
    }

    //广告的item的viewholder
    class AdViewHolder extends RecyclerView.ViewHolder{
        ViewGroup item_naitve_ad_layout;
        public AdViewHolder(View view){
            super(view);
            // Empty container that an ad view is loaded into; its child count marks whether it has
            // already been filled.
            item_naitve_ad_layout =(ViewGroup) view.findViewById(com.bribero.activity.R.id.item_naitve_ad_layout);
        }
    }


    //非广告的item的ViewHolder
    class CustomViewHolder extends RecyclerView.ViewHolder{
        TextView hwtxtreader_item_title;
        CardView hwtxtreader_item_layout;
        TextView hwtxtreader_btn_title;
        LinearLayout hwtxtreader_btn;
        ImageView hwtxtreader_use;
        public CustomViewHolder(View view){
            super(view);
            this.hwtxtreader_item_title=(TextView)view.findViewById(com.bribero.activity.R.id.hwtxtreader_item_title);
            this.hwtxtreader_item_layout=(CardView)view.findViewById(com.bribero.activity.R.id.hwtxtreader_item_layout);
            this.hwtxtreader_btn_title=(TextView)view.findViewById(com.bribero.activity.R.id.hwtxtreader_btn_title);
            this.hwtxtreader_btn=(LinearLayout)view.findViewById(com.bribero.activity.R.id.hwtxtreader_btn);
            this.hwtxtreader_use=(ImageView)view.findViewById(com.bribero.activity.R.id.hwtxtreader_use);
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an item's id changes when rows before it are inserted or
        // removed.
        return position;
    }
}
