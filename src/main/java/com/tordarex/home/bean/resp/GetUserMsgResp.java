/*
 * Answer to GetUserMsgReq: a UserMsg list under tag 10 with no Page, so it is not paged like the
 * others.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.UserMsg;
import java.util.List;

public class GetUserMsgResp extends BaseResp {
    @TLVAttribute(tag = 10)
    private List<UserMsg> userMsgList;

    public List<UserMsg> getUserMsgList() { return userMsgList; }
    public void setUserMsgList(List<UserMsg> userMsgList) { this.userMsgList = userMsgList; }
}
