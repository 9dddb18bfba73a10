/*
 * Carries one user's profile and session on the client. convertUser copies a network User into a
 * new bean and also records that user's balance in a static field shared by all instances.
 * getUsercode reads the current user's code from JoloAccoutUtil, not from any instance.
 */
package com.pelterel.account.beans;

import com.pelterel.account.net.beans.User;
import com.pelterel.account.util.JoloAccoutUtil;

/**
 * The client-side user: what the server sent at login or registration, plus the session.
 */
public class UserBean {
    public String userCode;
    public String userName;
    public String nickName;
    public String sessionid;
    public String bindphone;
    public String password;
    public String birthday;
    public int realnameType;
    public int oversea;
    public int timeLimit;
    public int authenRequired;
    public Short preventAddiction;

    /** The G-bao balance of the last user the server sent. */
    private static double gbaoBalance;

    public void setRealnameType(int realnameType) {
        this.realnameType = realnameType;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setOversea(int oversea) {
        this.oversea = oversea;
    }

    /** Null for no user; absent numbers become 0. */
    public static UserBean convertUser(User u, String sessionid) {
        if (u == null) {
            return null;
        }
        UserBean b = new UserBean();
        b.userCode = u.getUsercode();
        b.userName = u.getUsername();
        b.nickName = u.getNickname();
        b.sessionid = sessionid;
        b.bindphone = u.getBindphone();
        b.password = u.getPassword();
        b.birthday = u.getBirthday();
        b.realnameType = orZero(u.getRealnameType());
        b.oversea = orZero(u.getOversea());
        b.timeLimit = orZero(u.getTimeLimit());
        b.authenRequired = orZero(u.getAuthenRequired());
        // A missing value is stored as 0, so preventAddiction is never null after conversion.
        b.preventAddiction = u.getPreventAddiction() == null ? 0 : u.getPreventAddiction();
        // Overwritten on every conversion, so converting a second user replaces the first user's
        // balance.
        gbaoBalance = orZero(u.getGbaoBalance());
        return b;
    }

    private static int orZero(Integer i) {
        return i == null ? 0 : i;
    }

    public static double getGbaoBalance() {
        return gbaoBalance;
    }

    public static String getUsercode() {
        return JoloAccoutUtil.getUserCode();
    }
}
