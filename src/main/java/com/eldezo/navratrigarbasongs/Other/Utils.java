/*
 * Holds one static File per download site, each built from Methods.getDirectory with the site's
 * name when the class loads, so every screen that reads them sees the same paths. startDownload
 * turns a URL into a DownloadManager request with a file destination in the given folder and
 * enqueues it. The system then does the transfer in the background. setToast shows a short toast
 * with the given message.
 */
package com.eldezo.navratrigarbasongs.Other;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.example.common.Methods;

import java.io.File;

/**
 * The downloaders' folders, one per tab of DownloadVideoActivity, a toast and the start of a
 * download through Android's DownloadManager.
 */
public class Utils {

    /**
     * These fields are not final, so assigning one changes the folder for every later download
     * that reads it.
     */
    public static File fileFacebook = new File(Methods.getDirectory("Facebook"));
    public static File fileInstagram = new File(Methods.getDirectory("Instagram"));
    public static File fileLikee = new File(Methods.getDirectory("Likee"));
    public static File fileRoposo = new File(Methods.getDirectory("Roposo"));
    public static File fileShareChat = new File(Methods.getDirectory("ShareChat"));
    public static File fileSnackVideo = new File(Methods.getDirectory("SnackVideo"));
    public static File fileMitron = new File(Methods.getDirectory("Mitron"));
    public static File fileJosh = new File(Methods.getDirectory("Josh"));
    public static File fileChingari = new File(Methods.getDirectory("Chingari"));
    public static File fileMoj = new File(Methods.getDirectory("Moj"));
    public static File fileMxTakaTak = new File(Methods.getDirectory("MxTakaTak"));
    public static File fileTwitter = new File(Methods.getDirectory("Twitter"));
    public static File fileWhatsApp = new File(Methods.getDirectory("WhatsApp"));

    public static void setToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands the address to DownloadManager, which saves it as dirPath/fileName and shows its
     * progress in a notification.
     */
    public static void startDownload(String url, String dirPath, Context context, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Example: the Twitter folder path with fileName twitter_<millis>.mp4 saves the file as
        // <folder>/twitter_<millis>.mp4.
        request.setDestinationUri(Uri.fromFile(new File(dirPath, fileName)));
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id that enqueue returns is dropped, so nothing shown can track or cancel the
        // download afterwards.
        downloadManager.enqueue(request);
    }
}
