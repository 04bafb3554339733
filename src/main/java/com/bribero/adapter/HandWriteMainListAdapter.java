/*
 * Lists a user's handwritten fonts, showing each font's name, type label, upload date, local
 * progress and state. Progress is the number of files in the font's local folder over the size of
 * its HandWriteType. The HandWriteState picks the label, its colour, which of the update and reset
 * buttons shows, and whether the failure remark appears. Delete and reset post the font id through
 * MyHttpUtil and then change the shared list or bean and refresh. Download fetches a zip of a
 * generated font and turns it into a named .ttf under OUT_SDPATH. The update button passes the
 * position to an UpdateClickEvent that the caller must set.
 */
package com.bribero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.R;
import com.bribero.activity.handwrite.HandWriteActivity;
import com.bribero.bean.HandWrite;
import com.bribero.config.URLConfig;
import com.bribero.enums.HandWriteState;
import com.bribero.enums.HandWriteType;
import com.bribero.plugin.MyProgressDialog;
import com.bribero.util.AlertUtil;
import com.bribero.util.DateUtil;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.PermissionUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandWriteMainListAdapter extends RecyclerView.Adapter<HandWriteMainListAdapter.CustomViewHolder> {

    /**
     * Held by reference; a successful delete removes the item from this same list, so the caller's
     * copy shrinks too.
     */
    private List<HandWrite> list;
    private Activity context;
    /**
     * Must be set through setUpdateClickEvent before an update button is clicked, because the
     * click calls it without a null check.
     */
    private UpdateClickEvent updateClickEvent;

    public HandWriteMainListAdapter(List<HandWrite> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder viewHolder, int position) {

        HandWrite ss = list.get(position);

        // data
        viewHolder.item_handwrite_name.setText(ss.getName());
        // The looked-up type supplies both the label text and the size used as the progress
        // denominator.
        HandWriteType typeObj = HandWriteType.get(ss.getType());
        viewHolder.item_handwrite_typename.setText(typeObj.name);
        int size = typeObj.size;
        viewHolder.item_handwrite_date.setText(DateUtil.getStrYMD(ss.getUploadDate()));


        // 获取当前进度
        FileUtils fileUtils = new FileUtils(context);

        // Progress is the number of files in SDPATH/bribero/handwrite/<code>/. For example,
        // 120 files of a size-500 type shows "120 / 500". A missing folder makes listFiles return
        // null, which counts as 0.
        StringBuffer dirPathSb = new StringBuffer();
        dirPathSb.append(FileUtils.SDPATH);
        dirPathSb.append("bribero/handwrite/");
        dirPathSb.append(ss.getCode());
        dirPathSb.append("/");
        String dirPath = dirPathSb.toString();
        File dirFile = new File(dirPath);
        int length = 0;
        if (dirFile.listFiles() != null) {
            length = dirFile.listFiles().length;
        }
        viewHolder.item_hadnwrite_num.setText(StringUtil.getValue(Integer.valueOf(length)) + " / " + StringUtil.getValue(Integer.valueOf(size)));

        HandWriteState handWriteState = HandWriteState.get(ss.getState());

        // 状态显示
        viewHolder.item_handwrite_remark_layout.setVisibility(View.GONE);
        switch (handWriteState) {
            // HANDWRITE_STATE_UNCREATE and HANDWRITE_STATE_RESET show update and hide reset;
            // HANDWRITE_STATE_CREATEING, HANDWRITE_STATE_CREATED and HANDWRITE_STATE_FAILD do the
            // opposite.
            case HANDWRITE_STATE_UNCREATE:
                viewHolder.item_handwrite_state.setText("书写中");
                viewHolder.item_handwrite_state.setTextColor(context.getResources().getColor(R.color.text68));
                viewHolder.item_handwrite_update.setVisibility(View.VISIBLE);
                viewHolder.item_handwrite_reset.setVisibility(View.GONE);
                break;
            case HANDWRITE_STATE_CREATEING:
                viewHolder.item_handwrite_state.setText("生成中");
                viewHolder.item_handwrite_state.setTextColor(context.getResources().getColor(R.color.text68));
                viewHolder.item_handwrite_update.setVisibility(View.GONE);
                viewHolder.item_handwrite_reset.setVisibility(View.VISIBLE);
                break;
            case HANDWRITE_STATE_CREATED:
                viewHolder.item_handwrite_state.setText("已生成");
                viewHolder.item_handwrite_state.setTextColor(context.getResources().getColor(R.color.alert_text_bg));
                viewHolder.item_handwrite_update.setVisibility(View.GONE);
                viewHolder.item_handwrite_reset.setVisibility(View.VISIBLE);
                break;
            case HANDWRITE_STATE_RESET:
                viewHolder.item_handwrite_state.setText("重新生成");
                viewHolder.item_handwrite_state.setTextColor(context.getResources().getColor(R.color.text68));
                viewHolder.item_handwrite_update.setVisibility(View.VISIBLE);
                viewHolder.item_handwrite_reset.setVisibility(View.GONE);
                break;
            // Only the failed state shows the server's remark text under the row.
            case HANDWRITE_STATE_FAILD:
                viewHolder.item_handwrite_state.setText("生成失败");
                viewHolder.item_handwrite_state.setTextColor(context.getResources().getColor(R.color.main_item_selected_color));
                viewHolder.item_handwrite_update.setVisibility(View.GONE);
                viewHolder.item_handwrite_reset.setVisibility(View.VISIBLE);
                viewHolder.item_handwrite_remark_layout.setVisibility(View.VISIBLE);
                viewHolder.item_handwrite_remark.setText(ss.getRemark());
                break;
        }

        // 删除事件
        viewHolder.item_handwrite_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is sent until the user confirms; the cancel button's listener is empty
                // and only closes the dialog.
                DialogUtil.alert(context, "信息提示", R.string.handwrite_main_delete_alert, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // delete
                        Map<String, String> map = new HashMap<>();
                        // The id is captured from the bound bean, so the request targets this font
                        // even if rows have shifted since binding.
                        map.put("id", StringUtil.getValue(ss.getId()));
                        MyHttpUtil.post(context, URLConfig.URL_HANDWRITE_DELETE, map, new MyHttpUtil.HttpCallBack() {
                            @Override
                            public void success(String resultStr) {
                                // The bound item is removed wherever it now sits in the list.
                                list.remove(ss);
                                // A full refresh is used because the bound position may no longer
                                // match the item's index after earlier removals.
                                notifyDataSetChanged();
                                // Clears the same local folder that was counted for the progress
                                // text; a failed request leaves both the list and the files
                                // untouched.
                                fileUtils.delAllFile(dirPath.toString());
                                AlertUtil.toast(context, "删除成功！");
                            }

                            @Override
                            public void fail(String resultStr) {
                            }
                        });
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });

        // 更新事件
        viewHolder.item_handwrite_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time, which can be stale if the list
                // changed without a rebind.
                updateClickEvent.onClick(position);
            }
        });


        // 上传事件
        viewHolder.handwrite_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the writing screen with the font's code as fontUUID and its type, the same
                // extras the preview adapter sends.
                Intent intent = new Intent();
                intent.putExtra("fontUUID", ss.getCode());
                intent.putExtra("type", ss.getType());
                intent.setClass(context, HandWriteActivity.class);
                context.startActivity(intent);
            }
        });

        // 下载到本地
        if (ss.getState() == HandWriteState.HANDWRITE_STATE_CREATED.code && StringUtil.isEmpty(ss.getPath()) == false) {
            viewHolder.item_handwrite_download.setVisibility(View.VISIBLE);
            viewHolder.item_handwrite_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // On Android 11 and above, without all-files access the user is sent to the
                    // permission prompt and must tap download again afterwards.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            PermissionUtil.managePermissionAlert(context);
                            return;
                        }
                    }

                    StringBuilder path = new StringBuilder();
                    path.append(FileUtils.OUT_SDPATH).append("bribero/myttf/");
                    File pathFile = new File(path.toString());
                    // mkdirs creates any missing parents and does nothing if the folder already
                    // exists.
                    pathFile.mkdirs();

                    // The saved font is named after the display name, so a font named "My Hand"
                    // goes to OUT_SDPATH/bribero/myttf/My Hand.ttf; if that file exists, only an
                    // alert is shown and nothing is overwritten.
                    StringBuilder ttfFiePath = new StringBuilder(path).append(ss.getName()).append(".ttf");
                    File ttfFile = new File(ttfFiePath.toString());
                    if (ttfFile.exists()) {
                        DialogUtil.alert(context, "信息提示", R.string.handwrite_main_download_alert, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    } else {
                        // The dialog is dismissed in both the success and fail callbacks.
                        MyProgressDialog dialog = MyProgressDialog.createDialog(context);
                        dialog.setMessage("正在下载字体，请稍候");
                        dialog.show();

                        // The zip is saved into the same myttf folder, named by the font's code
                        // rather than its display name.
                        MyHttpUtil.download(ss.getPath(), path.toString(), ss.getCode() + ".zip", new MyHttpUtil.HttpDownloadBack() {
                            @Override
                            public void process(float percent, long total, int progress) {
                            }

                            @Override
                            public void success(File downloadFile) {
                                dialog.dismiss();
                                try {
                                    ZipUtil zipUtil = new ZipUtil();
                                    zipUtil.unzip(downloadFile.getPath(), null);
                                    // The unzipped file is expected beside the zip, named by
                                    // swapping "zip" for "ttf":
                                    // OUT_SDPATH/bribero/myttf/abc123.zip becomes
                                    // OUT_SDPATH/bribero/myttf/abc123.ttf, which is then renamed
                                    // to the display-name path.
                                    File unzippedFile = new File(downloadFile.getPath().replace("zip", "ttf"));
                                    unzippedFile.renameTo(ttfFile);
                                    downloadFile.delete();
                                    DialogUtil.alert(context, "信息提示", R.string.handwrite_main_download_ready_alert, "确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                } catch (IOException e) {
                                    // An unzip IOException is only logged; the dialog is already
                                    // gone, so the user sees no ready alert.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void fail(String resultStr) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
        } else {
            viewHolder.item_handwrite_download.setVisibility(View.GONE);
            viewHolder.item_handwrite_download.setOnClickListener(null);
        }

        // 重新生成字体
        viewHolder.item_handwrite_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like delete, the reset request is sent only after the user confirms.
                DialogUtil.alert(context, "信息提示", R.string.handwrite_main_reset_alert, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, String> map = new HashMap<>();
                        map.put("id", StringUtil.getValue(ss.getId()));
                        MyHttpUtil.post(context, URLConfig.URL_HANDWRITE_RESET, map, new MyHttpUtil.HttpCallBack() {
                            @Override
                            public void success(String resultStr) {
                                AlertUtil.toast(context, "重置成功！");

                                // On success the state is changed locally instead of being
                                // reloaded, and the full refresh rebinds the row with the update
                                // button shown and reset hidden.
                                ss.setState(HandWriteState.HANDWRITE_STATE_RESET.code);
                                viewHolder.item_handwrite_remark_layout.setVisibility(View.GONE);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void fail(String resultStr) {
                            }
                        });
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_handwrite_main_list, parent, false);
        CustomViewHolder holder = new CustomViewHolder(view);
        return holder;
    }

    public void setUpdateClickEvent(UpdateClickEvent updateClickEvent) {
        this.updateClickEvent = updateClickEvent;
    }

    /**
     * Implemented by the caller to handle the update button; it receives the adapter position of
     * the tapped row.
     */
    public interface UpdateClickEvent {
        public void onClick(int position);
    }


    /**
     * Caches the row's views once per inflated item so each bind can set them directly.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView item_handwrite_name;
        TextView item_handwrite_typename;
        TextView item_handwrite_date;
        TextView item_hadnwrite_num;
        TextView item_handwrite_state;
        Button item_handwrite_delete;
        Button item_handwrite_update;
        Button item_handwrite_download;
        Button item_handwrite_reset;
        CardView handwrite_layout;
        LinearLayout item_handwrite_remark_layout;
        TextView item_handwrite_remark;

        public CustomViewHolder(View itemView) {
            super(itemView);
            item_handwrite_name = itemView.findViewById(R.id.item_handwrite_name);
            item_handwrite_typename = itemView.findViewById(R.id.item_handwrite_typename);
            item_handwrite_date = itemView.findViewById(R.id.item_handwrite_date);
            item_hadnwrite_num = itemView.findViewById(R.id.item_hadnwrite_num);
            item_handwrite_state = itemView.findViewById(R.id.item_handwrite_state);
            item_handwrite_delete = itemView.findViewById(R.id.item_handwrite_delete);
            item_handwrite_update = itemView.findViewById(R.id.item_handwrite_update);
            item_handwrite_download = itemView.findViewById(R.id.item_handwrite_download);
            item_handwrite_reset = itemView.findViewById(R.id.item_handwrite_reset);
            handwrite_layout = itemView.findViewById(R.id.handwrite_layout);
            item_handwrite_remark_layout = itemView.findViewById(R.id.item_handwrite_remark_layout);
            item_handwrite_remark = itemView.findViewById(R.id.item_handwrite_remark);
        }
    }

}
