/*
 * One page of the user's questions, answering GetGameQuestionReq.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.GameQuestion;
import com.tordarex.home.bean.Page;
import java.util.List;

public class GetGameQuestionResp extends BaseResp {
    /**
     * The Page comes back under tag 10 and the list under 11, the same layout as the other paged
     * responses here.
     */
    @TLVAttribute(tag = 10)
    private Page page;
    @TLVAttribute(tag = 11)
    private List<GameQuestion> gameQuestionList;

    public Page getPage() { return page; }
    public void setPage(Page page) { this.page = page; }
    public List<GameQuestion> getGameQuestionList() { return gameQuestionList; }
    public void setGameQuestionList(List<GameQuestion> gameQuestionList) { this.gameQuestionList = gameQuestionList; }
}
