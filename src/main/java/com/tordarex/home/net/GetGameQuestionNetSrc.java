/*
 * Loads the questions this user sent about the game, with their answers, one page per request.
 * pageBean holds the paging state across calls: getRequest turns it into the wire Page, parseResp
 * replaces it with the page the server answered, hasMoreData asks it whether more follow, and
 * reload resets it before requesting again. Game code, user code and session id are read from
 * JoloAccoutUtil each time a request is built.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.GameQuestionData;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.PageBean;
import com.tordarex.home.bean.req.GetGameQuestionReq;
import com.tordarex.home.bean.resp.GetGameQuestionResp;

/**
 * The questions the user sent about this game, with their answers, a page at a time.
 */
public class GetGameQuestionNetSrc
        extends AbstractNetSource<GameQuestionData, GetGameQuestionReq, GetGameQuestionResp> {

    /**
     * Lives as long as this source, so the page answered last is what the next request is built
     * from.
     */
    private final PageBean pageBean = new PageBean();

    @Override
    protected GetGameQuestionReq getRequest() {
        GetGameQuestionReq req = new GetGameQuestionReq();
        req.setGameCode(JoloAccoutUtil.getGameCode());
        req.setUsercode(JoloAccoutUtil.getUserCode());
        req.setSessionid(JoloAccoutUtil.getSessionId());
        Page page = PageBean.convertToNetPage(pageBean);
        // The server counts pages from 1.
        page.setPageIndex(page.getPageIndex() + 1);
        req.setPage(page);
        return req;
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return GetGameQuestionResp.class;
    }

    @Override
    protected GameQuestionData parseResp(GetGameQuestionResp resp) {
        // Stored before the data is returned, so hasMoreData and the next getRequest already see
        // the new page.
        pageBean.setPage(resp.getPage());
        GameQuestionData data = new GameQuestionData();
        data.items = resp.getGameQuestionList();
        return data;
    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getGisHost() + "/getgamequestion";
    }

    public boolean hasMoreData() {
        return pageBean.hasNext();
    }

    /** Asks for the first page again. */
    public void reload() {
        // The reset comes before doRequest, so a request built from pageBean asks for the first
        // page.
        pageBean.reset();
        doRequest();
    }
}
