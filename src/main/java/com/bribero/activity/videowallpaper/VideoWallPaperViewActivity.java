/*
 * Shows one video wallpaper full screen from the VideoWallPaper passed in the intent, looping its
 * preview under a cover image that hides once playback reports info. The user can toggle sound,
 * collect it, open a web dialog from the bell button, or set it as the live wallpaper. Setting
 * requires login, a permission request and, when the price is above zero, a gold purchase unless
 * the server already reports it bought. The first video is downloaded to a temp file and processed
 * on a worker thread into a fixed wallpaper file, then handed to VideoWallPaperService, with the
 * result reported back through setSuccessHander.
 */
package com.bribero.activity.videowallpaper;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.util.MenuUtil;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.VideoWallPaperLabelItemAdapter;
import com.bribero.bean.VideoWallPaper;
import com.bribero.config.URLConfig;
import com.bribero.enums.ResponseState;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.MyWebViewDialogActivity;
import com.bribero.util.DialogUtil;
import com.bribero.util.EventStatUtil;
import com.bribero.util.EventUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.HttpDownloader;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.JSONUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.PriceUtil;
import com.bribero.util.RecyclerViewLinearSpace;
import com.bribero.util.SpUtil;
import com.bribero.util.UIUtils;
import com.bribero.util.VideoUtil;
import com.bribero.util.VideoWallPaperService;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.annotation.view.ViewInject;

public class VideoWallPaperViewActivity extends BaseActivity {

    @ViewInject(id = R.id.video_wallpaper_view_video)
    private VideoView video_wallpaper_view_video;
    @ViewInject(id = R.id.video_wallpaper_view_image)
    private ImageView video_wallpaper_view_image;
    @ViewInject(id = R.id.video_wallpaper_view_title)
    private TextView video_wallpaper_view_title;
    @ViewInject(id = R.id.video_wallpaper_view_label_recyclerview)
    private RecyclerView video_wallpaper_view_label_recyclerview;

    private VideoWallPaperLabelItemAdapter labelItemAdapter;

    @ViewInject(id = R.id.video_wallpaper_view_back, click = "back")
    private ImageView video_wallpaper_view_back;
    @ViewInject(id = R.id.video_wallpaper_view_volume, click = "volumn")
    private ImageView video_wallpaper_view_volume;
    @ViewInject(id = R.id.video_wallpaper_view_set, click = "set")
    private Button video_wallpaper_view_set;
    @ViewInject(id = R.id.video_wallpaper_view_bell, click = "bell")
    private Button video_wallpaper_view_bell;
    @ViewInject(id = R.id.video_wallpaper_view_collect, click = "collect")
    private ImageView video_wallpaper_view_collect;


    private HttpDownloader downloader;

    private VideoWallPaper videoWallPaper;

    /**
     * Set only once the VideoView is prepared, so volumn changes sound live only after that;
     * before then it is null and just the stored preference changes.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Last downloaded temp video, deleted in onDestroy; if the wallpaper is set twice, only the
     * latest download is tracked.
     */
    private File currentFile;

    /**
     * Gold cost read in init; zero or less means the wallpaper is free and skips the purchase
     * path.
     */
    private int price;

    /**
     * Decides whether collect adds or removes the wallpaper; it starts false and only a server
     * reply sets it true.
     */
    private boolean isCollect;

