/*
 * Reads and writes JoloAccount rows in the table JlADBHelper defines, keyed by user code.
 * initJoloAccounts rebuilds accounts from the rows, newest login first. insertAccout replaces any
 * row with the same user code, updateAccout changes an existing row and deleteAccout removes one.
 * values maps an account to columns in one place, so its names, and those read back here, must
 * match the CREATE TABLE.
 */
package com.pelterel.account.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.beans.UserBean;

import java.util.ArrayList;

/**
 * Stored accounts, one row per user code. A call given a login string is a login: it records that
 * string and the time, which orders initJoloAccounts newest first.
 */
public class JlAccountDAO {

    private static final String WHERE_CODE = "usercode = ?";

    /** Empty when the database is not open. */
    public static ArrayList<JoloAccount> initJoloAccounts() {
        ArrayList<JoloAccount> list = new ArrayList<JoloAccount>();
        JlADBHelper helper = JlADBHelper.getDbHelper();
        if (helper == null) {
            return list;
        }
        Cursor c = helper.getReadableDatabase().query(JlADBHelper.TABLE, null, null, null, null, null,
                "last_login DESC");
        try {
            while (c.moveToNext()) {
                UserBean u = new UserBean();
                u.userCode = str(c, "usercode");
                u.userName = str(c, "username");
                u.nickName = str(c, "nickname");
                u.sessionid = str(c, "sessionid");
                u.bindphone = str(c, "bindphone");
                u.password = str(c, "password");
                u.birthday = str(c, "birthday");
                u.realnameType = num(c, "realname_type");
                u.oversea = num(c, "oversea");
                u.timeLimit = num(c, "time_limit");
                u.authenRequired = num(c, "authen_required");
                // The column is stored as INTEGER and narrowed to short here.
                u.preventAddiction = (short) num(c, "prevent_addiction");
                JoloAccount a = new JoloAccount();
                a.setUser(u);
                // A fresh account's flag is 0, so OR-ing the stored bits into it is the same as
                // assigning them.
                a.setFlag(num(c, "flag"));
                a.setLoginStr(str(c, "login_str"));
                list.add(a);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void insertAccout(JoloAccount account, String loginStr) {
        // With CONFLICT_REPLACE, a second insert for the same user code deletes the old row and
        // writes this one. A null loginStr therefore leaves login_str and last_login NULL on the
        // new row instead of keeping the old values.
        db().insertWithOnConflict(JlADBHelper.TABLE, null, values(account, loginStr),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** A null loginStr keeps the stored login string and time. */
    public static void updateAccout(JoloAccount account, String loginStr) {
        // Changes nothing when no row has this user code; no row is created.
        db().update(JlADBHelper.TABLE, values(account, loginStr), WHERE_CODE,
                new String[]{account.getUser().userCode});
    }

    public static void deleteAccout(JoloAccount account) {
        // A null account does nothing.
        if (account == null) {
            return;
        }
        db().delete(JlADBHelper.TABLE, WHERE_CODE, new String[]{account.getUser().userCode});
    }

    private static SQLiteDatabase db() {
        return JlADBHelper.getDbHelper().getWritableDatabase();
    }

    private static ContentValues values(JoloAccount account, String loginStr) {
        UserBean u = account.getUser();
        ContentValues v = new ContentValues();
        v.put("usercode", u.userCode);
        v.put("username", u.userName);
        v.put("nickname", u.nickName);
        v.put("sessionid", u.sessionid);
        v.put("bindphone", u.bindphone);
        v.put("password", u.password);
        v.put("birthday", u.birthday);
        v.put("realname_type", u.realnameType);
        v.put("oversea", u.oversea);
        v.put("time_limit", u.timeLimit);
        v.put("authen_required", u.authenRequired);
        v.put("prevent_addiction", u.preventAddiction);
        v.put("flag", account.getFlag());
        if (loginStr != null) {
            v.put("login_str", loginStr);
            // Set in milliseconds at write time; this is the value initJoloAccounts sorts by.
            v.put("last_login", System.currentTimeMillis());
        }
        return v;
    }

    private static String str(Cursor c, String col) {
        // getColumnIndexOrThrow throws on a column that is not in the schema instead of reading
        // index -1.
        return c.getString(c.getColumnIndexOrThrow(col));
    }

    private static int num(Cursor c, String col) {
        return c.getInt(c.getColumnIndexOrThrow(col));
    }
}
