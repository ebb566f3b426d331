/*
 * Collects small helpers used around network calls: a plain connectivity check, a one-button
 * message dialog, and builders for the text and image parts of a multipart upload.
 */
package com.teltetix.buildprosnew.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ConstantVariables {

    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only connection state is checked, not speed, so this is looser than
        // Connectivity.isConnectedFast.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openDialog(Context context) {
        openMsgDialog(context, "No network connection. Please check your internet connection and try again.");
    }

    /**
     * AlertDialog needs a context that can host a window, such as an Activity. Both screens in the
     * document pass themselves.
     */
    public static void openMsgDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static RequestBody createPartFromString(String value) {
        // Produces a form-data text part for the partMap of
        // RegiatrationNetworkCaller.updateProfileApiCall.
        return RequestBody.create(MultipartBody.FORM, value);
    }

    public static MultipartBody.Part prepareFilePart(String partName, File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
}
