/*
 * Opens the Umeng share panel for a bitmap, a local image file, a local video with a thumbnail, or
 * a network image. Each share call builds a fresh ShareAction on the given Activity and offers the
 * same four-entry display list. shareImage first looks for a cached copy under SDPATH +
 * "bribero/temp/", named after the last segment of the URL. If no copy is there, it downloads one
 * through MyHttpUtil. Either way it hands the file to shareLocalImage, which deletes the file once
 * a share reports a result.
 */
package com.bribero.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.io.File;

public class ShareUtil {

    /**
     * Wraps the bitmap in a UMImage with no thumbnail and opens the panel. No callback is set, so
     * the caller never hears whether the share finished, failed or was cancelled.
     */
    public static void share(final Activity context, Bitmap bitmap) {
        SHARE_MEDIA[] displaylist = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        UMImage image = new UMImage(context, bitmap);
        new ShareAction(context).setDisplayList(displaylist)
                .withMedia(image)
                .open();
    }

    /**
     * 分享本地图片，分享完成后删除该文件
     */
    public static void shareLocalImage(final Activity context, final File file) {
        try {
            UMImage image = new UMImage(context, file);
            // A second UMImage over the same file serves as the thumbnail, so the preview is the
            // full image itself.
            UMImage thumb = new UMImage(context, file);
            image.setThumb(thumb);
            SHARE_MEDIA[] displaylist = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
            new ShareAction(context).setDisplayList(displaylist)
                    .withMedia(image)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            // Deletion happens only here, in onResult. On error or cancel the file
                            // stays on disk, so a later shareImage call for the same URL finds it
                            // with exists() and skips the download.
                            file.delete();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    })
                    .open();
        } catch (Exception e) {
            // Any exception thrown while building the media or opening the panel is printed and
            // swallowed, so the caller gets no signal that nothing was shown.
            e.printStackTrace();
        }
    }

    /**
     * 分享本地视频
     *
     * @param localVideoPath 视频地址
     * @param localImagePath 缩略图地址
     */
    public static void shareLocalVideo(final Activity context, String localVideoPath, String localImagePath) {
        try {
            // The title and description are fixed text, the same for every video shared through
            // this method.
            UMVideo umVideo = new UMVideo(localVideoPath);
            UMImage image = new UMImage(context, localImagePath);
            umVideo.setTitle("字体美化大师-定制签名");
            umVideo.setThumb(image);
            umVideo.setDescription("定制签名");
            SHARE_MEDIA[] displaylist = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
            new ShareAction(context).setDisplayList(displaylist)
                    .withMedia(umVideo)
                    .open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享网络图片，本地已缓存时直接分享，否则先下载
     */
    public static void shareImage(final Activity context, String url) {
        // The name is everything after the last "/". For example, ".../img/b.png" gives "b.png"
        // and the file SDPATH + "bribero/temp/b.png". A URL with no "/" gives lastIndexOf of -1,
        // so the whole URL becomes the name.
        final StringBuilder path = new StringBuilder().append(FileUtils.SDPATH).append("bribero/temp/");
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File file = new File(path + fileName);
        if (file.exists()) {
            shareLocalImage(context, file);
        } else {
            // The download is given the same folder and name that the exists() check used, so a
            // cached copy can be found by the next call.
            MyHttpUtil.download(url, path.toString(), fileName, new MyHttpUtil.HttpDownloadBack() {
                @Override
                public void success(File f) {
                    shareLocalImage(context, f);
                }

                @Override
                public void process(float precent, long count, int length) {
                }

                // A failed download does nothing, so no panel opens and the user is not told.
                @Override
                public void fail(String http) {

                }
            });
        }
    }
}
