package com.torlavex.common.mySdk.kit.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells of a new version of the app; its button opens the download address.
 */
public class UpdateAppAlterDialog {

    /** A cancelable dialog also offers to update later. */
    public static void showUpdateDialog(Activity activity, int code, String url, String desc, boolean cancelable) {
        // The title shows the version code in brackets.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本（" + code + "）")
                .setMessage(desc)
                .setCancelable(cancelable)
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        // Without cancelable, the dialog has no second button, and back or an outside tap does not
        // close it.
        if (cancelable) builder.setNegativeButton("以后再说", null);
        builder.show();
    }
}
