/*
 * Previews one ringtone passed in as a serialized bean and offers downloading it, setting it as a
 * system sound and opening its store page. Playback streams the bean's audio URL through a
 * MediaPlayer held in mp3; a background thread copies the position into the progress bar every 100
 * ms while isRun is true, and stop, synchronized on the activity, clears isRun and releases the
 * player. Download and set share one permission request: type records which button asked and
 * permissionSuccess dispatches on it. Both build the same target file name from the title and the
 * URL's extension.
 */
package com.bribero.activity.bell;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.ad.AdManager;
import com.bribero.ad.admob.ADMOBBanner;
import com.bribero.bean.BellResult;
import com.bribero.enums.AdLocation;
import com.bribero.plugin.MyWebViewActivity;
import com.bribero.util.Content;
import com.bribero.util.FileUtils;
import com.bribero.util.ImageShowUtil;
import com.bribero.util.LogUtil;
import com.bribero.util.MyHttpUtil;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.annotation.view.ViewInject;

public class BellStartActivity extends BaseActivity {
    /**
     * Set only when the intent carries the extra; start, download, setBell and musicClick all read
     * it.
     */
    private BellResult.BellBean wks;
    @ViewInject(id = R.id.bell_bg_image)
    private ImageView bell_bg_image;
    @ViewInject(id = R.id.bell_start_adview)
    private FrameLayout adview;
    @ViewInject(id = R.id.bell_start_icon)
    private ImageView bell_start_icon;
    @ViewInject(id = R.id.bell_start_title)
    private TextView bell_start_title;
    @ViewInject(id = R.id.bell_start_progressbar)
    private ProgressBar bell_start_progressbar;
    @ViewInject(click = "playClick", id = R.id.bell_start_type)
    private ImageView bell_start_type;
    @ViewInject(click = "close", id = R.id.bell_start_close)
    private TextView bell_start_close;
    @ViewInject(click = "downloadClick", id = R.id.bell_start_download)
    private LinearLayout bell_start_download;
    @ViewInject(click = "setClick", id = R.id.bell_start_set)
    private LinearLayout bell_start_set;
    @ViewInject(click = "musicClick", id = R.id.bell_start_music_layout)
    private LinearLayout bell_start_music_layout;

    @ViewInject(id = R.id.bell_start_adview_layout)
    private RelativeLayout bell_start_adview_layout;

