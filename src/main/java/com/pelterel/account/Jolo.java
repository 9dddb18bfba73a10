/*
 * Holds string key constants shared by the account code and one static callback slot through which
 * account results, an int state plus an Intent, are delivered.
 */
package com.pelterel.account;

import android.content.Intent;

public class Jolo {

    public static final String GAME_SIGNATURE = "game_signature";
    public static final String SIGNATURE_STRING = "signature_string";
    public static final String REALNAME_TYPE = "realname_type";
    public static final String USER_INFORMATION_BIRTH = "user_information_birth";
    public static final String CERTIFICATE_TYPE = "certificate_type";

    /**
     * 是否初始化
     */
    public static final String INIT_STATE = "init_state";

    /**
     * 用户名字段 ，可用于显示
     */
    public static final String USER_NAME = "user_name";

    /**
     * JOLO 用户唯一的id
     */
    public static final String USER_ID = "user_id";

    /**
     * 会话字段
     */
    public static final String USER_SESSION = "user_session";
    public static final String NICK_NAME = "nick_name";

    /**
     * 监听回调
     */
    public static onAccountResult accountListener = null;

    /**
     * The slot starts null and holds at most one listener; assigning it replaces any earlier one,
     * so callers must check for null before calling onAccount.
     */
    public interface onAccountResult {
        void onAccount(int state, Intent data);
    }


}
