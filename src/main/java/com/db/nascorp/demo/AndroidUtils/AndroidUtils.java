/*
 * Static helpers used by the activities: a connectivity check, SweetAlertDialog message boxes with
 * a single Ok button, timestamp strings, Gson serialization, and copying user-picked content into
 * an app-private file. The two copy helpers share the static mFolder.
 * writeToFileRecommendedLocation sets it before calling retrieveFromFileRecommendedLocation, so
 * retrieve only points into that folder after a write. With mFolder still null, File resolves the
 * name as a bare relative path.
 */
package com.db.nascorp.demo.AndroidUtils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AndroidUtils {

    // Where writeToFileRecommendedLocation keeps picked files, read back by retrieveFromFileRecommendedLocation.
    private static File mFolder;

    /*Needs ACCESS_NETWORK_STATE*/
    public static boolean isInternetConnected(Context context) {
        // getSystemService can return null; that case is treated as no connection rather than
        // thrown.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active; isConnected then confirms the
        // network can carry data.
        return info != null && info.isConnected();
    }

    public static void errorDialogShow(Context context) {
        showDialog(context, SweetAlertDialog.ERROR_TYPE, "No Internet !", "Please check your internet connection and try again.");
    }

    public static void mShowViewMessage(Context context, String title, String message) {
        showDialog(context, SweetAlertDialog.NORMAL_TYPE, title, message);
    }

    public static void mShowErrorDialogMessage(Context context, String title, String message) {
        showDialog(context, SweetAlertDialog.ERROR_TYPE, title, message);
    }

    /**
     * All three public dialog helpers end up here. The Ok button only dismisses with animation,
     * and show() needs an activity context to attach its window.
     */
    private static void showDialog(Context context, int type, String title, String message) {
        new SweetAlertDialog(context, type)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation)
                .show();
    }

    /*A timestamp for file names, e.g. 20240305_140701*/
    public static String mGetFileName() {
        // A new SimpleDateFormat is made per call because the class is not thread-safe;
        // Locale.ENGLISH keeps ASCII digits whatever the device language.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
    }

    /*The date-time sent to the server, e.g. 05-03-2024 14:07*/
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).format(new Date());
    }

    public static String getJsonFromObj(Object obj) {
        // A fresh Gson with default settings, which leaves null fields out of the JSON.
        return new Gson().toJson(obj);
    }

    /*The display name of a picked content, else the last segment of its path*/
    public static String getFileNameFromUri(Context context, Uri uri) {
        // try-with-resources also copes with a null cursor, since a null resource is simply not
        // closed.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // Column 0 is DISPLAY_NAME, the only column requested; a null name falls through to
            // the path segment.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Can itself be null for a Uri that has no path.
        return uri.getLastPathSegment();
    }

    /*Copies the picked content into the app's own documents folder*/
    public static void writeToFileRecommendedLocation(Context context, Uri uri, String fileName) {
        // Null when shared storage is unavailable, hence the internal files folder as the
        // fallback.
        mFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (mFolder == null) {
            mFolder = context.getFilesDir();
        }
        // The result is ignored: an existing folder also returns false, and a failed create
        // surfaces as an exception from FileOutputStream below.
        mFolder.mkdirs();
        // Both streams close even on failure; a copy that fails midway leaves a partly written
        // file in place.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(retrieveFromFileRecommendedLocation(fileName))) {
            byte[] buffer = new byte[8192];
            int n;
            // A null stream writes nothing and leaves an empty file; otherwise the loop ends when
            // read returns -1 at end of stream.
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so the method returns normally either way.
            e.printStackTrace();
        }
    }

    /**
     * Only the last name segment is kept, e.g. "a/b/report.pdf" becomes report.pdf inside mFolder.
     */
    public static File retrieveFromFileRecommendedLocation(String fileName) {
        // Only the name is kept, so a name cannot point outside the folder.
        return new File(mFolder, new File(fileName).getName());
    }
}
