/*
 * Small UI helpers: a toast that replaces the previous one, and a launcher for the dialer. The
 * last toast is kept in a static field so the next call can cancel it.
 */
package com.tordarex.home.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class CommonUtils {
    private static Toast toast;

    /** Replaces the toast still showing, so quick repeats don't queue up. */
    public static void showSingleToast(Context ctx, int resId) {
        showSingleToast(ctx, ctx.getString(resId));
    }

    public static void showSingleToast(Context ctx, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static toast from holding on to an activity.
        toast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Opens the dialer with the number filled in; the user places the call. */
    public static void doCallPhone(String number, Activity activity) {
        // ACTION_DIAL needs no call permission; spaces around the number are trimmed first.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim())));
    }
}
