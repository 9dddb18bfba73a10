/*
 * Checks whether an activity can still be used for UI, counting null as unusable.
 */
package com.tordarex.home.utils;

import android.app.Activity;

public class DestoryUtils {

    /** True once the activity is finishing or destroyed, when it may no longer show windows. */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
