/*
 * Runs one copy on a background thread, chosen by the first execute argument; any other string
 * does nothing. Both directions share copy, and a failure is only logged, so the caller gets no
 * signal.
 */
package com.pelterel.account.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pelterel.account.db.JlADBHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the account database to FileUtils.BACKUP_PATH ("backupDatabase") or back from it
 * ("restroeDatabase").
 */
public class EBCBackupTask extends AsyncTask<String, Void, Void> {
    private static final String BACKUP_FILE = "jladb_backup.db";
    private final Context context;

    public EBCBackupTask(Context context) {
        // The application context is kept so the task never holds on to the activity that started
        // it.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(String... params) {
        File db = context.getDatabasePath(JlADBHelper.DB_NAME);
        File backup = new File(FileUtils.BACKUP_PATH, BACKUP_FILE);
        try {
            if ("backupDatabase".equals(params[0])) {
                copy(db, backup);
            } else if ("restroeDatabase".equals(params[0])) {
                // Holds JlADBHelper.class's monitor during the close and the copy, so code
                // synchronized on the same class cannot use the database mid-restore.
                synchronized (JlADBHelper.class) {
                    if (JlADBHelper.getDbHelper() != null) {
                        JlADBHelper.getDbHelper().close(); // reopened on next use, on the restored file
                    }
                    copy(backup, db);
                }
            }
        } catch (IOException e) {
            Log.e("EBCBackupTask", params[0] + " failed", e);
        }
        return null;
    }

    private static void copy(File from, File to) throws IOException {
        // Creates the target folder first; FileOutputStream then replaces any existing file.
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }
}