    /**
     * Nothing in this class resets it to false, so once a check or purchase succeeds, buy goes
     * straight to setWallPaper.
     */
    private boolean isBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //全屏
        fullWindow();
        // fullWindow runs before super.onCreate, ahead of any content view being attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_wallpaper_view);
        init();
        // Both checks read videoWallPaper's id, so they rely on init having loaded the intent
        // extra first.
        isCollect();
        isBuy();
    }

    public void init() {

        if (getIntent().getSerializableExtra("videoWallPaper") != null) {
            videoWallPaper = (VideoWallPaper) getIntent().getSerializableExtra("videoWallPaper");
            ImageShowUtil.getInstance().show(this, video_wallpaper_view_image, videoWallPaper.getPvurl());
            video_wallpaper_view_title.setText(videoWallPaper.getNm());
            video_wallpaper_view_video.setVideoPath(videoWallPaper.getUrl());
            initLabel();
            startPlay();
        }

        // The sound preference defaults to true (sound on); only the muted case needs its icon
        // changed here.
        if (!SpUtil.getInstance(this).read("key_video_wallpaper_volumn", true)) {
            video_wallpaper_view_volume.setImageResource(R.drawable.ic_volume_mute);

        }
        downloader = new HttpDownloader();
        price = PriceUtil.getPrice(13);
    }

    public void initLabel() {
        if (videoWallPaper.getLabels() != null && !videoWallPaper.getLabels().isEmpty()) {

            // Shows at most five labels: with 7 labels only the first 5 appear, and with 3 all 3
            // are shown.
            List<String> data = videoWallPaper.getLabels().size() > 5 ? videoWallPaper.getLabels().subList(0, 5) : videoWallPaper.getLabels();

            labelItemAdapter = new VideoWallPaperLabelItemAdapter(this, data);

            video_wallpaper_view_label_recyclerview.setAdapter(labelItemAdapter);

            MyLinearLayoutManager manager = new MyLinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            video_wallpaper_view_label_recyclerview.setLayoutManager(manager);
            // initLabel runs once per onCreate, so only one 10dp spacing decoration is added.
            video_wallpaper_view_label_recyclerview.addItemDecoration(new RecyclerViewLinearSpace(UIUtils.dp2px(this, 10f), 0));

        }
    }

    private void startPlay() {
        //循环播放
        video_wallpaper_view_video.seekTo(1);
        video_wallpaper_view_video.start();
        // The listener is registered after start because preparation completes later; it then
        // applies the stored mute setting and turns on looping.
        video_wallpaper_view_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                if (!SpUtil.getInstance(currActivity).read("key_video_wallpaper_volumn", true)) {
                    mp.setVolume(0, 0);
                }
                // Kept so volumn can change the volume of the running player.
                mediaPlayer = mp;
                mp.setLooping(true);
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Any info event, such as rendering starting, hides the cover image;
                        // onStop shows it again and onRestart replays to hide it once more.
                        video_wallpaper_view_image.setVisibility(View.GONE);
                        return true;
                    }
                });
            }
        });
    }


    public void back(View view) {
        finish();
    }

    public void bell(View view) {
        Bundle bundle = new Bundle();
        // The wallpaper id is passed as the videoId query parameter of the page opened in the web
        // dialog.
        bundle.putString("url", "https://vring.kuyin123.com/friend/YOUR_PARTNER_ID?videoId=" + videoWallPaper.getId());
        forward(MyWebViewDialogActivity.class, bundle);

    }


    public void set(View view) {

        // Logged-out users are sent to login and must tap set again afterwards.
        if (LoginUtil.isNotLogin(this)) {
            forward(LoginActivity.class);
            return;
        }

        // After the permission prompt, the flow continues in permissionSuccess below.
        permission(R.string.permission_download_alert);

    }

    @Override
    protected void permissionSuccess(String permission) {
        // For example, price 0 sets the wallpaper directly, while a price of 20 goes through buy
        // and its confirm dialog.
        if (price > 0) {
            buy();
        } else {
            setWallPaper();
        }
    }

    private void buy() {

        // Already bought, so no gold is charged again.
        if (isBuy) {
            setWallPaper();
            return;
        }

        DialogUtil.alert(this, R.string.title_info_alert, "解锁该壁纸需要" + price + "金币，您确认要解锁吗？", R.string.title_success, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goldBuy();
            }
        }, R.string.title_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void goldBuy() {
        Map<String, String> map = new HashMap<>();
        map.put("cid", LoginUtil.getCidForString(this));
        map.put("vwid", videoWallPaper.getId());

        MyHttpUtil.post(this, URLConfig.URL_VIDEO_WALLPAPER_BUY, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String responseStr) {
                JSONUtil.Result rs = JSONUtil.getResult(responseStr);
                // On success the flag is set before setWallPaper, so a later set skips the dialog.
                if (rs.success) {
                    toast(R.string.menu_lock_success);
                    isBuy = true;
                    setWallPaper();
                }
                // These codes are checked independently of success: not enough gold opens the gold
                // task screen, and a process error shows the re-buy message.
                if (ResponseState.RESULT_ENOUGH_ERROR.code.equals(rs.code)) {
                    MenuUtil.toGoldTask(currActivity);
                } else if (ResponseState.RESULT_PROCESS_ERROR.code.equals(rs.code)) {
                    toast(R.string.video_wallpaper_re_buy);
                }
            }

            @Override
            public void fail(String msg) {
                // Only the loading dialog is closed; isBuy stays unchanged.
                closeDialog();
            }
        });
    }


    private void setWallPaper() {

        // Without any video entries the method returns silently, without showing a dialog.
        if (videoWallPaper.getVideos() == null || videoWallPaper.getVideos().isEmpty()) {
            return;
        }

        showDialog("下载视频壁纸");

        String saveFolder = FileUtils.SDPATH;

        // A random name keeps each download in its own temp file.
        String fileName = UUID.randomUUID().toString() + ".mp4";

        // Only the first entry of getVideos is downloaded; its preview url is not used.
        MyHttpUtil.download(videoWallPaper.getVideos().get(0).getUrl(), saveFolder + "bribero/temp/", fileName, new MyHttpUtil.HttpDownloadBack() {
            @Override
            public void success(File responseFile) {
                currentFile = responseFile;
                updateDialogConent("正在进行适配 ");
                // Processing runs on a new thread, so results go back to the UI through
                // setSuccessHander rather than touching views here.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        StringBuilder sb = new StringBuilder();
                        sb.append(FileUtils.SDPATH);
                        sb.append("bribero/wallpaper/");
                        sb.append("bribero_wallpaper");
                        sb.append(".mp4");
                        // The output path is fixed, so each successful set overwrites the same
                        // wallpaper file that the service is started with.
                        VideoUtil.processVideoWallPaper(currActivity, responseFile.getAbsolutePath(), sb.toString(), new VideoUtil.CropEvent() {
                            @Override
                            public void success() {
                                VideoWallPaperService.startWallPaper(currActivity, sb.toString());

                                EventStatUtil.videoWallPaperSet(currActivity, videoWallPaper);

                                // An empty message keeps arg1 at 0, so the handler only closes the
                                // dialog.
                                setSuccessHander.sendMessage(setSuccessHander.obtainMessage());
                            }

                            @Override
                            public void error() {
                                Message msg = setSuccessHander.obtainMessage();
                                // arg1 set to 2 marks failure so the handler also shows the error
                                // toast.
                                msg.arg1 = 2;
                                setSuccessHander.sendMessage(msg);
                                closeDialog();
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void process(float precent, long current, int currTaskIndex) {

            }

            @Override
            public void fail(String msg) {
                closeDialog();
            }
        });
    }

    /**
     * Created with the field, on the thread that builds the activity, so handleMessage runs there
     * and can touch the dialog and toasts.
     */
    Handler setSuccessHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeDialog();

            // Only arg1 equal to 2 means failure; any other value is treated as success.
            if (msg.arg1 == 2) {
                toast(R.string.video_wallpaper_set_error);
            }
        }
    };


    public void volumn(View view) {
        // Toggles the stored sound preference, which is also read by init and the prepared
        // listener, and keeps the icon and live volume in step with it.
        if (SpUtil.getInstance(this).read("key_video_wallpaper_volumn", true)) {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(0, 0);
            }
            video_wallpaper_view_volume.setImageResource(R.drawable.ic_volume_mute);
            SpUtil.getInstance(this).write("key_video_wallpaper_volumn", false);
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(1, 1);
            }
            video_wallpaper_view_volume.setImageResource(R.drawable.ic_volume_notice);
            SpUtil.getInstance(this).write("key_video_wallpaper_volumn", true);
        }
    }


    public void collect(View view) {
        if (LoginUtil.isNotLogin(this)) {
            forward(LoginActivity.class);
            return;
        }

        // The remove and save requests send the same cid and vwid; only the endpoint and the
        // success handling differ.
        if (isCollect) {
            Map<String, String> map = new HashMap<>();
            map.put("cid", LoginUtil.getCidForString(this));
            map.put("vwid", videoWallPaper.getId());
            MyHttpUtil.post(currActivity, URLConfig.URL_VIDEO_WALLPAPER_COLLECT_DELETE, map, new MyHttpUtil.HttpCallBack() {
                @Override
                public void success(String responseStr) {
                    JSONUtil.Result rs = JSONUtil.getResult(responseStr);
                    if (rs.success) {
                        video_wallpaper_view_collect.setImageResource(R.drawable.ic_com_collect_white);
                        isCollect = false;
                        toast(R.string.alert_collect_cancel);
                        // Lets a registered collect listener, if any, refresh after the change;
                        // fail only logs, leaving the icon and flag as they were.
                        if (EventUtil.getInstance().videoWallPaperCollectEvent != null) {
                            EventUtil.getInstance().videoWallPaperCollectEvent.refersh();
                        }
                    }
                }

                @Override
                public void fail(String msg) {
                    LogUtil.w(msg);
                }
            });
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("cid", LoginUtil.getCidForString(this));
            map.put("vwid", videoWallPaper.getId());
            MyHttpUtil.post(currActivity, URLConfig.URL_VIDEO_WALLPAPER_COLLECT_SAVE, map, new MyHttpUtil.HttpCallBack() {
                @Override
                public void success(String responseStr) {
                    JSONUtil.Result rs = JSONUtil.getResult(responseStr);
                    if (rs.success) {
                        video_wallpaper_view_collect.setImageResource(R.drawable.ic_com_collect_);
                        MenuUtil.goodStyle(currActivity, video_wallpaper_view_collect);
                        toast(R.string.alert_collect_success);
                        isCollect = true;
                        if (EventUtil.getInstance().videoWallPaperCollectEvent != null) {
                            EventUtil.getInstance().videoWallPaperCollectEvent.refersh();
                        }
                    }
                }

                @Override
                public void fail(String msg) {
                    LogUtil.w(msg);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Restoring the cover means returning to the screen shows the preview image until replay
        // hides it again.
        if (video_wallpaper_view_image != null) {
            video_wallpaper_view_image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Playback restarts on return, and the purchase state is queried again so isBuy follows
        // the server.
        startPlay();
        isBuy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the temp download is removed; the processed wallpaper file is kept.
        if (currentFile != null) {
            currentFile.delete();
        }
    }


    private void isCollect() {
        Map<String, String> map = new HashMap<>();
        map.put("cid", LoginUtil.getCidForString(this));
        map.put("vwid", videoWallPaper.getId());
        MyHttpUtil.post(currActivity, URLConfig.URL_VIDEO_WALLPAPER_COLLECT_IS_HAVE, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String responseStr) {
                JSONUtil.Result rs = JSONUtil.getResult(responseStr);
                // Only a successful reply marks the wallpaper collected; otherwise the default
                // uncollected icon remains.
                if (rs.success) {
                    video_wallpaper_view_collect.setImageResource(R.drawable.ic_com_collect_);
                    isCollect = true;
                }
            }

            @Override
            public void fail(String msg) {
                LogUtil.w(msg);
            }
        });
    }

    private void isBuy() {
        Map<String, String> map = new HashMap<>();
        map.put("cid", LoginUtil.getCidForString(this));
        map.put("vwid", videoWallPaper.getId());
        MyHttpUtil.post(currActivity, URLConfig.URL_VIDEO_WALLPAPER_CHECK_BUY, map, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String responseStr) {
                JSONUtil.Result rs = JSONUtil.getResult(responseStr);
                // A failed or negative reply leaves isBuy as it was, so buy shows the confirm
                // dialog.
                if (rs.success) {
                    isBuy = true;
                }
            }

            @Override
            public void fail(String msg) {
                LogUtil.w(msg);
            }
        });
    }

}
