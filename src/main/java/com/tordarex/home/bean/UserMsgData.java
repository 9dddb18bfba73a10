/*
 * Wraps a UserMsg list in one public field with no TLV tag.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;
import java.util.List;

public class UserMsgData extends AbstractNetData {
    public List<UserMsg> msgList;
}
