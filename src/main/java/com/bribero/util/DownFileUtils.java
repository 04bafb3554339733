/*
 * Downloads APK files over HTTP into a temp folder under FileUtils.SDPATH, shows progress in a
 * status-bar notification, and opens the system package installer when a download finishes.
 * downloadTools and downloadAd each give MyHttpUtil.download a callback: progress and failure
 * events go through startNotifi, and success goes to installApk. All notifications come from one
 * shared builder under a single id, so concurrent downloads overwrite each other's notification
 * instead of stacking. The constructor registers the channel that the builder posts to.
 */
package com.bribero.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.bribero.activity.R;
import com.bribero.bean.Mainad;
import com.bribero.bean.Tools;

import java.io.File;
import java.util.UUID;

public class DownFileUtils {

    private NotificationManager mNotificationManager;
    private CharSequence contentText = "当前下载:0%";
    private File file = null;
    private int icon = 0;
    private Context context;
    /**
     * Reused for every notification, so each startNotifi call overwrites the title and text set by
     * the previous call.
     */
    private NotificationCompat.Builder builder;
    private PendingIntent contentIntent;

    public DownFileUtils(Context context) {
        this.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "download";
        // Notification channels exist only from Android O; IMPORTANCE_LOW keeps the frequent
        // progress updates silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(channelId, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, channelId);
    }

    public void downloadTools(final Tools tool, final Context context) {
        StringBuilder sb = new StringBuilder(FileUtils.SDPATH);
        sb.append("bribero/temp/");
        // The file is saved as the tool's name plus ".apk", so downloading the same tool again
        // writes to the same file name.
        MyHttpUtil.download(tool.getPath(), sb.toString(), tool.getName() + ".apk", new MyHttpUtil.HttpDownloadBack() {
            @Override
            public void fail(String string) {
                startNotifi(tool.getName(), "下载失败");
            }

            @Override
            public void process(float percent, long total, int progress) {
                // percent is a fraction: for example, 0.456 becomes 45.6, and the int cast
                // truncates it to "45%".
                startNotifi(tool.getName(), "当前下载:" + (int) (percent * 100) + "%");
            }

            @Override
            public void success(File file) {
                installApk(context, tool.getName(), file);
            }
        });
    }

    public void downloadAd(final Mainad ad, final Context context) {
        // A random name keeps repeated ad downloads from sharing a file, and the same name also
        // serves as the notification title.
        final String fileName = UUID.randomUUID() + ".apk";
        StringBuilder sb = new StringBuilder(FileUtils.SDPATH);
        sb.append("bribero/temp/");
        MyHttpUtil.download(ad.getAdurl(), sb.toString(), fileName, new MyHttpUtil.HttpDownloadBack() {
            @Override
            public void fail(String string) {
                startNotifi(fileName, "下载失败");
            }

            @Override
            public void process(float percent, long total, int progress) {
                startNotifi(fileName, "当前下载:" + (int) (percent * 100) + "%");
            }

            @Override
            public void success(File file) {
                // Success goes straight to the installer without a completion notification, so the
                // last progress notification stays visible.
                installApk(context, fileName, file);
            }
        });
    }

    public void install(Context context, String title) {
        if (file != null) {
            // Unlike the static overloads, this builds a plain file URI and posts the "download
            // complete, tap to install" notification before launching the installer.
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startNotifi(title, "下载完成,点击安装。");
            context.startActivity(intent);
        }
    }

    public static void install(Context context, String title, File file) {
        if (file != null) {
            // From Android N, a file URI handed to another app throws FileUriExposedException, so
            // the file is shared through FileProvider; the authority must match the provider
            // declared in the manifest.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, "com.bribero.activity.fileprovider", file)
                    : Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the installer read the content URI granted by FileProvider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    public static void installApk(Context context, String title, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all existing flags, so the read-permission flag has to be added after
        // this call, as the N branch does.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.bribero.activity.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        if (null != context) {
            context.startActivity(intent);
        }
    }

    /**
     * Runs on every progress event, so the large icon is decoded from resources each time.
     */
    public void startNotifi(String title, String contentText) {
        Notification notification = builder
                .setContentTitle(title)
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                .build();
        // The fixed id 1 makes each call replace the previous notification.
        mNotificationManager.notify(1, notification);
    }
}
