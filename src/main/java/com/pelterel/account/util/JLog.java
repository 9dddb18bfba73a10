/*
 * Sends info messages to logcat under a single shared tag.
 */
package com.pelterel.account.util;

import android.util.Log;

public class JLog {
    private static final String TAG = "JoloSDK";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
