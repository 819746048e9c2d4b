/*
 * Downloads an APK with the system DownloadManager into the public Downloads folder, then starts
 * the package installer once the completion broadcast reports success for that download.
 * downloadApk keeps the manager, the enqueued id and the receiver in fields that the listener
 * reads later, so a second call changes what an earlier listener queries. installIfExists and
 * installApk can also be called directly for a file already on disk.
 */
package checkupdate;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import common.MessageBox;
import common.MyUtil;

import java.io.File;

import mybroadcast.ChangerTabReceiver;

public class DownApk {

    DownloadManager downloadManager;
    /**
     * The listener reads this field when the broadcast arrives, so it holds the id from the latest
     * downloadApk call.
     */
    long downloadId;
    ChangerTabReceiver receiver;

    /**
     * A missing file only shows a short message, and nothing is launched.
     */
    public void installIfExists(final Context context, File apkFile)
    {
        if (apkFile.exists()) {
            installApk(context, apkFile);
        } else {
            MessageBox.showShort(context, "apk解析出错~");
        }
    }

    public void downloadApk(final Context context, String url, final String fileName) {
        DownloadManager.Request request=new DownloadManager.Request(Uri.parse(url));
        // 漫游时不允许下载
        request.setAllowedOverRoaming(false);

        // The MIME type comes from the URL's extension. For example, a URL ending in .apk gives
        // apk and then application/vnd.android.package-archive; with no known extension the type
        // is null.
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));

        //设置下载中通知栏提示 Notification开始时显示，完成时隐藏
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        //在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        request.setVisibleInDownloadsUi(true);
        //设置下载的路径
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        downloadManager=(DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        //将下载请求加入下载队列
        downloadId = downloadManager.enqueue(request);

        //注册广播接收者，监听下载状态
        receiver = new ChangerTabReceiver();
        // Captured so each listener unregisters the receiver it belongs to, even after a later
        // call replaces the receiver field.
        final ChangerTabReceiver registeredReceiver = receiver;
        // This broadcast is sent for any download, so the listener filters its query by
        // downloadId.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(receiver, filter);
        receiver.setListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onChanged(Intent intent) {
                // 查看下载状态，如果下载成功则安装
                Cursor cursor = null;
                try {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    cursor = downloadManager.query(query);


                    // An empty cursor, for example for a removed download, does nothing and leaves
                    // the receiver registered.
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        switch (status) {
                            // Only success and failure unregister; the other states just log and
                            // keep listening.
                            case DownloadManager.STATUS_PAUSED:
                                MyUtil.logInfo(">>>下载暂停");
                                break;
                            case DownloadManager.STATUS_PENDING:
                                MyUtil.logInfo(">>>下载延迟");
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                MyUtil.logInfo(">>>正在下载");
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                //完成
                                MyUtil.logInfo(">>>下载完成");
                                context.unregisterReceiver(registeredReceiver);
                                // Rebuilds the destination given to the request: the public
                                // Downloads directory, then the separator, then fileName.
                                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + fileName;
                                MyUtil.logInfo("apk下载路径 ： " + filePath);
                                // 在此安装
                                File apkFile = new File(filePath);

                                installIfExists(context, apkFile);
                                break;
                            case DownloadManager.STATUS_FAILED:
                                MyUtil.logInfo(">>>下载失败");
                                context.unregisterReceiver(registeredReceiver);
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any error while reading the cursor is only printed; finally still closes the
                    // cursor.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    public void installApk(Context context, File apkFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Required when context is not an Activity, since starting an activity from any other
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri apkUri;
        // From Android N a file URI passed to another app throws, so a content URI from
        // FileProvider is used with a read grant. The authority must match a provider the app
        // declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String mPackageName = "top.norlerex.fileprovider";
            apkUri = FileProvider.getUriForFile(context, mPackageName, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {

            apkUri = Uri.fromFile(apkFile);
        }
        MyUtil.logInfo("apkUri : " + apkUri.toString());
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

}
