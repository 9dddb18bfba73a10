/*
 * Calls net sources directly, with no screen involved, against the StandIn server and checks what
 * reaches each source's listener. `ask` turns the listener callback into a blocking call by
 * storing the message and waiting for it. `htcLogin` makes a new server user and selects it, so
 * later order and message requests carry that user's session. Each test starts from a freshly
 * prepared game in `setUp`.
 */
package com.pelterel.account.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.sdk.StandIn;
import com.prinorio.net.datasource.htc.HTCAccountLoginNetSrc;
import com.tordarex.home.bean.DirectOrderRecord;
import com.tordarex.home.bean.OrderRecordData;
import com.tordarex.home.bean.UserMsg;
import com.tordarex.home.bean.UserMsgData;
import com.tordarex.home.net.GetUserMsgNetSrc;
import com.tordarex.home.net.MyOrderNetSrc;
import com.tordarex.home.net.OrderCancelNetSrc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/** The net sources no screen calls, called as a caller would, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PublicNetCallsTest {

    @Before
    public void setUp() {
        StandIn.game();
    }

    /** Sets the listener, runs the request and waits for the message: {what, obj}. */
    private static <T extends AbstractNetData> Object[] ask(AbstractNetSource<T, ?, ?> src, Runnable request) {
        // The listener may be called from another thread, so the message is kept in an atomic
        // reference for the waiting test thread.
        AtomicReference<Object[]> got = new AtomicReference<>();
        src.setListener((what, obj) -> got.set(new Object[] {what, obj}));
        request.run();
        // Fails the test if no message arrives within the wait.
        assertTrue(StandIn.await(() -> got.get() != null));
        return got.get();
    }

    private static LoginData htcLogin(String accountId) {
        HTCAccountLoginNetSrc src = new HTCAccountLoginNetSrc();
        Object[] r = ask(src, () -> src.loginHTCAccount(accountId, "玩家", "p@example.com", "token"));
        assertEquals(NetSourceListener.WHAT_SUCCESS, r[0]);
        LoginData data = (LoginData) r[1];
        // Later requests use the selected user's session, so this must follow every login before
        // orders or messages are asked for.
        JoloAccoutUtil.selectCurUser(data.user);
        return data;
    }

    private static List<DirectOrderRecord> orders(int payResultType) {
        MyOrderNetSrc src = new MyOrderNetSrc();
        Object[] r = ask(src, () -> src.request(payResultType));
        assertEquals(NetSourceListener.WHAT_SUCCESS, r[0]);
        // Every order must fit on one page, or tests reading only this list would miss some.
        assertFalse(src.hasMoreNext());
        return ((OrderRecordData) r[1]).orderRecords;
    }

    @Test
    public void htcLoginHandsOnTheDecodedSignatureInfo() {
        LoginData d = htcLogin(UUID.randomUUID().toString());
        // The login result must pass on signature info that holds this user's own code and session
        // id.
        assertTrue(d.gameSignatureInfo.contains("usercode=" + d.user.userCode + "&sessionid=" + d.user.sessionid));
    }

    @Test
    public void cancelOrderCancelsAnUnpaidOrderAndRefusesAPaidOrUnknownOne() {
        htcLogin(UUID.randomUUID().toString());
        // Takes the first order from list 0, which the test treats as unpaid.
        DirectOrderRecord unpaid = orders(0).get(0);
        OrderCancelNetSrc src = new OrderCancelNetSrc();
        Object[] r = ask(src, () -> src.cancelOrder(unpaid.getJoloOrderId()));
        assertEquals(AbstractNetData.RESPONSE_CODE_SUCCESS, ((AbstractNetData) r[1]).reponseCode);
        // List 0 is empty after the cancel, so the fresh user had exactly that one unpaid order.
        assertTrue(orders(0).isEmpty());

        r = ask(src, () -> src.cancelOrder("no-such-order"));
        AbstractNetData refused = (AbstractNetData) r[1];
        assertNotEquals(AbstractNetData.RESPONSE_CODE_SUCCESS, refused.reponseCode);
        // Unknown ids are refused with the server's message, passed on unchanged in `responseMsg`.
        assertEquals("订单不存在", refused.responseMsg);

        DirectOrderRecord paid = orders(1).get(0);
        refused = (AbstractNetData) ask(src, () -> src.cancelOrder(paid.getJoloOrderId()))[1];
        assertNotEquals(AbstractNetData.RESPONSE_CODE_SUCCESS, refused.reponseCode);
        assertEquals("只能取消未支付的订单", refused.responseMsg);
        // The refused paid order is still the first one in list 1.
        assertEquals(paid.getJoloOrderId(), orders(1).get(0).getJoloOrderId());
    }

    @Test
    public void userMessagesAllComeBackUnread() {
        htcLogin(UUID.randomUUID().toString());
        GetUserMsgNetSrc src = new GetUserMsgNetSrc();
        // The first fetch only serves to have the server mark the messages as read.
        ask(src, () -> src.getGameUserMsg(null, null));
        // The server now holds them as read; the source still hands them on unread.
        List<UserMsg> msgs = ((UserMsgData) ask(src, () -> src.getGameUserMsg(null, null))[1]).msgList;
        assertEquals(2, msgs.size());
        for (UserMsg m : msgs) {
            assertFalse(m.getRead());
        }
        // With 1L and (byte) 1, only the message with id 2 comes back, out of the two.
        List<UserMsg> newer = ((UserMsgData) ask(src, () -> src.getGameUserMsg(1L, (byte) 1))[1]).msgList;
        assertEquals(1, newer.size());
        assertEquals(2L, newer.get(0).getMsgId().longValue());
    }

    @Test
    public void anExpiredSessionReachesTheListenerAsNotLoggedIn() {
        Properties data = StandIn.server().state().data();
        String minutes = data.getProperty("account.sessionMinutes");
        // A session length of 0 minutes makes the new login's session already expired; the old
        // value is put back even if the login fails.
        data.setProperty("account.sessionMinutes", "0");
        try {
            htcLogin(UUID.randomUUID().toString());
        } finally {
            data.setProperty("account.sessionMinutes", minutes);
        }
        MyOrderNetSrc src = new MyOrderNetSrc();
        // For an expired session the listener's first argument is the session-expired response
        // code, not `WHAT_SUCCESS`.
        assertEquals(AbstractNetData.RESPONSE_CODE_ERROR_SESSION_OUT_DATE, ask(src, () -> src.request(2))[0]);
    }
}
