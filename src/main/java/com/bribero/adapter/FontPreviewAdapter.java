/*
 * Shows a preview card for a single font: every row binds the first Font of the list given to the
 * constructor, whatever its position. Binding sets the name, then loads a preview font file
 * asynchronously through FontUtil and, when the file exists, applies its Typeface to the sample
 * texts and rebuilds the icon grid with it. It then points the view_recomment_recyclerview field
 * at the row's recycler and calls initGoodImageShow, which attaches a horizontal
 * FontRecommentImageShowAdapter and fills it from a server list of images for the font's path. The
 * type value picks small or big layouts here and in the nested adapter.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.bean.Font;
import com.bribero.bean.ImageShow;
import com.bribero.bean.ViewIcon;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.util.FontUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.ViewIconGridView;
import com.bribero.util.ViewIconItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only its first element is bound; its size sets the row count.
     */
    private List<Font> list;

    private Activity context;

    /**
     * 1 selects the regular layouts and passes 7 to ViewIconItemAdapter; any other value selects
     * the big layouts and passes 14.
     */
    private int type = 1;

    /**
     * Set only when the list has at least one element; with an empty or null list getItemCount is
     * 0, so onBindViewHolder never reads it as null.
     */
    private Font font;

    static final int TYPE_DATA = 0;

    static final int TYPE_AD = 1;

    /**
     * Called when either the demo layout or the icon grid background is tapped, so it must be
     * non-null by then.
     */
    private ItemClick itemClick;

    public FontPreviewAdapter(Activity context, List<Font> list, int type, ItemClick itemClick) {
        this.list = list;
        this.context = context;
        this.type = type;
        if (list != null && list.size() > 0) {
            this.font = list.get(0);
        }
        this.itemClick = itemClick;
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final CustomViewHolder viewHolder = (CustomViewHolder) holder;
        // position is not used: each row shows the same font held in the font field.
        viewHolder.view_text2.setText(font.getName());
        FontUtil.setIconTTF(font, viewHolder.view_text2, true);
        // Every row shows the same font, so a callback that arrives after this holder was reused
        // still applies the right typeface.
        FontUtil.setPreviewTTF(font, new MyHttpUtil.HttpFileBack() {
            @Override
            public void success(File file) {
                // Nothing is applied when the delivered file does not exist, so the views keep
                // their current typeface.
                if (!file.exists()) {
                    return;
                }
                Typeface typeface = Typeface.createFromFile(file);
                viewHolder.view_text3.setTypeface(typeface);
                viewHolder.view_text4.setTypeface(typeface);
                viewHolder.view_chat_1.setTypeface(typeface);
                viewHolder.view_chat_2.setTypeface(typeface);
                viewHolder.view_chat_3.setTypeface(typeface);
                viewHolder.view_chat_4.setTypeface(typeface);
                viewHolder.view_novel.setTypeface(typeface);
                // The icon grid gets a new adapter built with the loaded typeface.
                initIcon(typeface, viewHolder.gridview);
            }

            @Override
            public void error(String msg) {

            }
        });
        viewHolder.item_font_demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClick.click();
            }
        });
        viewHolder.view_icon_gridview_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClick.click();
            }
        });
        // The field must point at this row's recycler before initGoodImageShow reads it. The
        // holder constructor also sets it, but only for the holder created last.
        view_recomment_recyclerview = viewHolder.itemView.findViewById(R.id.view_recomment_recyclerview);
        initGoodImageShow();
    }

    /**
     * Builds twelve fixed icon entries, each a label and a drawable, and replaces the grid's
     * adapter on every call. The last argument is 7 for type 1 and 14 otherwise.
     */
    public void initIcon(Typeface typeface, ViewIconGridView iconGridView) {
        List<ViewIcon> list = new ArrayList<>();
        list.add(new ViewIcon("美化", R.drawable.view_icon_book));
        list.add(new ViewIcon("大师", R.drawable.view_icon_bookshelf));
        list.add(new ViewIcon("美化", R.drawable.view_icon_calendar));
        list.add(new ViewIcon("大师", R.drawable.view_icon_chat));
        list.add(new ViewIcon("手机", R.drawable.view_icon_clipboard));
        list.add(new ViewIcon("颜值", R.drawable.view_icon_clock));
        list.add(new ViewIcon("手机", R.drawable.view_icon_download));
        list.add(new ViewIcon("颜值", R.drawable.view_icon_global));
        list.add(new ViewIcon("字体预览", R.drawable.view_icon_piechart));
        list.add(new ViewIcon("字体预览", R.drawable.view_icon_record));
        list.add(new ViewIcon("字体预览", R.drawable.view_icon_tools));
        list.add(new ViewIcon("字体预览", R.drawable.view_icon_trends));
        ViewIconItemAdapter viewIconItemAdapter = new ViewIconItemAdapter(list, context, typeface, type == 1 ? 7 : 14);
        iconGridView.setAdapter(viewIconItemAdapter);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: the layout depends only on type, so all rows share one holder
        // class.
        if (type == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_view_preview, parent, false);
            return new CustomViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_view_preview_big, parent, false);
            return new CustomViewHolder(view);
        }
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {

        LinearLayout item_font_demo;
        TextView view_text2;
        TextView view_text3;
        TextView view_text4;
        TextView view_chat_1;
        TextView view_chat_2;
        TextView view_chat_3;
        TextView view_chat_4;
        TextView view_novel;
        View view_icon_gridview_bg;
        ViewIconGridView gridview;
        HorizontalScrollView view_example_layout;

        public CustomViewHolder(View view) {
            super(view);
            view_text2 = view.findViewById(R.id.view_text2);
            view_text3 = view.findViewById(R.id.view_text3);
            view_text4 = view.findViewById(R.id.view_text4);
            view_chat_1 = view.findViewById(R.id.view_chat_1);
            view_chat_2 = view.findViewById(R.id.view_chat_2);
            view_chat_3 = view.findViewById(R.id.view_chat_3);
            view_chat_4 = view.findViewById(R.id.view_chat_4);
            view_novel = view.findViewById(R.id.view_novel);
            view_icon_gridview_bg = view.findViewById(R.id.view_icon_gridview_bg);
            gridview = (ViewIconGridView) view.findViewById(R.id.view_icon_gridview);
            view_example_layout = view.findViewById(R.id.view_example_layout);
            // This sets an adapter-level field, not a holder field, so it points at the recycler
            // of the most recently created holder until a bind sets it again.
            view_recomment_recyclerview = view.findViewById(R.id.view_recomment_recyclerview);
            item_font_demo = view.findViewById(R.id.item_font_demo);
        }

    }


    /**
     * Asks the server to drop the font's compare entry by its compare id. Only when the reply
     * reports success does it remove position pos locally. notifyItemRangeChanged then rebinds the
     * rows that moved up: with 5 items and pos 1, 4 remain and rows 1 to 3 are refreshed.
     */
    private void remove(final Font font, final int pos) {
        Map<String, String> body = new HashMap<>();
        body.put("id", StringUtil.getValue(font.getCompareId()));
        MyHttpUtil.post(context, URLConfig.URL_FONT_COMPARE_REMOVE, body, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    list.remove(pos);
                    notifyItemRemoved(pos);
                    notifyItemRangeChanged(pos, list.size() - pos);
                }
            }

            @Override
            public void fail(String message) {

            }
        });
    }


    /**
     * Shared by onBindViewHolder and initGoodImageShow; it holds the recycler of whichever row was
     * bound or created last.
     */
    private RecyclerView view_recomment_recyclerview;

    private FontRecommentImageShowAdapter fontRecommentImageShowAdapter;

    private ArrayList<String> fontRecommentImageList;

    /**
     * Each call starts from an empty image list and a new adapter on the recycler in
     * view_recomment_recyclerview, then posts the font's path to URL_IMAGESHOW_FONTPATH_LIST_GOOD.
     * On success each entry's dir is appended and the adapter is notified. An empty, null or
     * failed reply leaves the strip empty.
     */
    public void initGoodImageShow() {
        fontRecommentImageList = new ArrayList<>();
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        view_recomment_recyclerview.setLayoutManager(layoutManager);
        fontRecommentImageShowAdapter = new FontRecommentImageShowAdapter(context, fontRecommentImageList, type);
        view_recomment_recyclerview.setAdapter(fontRecommentImageShowAdapter);
        final ArrayList<String> imageList = fontRecommentImageList;
        final FontRecommentImageShowAdapter imageAdapter = fontRecommentImageShowAdapter;
        Map<String, String> body = new HashMap<>();
        // font is the first list element, so the request is the same for every row.
        body.put("fontpath", font.getPath());
        MyHttpUtil.post(context, URLConfig.URL_IMAGESHOW_FONTPATH_LIST_GOOD, body, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                JSONUtil.Result result = JSONUtil.getResult(data);
                if (result.success) {
                    List<ImageShow> list = JSONUtil.getScreenshotList(result.data);
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    for (ImageShow imageShow : list) {
                        // This uses the list and adapter captured by this call, so a reply only
                        // fills the strip built by the call that sent it.
                        imageList.add(imageShow.getDir());
                        //更新视图
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void fail(String message) {
            }
        });
    }

    /**
     * Lets the host react to taps on the demo area or the icon grid; no position or font is
     * passed.
     */
    public interface ItemClick {

        void click();
    }

}
