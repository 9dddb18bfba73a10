/*
 * Holds one saved account: its user data, a bit set of flags and the login string it was last used
 * with.
 */
package com.pelterel.account;

import android.text.TextUtils;

import com.pelterel.account.beans.UserBean;

/**
 * One stored account. Flag bits: 1 = remember the password, 2 = the password is still the one a
 * fast registration made, 4 = a phone is bound. setFlag adds bits, removeFlag clears them.
 */
public class JoloAccount {
    private UserBean user;
    private int flag;
    private String loginStr;
    private long lastLoginTime;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /** Bit 1, and only while a password is actually stored for the user. */
    public boolean isRememberPWD() {
        return (flag & 1) != 0 && user != null && !TextUtils.isEmpty(user.password);
    }

    public boolean isUnchangePWD() {
        return (flag & 2) != 0;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Only ORs bits in: setFlag(4) on flag 1 leaves 5. It never clears a bit, so changing the
     * flags means calling removeFlag first.
     */
    public void setFlag(int bits) {
        flag |= bits;
    }

    /**
     * Clears only the given bits: removeFlag(1) on 5 leaves 4.
     */
    public void removeFlag(int bits) {
        flag &= ~bits;
    }

    public String getLoginStr() {
        return loginStr;
    }

    public void setLoginStr(String loginStr) {
        this.loginStr = loginStr;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
