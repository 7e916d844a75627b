/*
 * Downloads an APK update and keeps one progress notification (id 0) current until the file is
 * installed or the download fails. onStartCommand reads the target directory, version and URL from
 * the intent, shows the notification and, unless a download is already running, hands the URL and
 * path to DownloadUtils. The listener callbacks become Messages for updateHandler, which updates
 * the RemoteViews, records the downloaded version and starts installation. The static isDownload
 * flag is shared by every instance, so a repeated start during a download only refreshes the
 * notification.
 */
package com.pelnetro.minielectric.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.impl.FileDownloadListener;
import com.pelnetro.minielectric.utils.DownloadUtils;
import com.pelnetro.minielectric.utils.SystemUtils;
import com.cyretor.base.utils.FileUtils;
import com.cyretor.base.utils.SPUtils;

/**
 * <p>Description: 下载服务</p>
 */
public class VersionUpdateService extends Service {
    /**
     * Codes for msg.what; each case in handleMessage matches one of these values.
     */
    private static final int DOWNLOADING = 2;
    private static final int DOWNLOAD_FAIL = 1;
    private static final int DOWNLOAD_COMPLETE = 0;
    private int curProgress;
    private NotificationCompat.Builder mBuilder ;
    private NotificationManager updateNotificationManager = null;
    private RemoteViews contentView;
    private String apkUrl;
    private String apkPath;
    private String fileName;
    private String mVersion;
    /**
     * Set by onStartDownload and cleared on finish or failure; onStartCommand skips downLoadApk
     * while it is true.
     */
    private static boolean isDownload;  //  是否正在下载
    /**
     * Built with the constructing thread's looper, so the listener's messages are handled there
     * one by one, in the order sent.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    // Saving the version first lets the next onStartCommand keep an existing file
                    // of this version instead of deleting it.
                    SPUtils.getInstance()
                            .put("KEY_DOWNLOAD_VERSION", mVersion);
//                    ③ 关闭下载进度Notification
                    updateNotificationManager.cancel(0);
//                    ② 触发安装
                    SystemUtils.installApk(VersionUpdateService.this, apkPath);
                    break;
                case DOWNLOAD_FAIL:
                    // On failure the notification becomes dismissible, its title becomes the app
                    // name plus the error text, and the partial file at apkPath is removed.
                    mBuilder.setAutoCancel(true);
                    mBuilder.setContentIntent(PendingIntent.getActivity(VersionUpdateService.this,0, new Intent(), 0));
                    contentView.setTextViewText(R.id.update_version_title, getResources().getString(R.string.app_name) + getResources().getString(R.string.update_version_download_error));
                    mBuilder.setContent(contentView);
                    updateNotificationManager.notify(0, mBuilder.build());
                    // 下载失败删除文件
                    FileUtils.deleteFile(apkPath);
                    break;
                case DOWNLOADING: //  download process.
                    // msg.obj is the Integer percentage from onProgress; for example 42 shows
                    // "42%" and fills the bar to 42 of 100.
                    contentView.setTextViewText(R.id.update_progressBar_text, msg.obj + "%");
                    contentView.setProgressBar(R.id.update_detail_progressBar, 100, (int) msg.obj, false);
                    mBuilder.setContent(contentView);
                    updateNotificationManager.notify(0, mBuilder.build());
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent has no extras to build a download from, so nothing is started.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String downloadDir = intent.getStringExtra("DOWNLOAD_DIR");
        mVersion = intent.getStringExtra("VERSION");

        apkUrl = intent.getStringExtra("APK_URL");
        // Name and path are joined by plain concatenation, so DOWNLOAD_DIR must end with a
        // separator; directory "/d/" and version "2.1" give "/d/" + app name + "2.1.apk".
        fileName = getResources().getString(R.string.app_name) + mVersion + ".apk";
        contentView = new RemoteViews(getPackageName(), R.layout.layout_update_progress);
        contentView.setTextViewText(R.id.update_version_title, fileName);
        apkPath = downloadDir + fileName;
        //  保存下载的版本，下次安装时，当下次版本与当前保存版本不一致时，删除当前之前的包，重新下载
        if (FileUtils.fileIsExists(apkPath)) {
            // Only a file whose stored version differs is deleted here; a matching file stays
            // until writeFile replaces it.
            if (!SPUtils.getInstance().getString("KEY_DOWNLOAD_VERSION").equals(mVersion)) {
                FileUtils.deleteFile(apkPath);
            }
        }
        //Notification通知UI
        updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("update", "更新通知", NotificationManager.IMPORTANCE_HIGH);
            updateNotificationManager.createNotificationChannel(notificationChannel);
        }
        mBuilder = new NotificationCompat.Builder(this, "update");
        mBuilder.setSmallIcon(R.mipmap.icon_launcher);
        mBuilder.setContent(contentView);
        // Posted before downloading, so later progress updates reuse id 0, and completion cancels
        // it.
        updateNotificationManager.notify(0, mBuilder.build());
//      ③ 开始更新进度条
        if (!isDownload) {
            downLoadApk();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void downLoadApk() {
        FileDownloadListener downloadListener = new FileDownloadListener() {

            @Override
            public void onStartDownload() {
                isDownload = true;
            }

            @Override
            public void onProgress(int progress) {
                // Only strictly larger values are forwarded, so repeated or lower percentages post
                // no update; curProgress goes back to 0 when a download finishes.
                if (progress > curProgress) {
                    Message message = updateHandler.obtainMessage();
                    curProgress = progress;
                    message.what = DOWNLOADING;
                    message.obj = progress;
                    updateHandler.sendMessage(message);
                }
            }

            @Override
            public void onFinishDownload() {
                Message message = updateHandler.obtainMessage();
                message.what = DOWNLOAD_COMPLETE;
                updateHandler.sendMessage(message);
                curProgress = 0;
                isDownload = false;
            }

            @Override
            public void onFail(String errorInfo) {
                Message message = updateHandler.obtainMessage();
                message.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(message);
                isDownload = false;
            }
        };

        //  下载
        DownloadUtils downloadUtils = new DownloadUtils(downloadListener);
        // download calls onStartDownload synchronously, so isDownload is already true when this
        // method returns.
        downloadUtils.download(apkUrl, apkPath);
    }
}
