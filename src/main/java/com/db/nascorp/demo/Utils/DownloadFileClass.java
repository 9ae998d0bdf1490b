/*
 * Starts a file download through the system DownloadManager, saving it under the public Downloads
 * folder with the given name or, if that is blank, a name taken from the URL, and toasts once the
 * request is queued.
 */
package com.db.nascorp.demo.Utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

public class DownloadFileClass {

    /*Hands the file to Android's DownloadManager, saved in the public Downloads folder*/
    public static void mDownloadFileHere(Context context, String url, String fileName) {
        Uri uri = Uri.parse(url);
        if (fileName == null || fileName.trim().isEmpty()) {
            fileName = uri.getLastPathSegment();
        }
        // Keeps only the text after the last slash: "a/b.pdf" gives "b.pdf", and a name with no
        // slash stays whole because lastIndexOf returns -1 and substring(0) copies everything.
        fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(context, "Download started : " + fileName, Toast.LENGTH_SHORT).show();
    }
}
