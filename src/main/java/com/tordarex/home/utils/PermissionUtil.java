/*
 * Reports whether an activity holds every permission in a set.
 */
package com.tordarex.home.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {

    /** True when every permission is granted (always, before runtime permissions). */
    public static boolean hasSelfPermission(Activity activity, String[] permissions) {
        // Before M, permissions are granted at install time, so there is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Stops at the first permission that is refused; an empty array gives true.
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
