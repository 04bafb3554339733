/*
 * Lists the user's own head icons as image cards. Each card has a toolbar for delete, edit and
 * share, and a tap on it opens a full-image view. Deleting takes two steps: remove shows a
 * confirmation dialog, and on confirm it hands the item and its bound position to the DeleteEvent
 * given at construction, leaving the list change to that caller. Editing starts EditImageActivity
 * for a result with request code 15, so the result goes to the hosting Activity's
 * onActivityResult. Sharing first downloads the image to a temp file and then opens
 * DesignHeadiconPostActivity on it.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.activity.ClubCommonImageShowActivity;
import com.brilevia.util.MenuUtil;
import com.bribero.activity.DesignHeadiconPostActivity;
import com.bribero.activity.R;
import com.bribero.bean.ConsumerHeadicon;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.ImageUtil;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class ConsumerHeadiconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 数据集合
    private List<ConsumerHeadicon> list;
    private Activity context;
    /**
     * Delete handler supplied by the owner; when null, confirming a delete does nothing.
     */
    private ConsumerHeadiconAdapter.DeleteEvent deleteEvent;

    /**
     * The raw List is stored unchecked. Each element must be a ConsumerHeadicon, or the assignment
     * in onBindViewHolder throws ClassCastException.
     */
    public ConsumerHeadiconAdapter(Activity context, List list, ConsumerHeadiconAdapter.DeleteEvent deleteEvent) {
        this.list = list;
        this.context = context;
        this.deleteEvent = deleteEvent;
    }

    /**
     * 获取数据条数
     *
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * 绑定数据
     *
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ConsumerHeadiconAdapter.CustomViewHolder viewHolder = (ConsumerHeadiconAdapter.CustomViewHolder) holder;
        final ConsumerHeadicon headicon = list.get(position);
        // The toolbar is made visible and its menu is wired on each bind; the callbacks capture
        // this bind's headicon and position.
        viewHolder.consumer_headicon_item_toolbar.setVisibility(View.VISIBLE);
        MenuUtil.headiconToolbar(viewHolder.consumer_headicon_item_toolbar, context, new MenuUtil.HeadiconListener() {
            @Override
            public void delete() {
                remove(headicon, position);
            }

            @Override
            public void update() {
                toUpdate(headicon);
            }

            @Override
            public void share() {
                // Sharing needs a local file, so the image URL is downloaded first. The error
                // callback is empty, so a failed download opens no screen.
                ImageUtil.downloadToTemp(context, headicon.getUrl(), new ImageUtil.DownloadEvent() {
                    @Override
                    public void error() {

                    }

                    @Override
                    public void success(File file) {
                        Intent intent = new Intent();
                        intent.setClass(context, DesignHeadiconPostActivity.class);
                        intent.putExtra("path", file.getPath());
                        intent.putExtra("id", headicon.getId());
                        context.startActivity(intent);
                    }
                });
            }
        });
        ImageShowUtil.getInstance().show(context, viewHolder.consumer_headicon_item_image, headicon.getUrl());
        // Tapping the card opens the full-image view for this icon, passing its URL, settingType 1
        // and its id.
        viewHolder.consumer_headicon_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClubCommonImageShowActivity.class);
                intent.putExtra("image", headicon.getUrl());
                intent.putExtra("settingType", 1);
                intent.putExtra("id", headicon.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Opens the editor on the icon's background image and text, carrying the icon's id and writing
     * to a fresh temp path named by a UUID. The result goes to the hosting Activity under request
     * code 15, so that Activity must handle code 15 to act on the edit.
     */
    public void toUpdate(ConsumerHeadicon headicon) {
        String path = FileUtils.SDPATH;
        String fileName = String.valueOf(UUID.randomUUID());
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra("id", headicon.getId());
        intent.putExtra("file_path", headicon.getBgUrl());
        // The random UUID name gives every edit a fresh output file under bribero/temp.
        intent.putExtra("extra_output", path + "bribero/temp/" + fileName + ".png");
        intent.putExtra("content", headicon.getContent());
        context.startActivityForResult(intent, 15);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConsumerHeadiconAdapter.CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consumer_headicon, parent, false));
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView consumer_headicon_item_image;
        ImageView consumer_headicon_item_toolbar;
        CardView consumer_headicon_item_layout;

        public CustomViewHolder(View view) {
            super(view);
            consumer_headicon_item_image = view.findViewById(R.id.consumer_headicon_item_image);
            consumer_headicon_item_toolbar = view.findViewById(R.id.consumer_headicon_item_toolbar);
            consumer_headicon_item_layout = view.findViewById(R.id.consumer_headicon_item_layout);
        }
    }

    /**
     * Asks for confirmation before deleting. index is the position captured when the row was
     * bound, and the confirm listener forwards it with the item to deleteEvent. The cancel
     * listener is empty, so cancelling changes nothing.
     */
    public void remove(final ConsumerHeadicon consumerHeadicon, final int index) {
        DialogUtil.alert(context, R.string.title_system_alert, R.string.remove_alert, R.string.title_success, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteEvent != null) {
                    deleteEvent.delete(consumerHeadicon, index);
                }
            }
        }, R.string.title_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Delegates to the static MenuUtil.closeToolbar, which is given no reference to any row.
     */
    public void closeToolbar() {
        MenuUtil.closeToolbar();
    }

    /**
     * Implemented by the owner and called only after the user confirms in remove.
     */
    public interface DeleteEvent {
        public void delete(ConsumerHeadicon consumerHeadicon, int index);
    }

}
