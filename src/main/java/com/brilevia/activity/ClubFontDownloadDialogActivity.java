/*
 * Shows an ad inside a download dialog layout. After the content view is set, initAd queues a task
 * on the ad container that builds an ADMOBClubFontDialog for this activity and loads the ad into
 * that container.
 */
package com.brilevia.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.ad.admob.ADMOBClubFontDialog;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 社区字体下载，弹框出广告
 */
public class ClubFontDownloadDialogActivity extends BaseActivity {

    @ViewInject(id = R.id.club_font_download_adview)
    private FrameLayout club_font_download_adview;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_font_download_dialog);
        initAd();
    }

    public void initAd(){
        //在视图的消息队列中加载广告
        club_font_download_adview.postDelayed(new Runnable() {
            @Override
            public void run() {
                ADMOBClubFontDialog adHelp = new ADMOBClubFontDialog(currActivity);
                adHelp.load(club_font_download_adview);
            }
        }, 0);
    }
}