    /**
     * Null means no player exists, so playClick builds a new one through start; it is released and
     * read under the activity's lock.
     */
    private MediaPlayer mp3;
    /**
     * Which action is waiting for permission: 1 means download, any other value means set as a
     * sound (setClick stores 2).
     */
    private int type;
    private boolean isRun = true; //播放线程状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bell_start);
        init();
    }

    /**
     * Without the bean extra nothing is shown or played; only the ad is requested.
     */
    public void init(){
        if(getIntent().getSerializableExtra("wks") != null){
            wks = (BellResult.BellBean) getIntent().getSerializableExtra("wks");
            ImageShowUtil.getInstance().showBellIcon(this, this.bell_start_icon, wks.getImgUrl());
            ImageShowUtil.getInstance().show(this, this.bell_bg_image, wks.getImgUrl());
            this.bell_start_title.setText(wks.getTitle());
            start(null);
        }
        initAd();
    }

    /**
     * The banner is loaded only when AdManager allows this ad location.
     */
    public void initAd(){
        if(AdManager.isShow(this, AdLocation.AD_ADMOB_BELL_OPEN)){
            ADMOBBanner banner = new ADMOBBanner(this);
            banner.load(adview, AdLocation.AD_ADMOB_BELL_OPEN);
        }
    }


    /**
     * Creates a fresh player and prepares it asynchronously; once prepared it starts playing,
     * shows the pause icon, sets the progress maximum to the duration in milliseconds and starts
     * the polling thread. A null audio URL only shows a toast.
     */
    public void start(View view){
        if(wks.getAudioUrl() == null){
            toast("铃声加载失败");
        }else{
            mp3 = new MediaPlayer();
            try {
                mp3.setDataSource(wks.getAudioUrl());
                mp3.prepareAsync();
                mp3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer media) {
                        media.start();
                        bell_start_type.setImageResource(R.drawable.ic_bell_start_pause);
                        bell_start_progressbar.setMax(media.getDuration());
                        isRun = true;
                        new Thread(){
                            public void run() {
                                while(isRun){
                                    // Uses the same lock as stop, so the position is never read
                                    // from a player that stop is releasing; once mp3 is null the
                                    // loop ends.
                                    synchronized (BellStartActivity.this){
                                        if(mp3 == null){
                                            break;
                                        }
                                        bell_start_progressbar.setProgress(mp3.getCurrentPosition());
                                    }
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                        }.start();
                    }

                });

                //播放完成监听
                mp3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer media) {
                        // Finishing playback releases the player, so the next playClick rebuilds
                        // it from the URL and plays from the start.
                        stop();
                    }
                });

                //跳转完成监听
                mp3.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    public void onSeekComplete(MediaPlayer arg0) {
                    }
                });

            } catch (IOException e) {
                // When the data source cannot be set, the player is released and cleared so a
                // later playClick tries start again.
                e.printStackTrace();
                mp3.release();
                mp3 = null;
            }
        }
    }



    /***
     * 播放/暂停
     */
    public void playClick(View view){
        if(mp3 == null){
            this.start(null);
        }else{
            if(mp3.isPlaying()){
                mp3.pause();
                this.bell_start_type.setImageResource(R.drawable.ic_bell_start_play);
            }else{
                mp3.start();
                this.bell_start_type.setImageResource(R.drawable.ic_bell_start_pause);
            }
        }
    }

    public void downloadClick(View view){
        type = 1;
        this.permission(R.string.permission_download_alert);
    }

    @Override
    protected void permissionSuccess(String permissionName) {
        if(type == 1){
            this.download();
        }else{
            this.setBell();
        }
    }

    /**
     * The file name is the title plus the URL's extension: title Rain with a URL ending in b.mp3
     * gives Rain.mp3 under OUT_SDPATH plus MUSIC. A name resolving outside that folder is refused,
     * and an existing file is not downloaded again.
     */
    private void download(){
        StringBuilder path =new StringBuilder(FileUtils.OUT_SDPATH).append(Content.MUSIC);
        String fileName = wks.getTitle() + this.wks.getAudioUrl().substring(wks.getAudioUrl().lastIndexOf("."));
        if(!isInsideFolder(path.toString(), fileName)){
            toast(R.string.pb_error);
            return;
        }
        File file = new File(path + fileName);
        if(file.exists()){
            toast(R.string.bell_download_exists);
        }else{
            MyHttpUtil.downloadTTF(wks.getAudioUrl(), path.toString(), fileName, new MyHttpUtil.HttpFileBack() {
                @Override
                public void success(File file) {
                    toast(R.string.bell_download_success);
                }

                @Override
                public void error(String msg) {
                    toast(R.string.pb_error);
                }
            });
        }
    }


    public void setClick(View view){
        type = 2;
        this.permission(R.string.permission_download_alert);
    }

    /**
     * Unlike download there is no existence check: the file is fetched each time and, on success,
     * BellSetActivity opens with its absolute path and the title. Failures are only logged.
     */
    private void setBell(){
        StringBuilder path =new StringBuilder(FileUtils.OUT_SDPATH).append(Content.MUSIC);
        String fileName = wks.getTitle() + this.wks.getAudioUrl().substring(wks.getAudioUrl().lastIndexOf("."));
        if(!isInsideFolder(path.toString(), fileName)){
            LogUtil.w(fileName);
            return;
        }
        MyHttpUtil.downloadTTF(wks.getAudioUrl(), path.toString(), fileName, new MyHttpUtil.HttpFileBack() {
            @Override
            public void success(File file) {
                Bundle bundle = new Bundle();
                bundle.putString("path", file.getAbsolutePath());
                bundle.putString("title", wks.getTitle());
                forward(BellSetActivity.class, bundle);
            }

            @Override
            public void error(String msg) {
                LogUtil.w(msg);
            }
        });
    }

    /**
     * Compares canonical paths; the target must start with the base plus a separator. With folder
     * /x/music/, the name a.mp3 resolves to /x/music/a.mp3 and passes, while ../a.mp3 resolves to
     * /x/a.mp3 and fails. An IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String fileName){
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder + fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the in-app web view on the store page, passing the bean's id as a query parameter.
     */
    public void musicClick(View view){
        //铃声商店
        Intent intent = new Intent();
        intent.putExtra("url", "https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=" + wks.getId());
        intent.setClass(this, MyWebViewActivity.class);
        startActivity(intent);
    }

    public void close(View view){
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mp3 != null && mp3.isPlaying()){
            mp3.pause();
            this.bell_start_type.setImageResource(R.drawable.ic_bell_start_play);
        }
    }

    /***
     * 停止播放,并且清除资源
     */
    public void stop(){
        synchronized (this){
            this.isRun = false;
            if(mp3 == null){
                return;
            }
            mp3.stop();
            mp3.release();
            mp3 = null;
        }
        this.bell_start_type.setImageResource(R.drawable.ic_bell_start_play);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.stop();
    }
}
