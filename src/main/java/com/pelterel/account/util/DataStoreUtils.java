/*
 * Wraps CommonPreferences so that all account-side strings share one file name and reading needs
 * only a key.
 */
package com.pelterel.account.util;

import android.content.Context;

import com.pelterel.jolopay.utils.CommonPreferences;

/**
 * Small local String values of the account side, in one preferences file.
 */
public class DataStoreUtils {
    private static final String FILE = "jolo_local_info";

    public static void saveLocalInfo(Context ctx, String key, String value) {
        CommonPreferences.saveData(ctx, FILE, key, value);
    }

    /** Null when nothing was saved under key. */
    public static String readLocalInfo(Context ctx, String key) {
        // The result is cast to String, so a key holding another type would throw
        // ClassCastException.
        return (String) CommonPreferences.getData(ctx, FILE, key, null);
    }
}
