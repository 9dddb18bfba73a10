/*
 * Holds the one backup folder path, computed from external storage when the class loads.
 */
package com.pelterel.account.util;

import android.os.Environment;

public class FileUtils {
    /** Outside the app's own data, so a backup of the account store survives a reinstall. */
    public static String BACKUP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jolo/backup/";
}
