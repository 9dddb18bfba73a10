/*
 * Opens the account database through one process-wide helper. initJlADB creates it once and
 * releaseJlADBHelper closes and clears it. getDbHelper returns null before init and after release,
 * so callers must check for that or initialize first.
 */
package com.pelterel.account.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The account database "jladb.db": one table of stored accounts (see JlAccountDAO).
 */
public class JlADBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "jladb.db";
    static final String TABLE = "jolo_account";

    private static JlADBHelper dbHelper;

    private JlADBHelper(Context ctx) {
        // Uses the application context so the helper never holds on to an activity; the schema
        // version is 1.
        super(ctx.getApplicationContext(), DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (usercode TEXT PRIMARY KEY, username TEXT, nickname TEXT,"
                + " sessionid TEXT, bindphone TEXT, password TEXT, birthday TEXT, realname_type INTEGER,"
                + " oversea INTEGER, time_limit INTEGER, authen_required INTEGER, prevent_addiction INTEGER,"
                + " flag INTEGER, login_str TEXT, last_login INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, losing every stored account, and then recreates it
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public static JlADBHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * Synchronized so that two first calls build only one helper. Later calls keep the existing
     * helper even when given another Context.
     */
    public static synchronized void initJlADB(Context ctx) {
        if (dbHelper == null) {
            dbHelper = new JlADBHelper(ctx);
        }
    }

    /** Closes and reopens, so a database file replaced on disk (a restored backup) is read afresh. */
    public static synchronized void resetInitJlADB(Context ctx) {
        releaseJlADBHelper();
        initJlADB(ctx);
    }

    public static synchronized void releaseJlADBHelper() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }
}
