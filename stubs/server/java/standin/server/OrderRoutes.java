// Stand-in for the game's pay and game servers: a user's orders (paged, cancellable) and messages,
// seeded per user from the data file (account.orders, account.messages) the first time they are asked for.
package standin.server;

import static standin.server.GameServer.ok;

import com.tordarex.home.bean.DirectOrderRecord;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.UserMsg;
import com.tordarex.home.bean.req.CancelOrderReq;
import com.tordarex.home.bean.req.GetOrderRecordReq;
import com.tordarex.home.bean.req.GetUserMsgReq;
import com.tordarex.home.bean.resp.CancelOrderResp;
import com.tordarex.home.bean.resp.GetOrderRecordResp;
import com.tordarex.home.bean.resp.GetUserMsgResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OrderRoutes {
    /** Order states: 0 unpaid, 1 paid, 3 cancelled; a request for state 2 lists every order. */
    static final int ALL = 2, CANCELLED = 3, PAGE_SIZE = 10;
    private final ServerState st;
    private final Map<String, List<DirectOrderRecord>> orders = new HashMap<>();
    private final Map<String, List<UserMsg>> messages = new HashMap<>();

    private OrderRoutes(ServerState st) {
        this.st = st;
    }

    static void register(GameServer s) {
        OrderRoutes o = new OrderRoutes(s.state());
        s.route("/getOrderRecord", GetOrderRecordReq.class, o::orderRecord);
        s.route("/cancelOrder", CancelOrderReq.class, o::cancel);
        s.route("/getusermsg", GetUserMsgReq.class, o::userMsg);
    }

    private synchronized GetOrderRecordResp orderRecord(GetOrderRecordReq q) {
        List<DirectOrderRecord> hits = new ArrayList<>();
        for (DirectOrderRecord r : ordersOf(st.requireUser(q.getSessionid()))) {
            if ((q.getPayResultType() == ALL || r.getPayResultType().equals(q.getPayResultType()))
                    && (q.getEndTime() == null || r.getOrderTime() <= q.getEndTime())) {
                hits.add(r);
            }
        }
        GetOrderRecordResp resp = ok(new GetOrderRecordResp());
        resp.setPage(new Page());
        resp.setDirectOrderRecord(ServerState.page(hits, q.getPage(), resp.getPage(), PAGE_SIZE));
        return resp;
    }

    private synchronized CancelOrderResp cancel(CancelOrderReq q) {
        for (DirectOrderRecord r : ordersOf(st.requireUser(q.getSessionid()))) {
            if (r.getJoloOrderId().equals(q.getJoloOrderId())) {
                if (r.getPayResultType() != 0) {
                    throw new Refusal(90030302, "只能取消未支付的订单");
                }
                r.setPayResultType(CANCELLED);
                return ok(new CancelOrderResp());
            }
        }
        throw new Refusal(90030301, "订单不存在");
    }

    /** No msgId: all messages; else reqType 2 the older ones, any other the newer ones.
     * A message goes out with its read flag and counts as read once delivered. */
    private synchronized GetUserMsgResp userMsg(GetUserMsgReq q) {
        List<UserMsg> out = new ArrayList<>();
        for (UserMsg m : messagesOf(st.requireUser(q.getSessionid()))) {
            Long id = q.getMsgId();
            if (id == null || (q.getReqType() != null && q.getReqType() == 2 ? m.getMsgId() < id : m.getMsgId() > id)) {
                UserMsg copy = new UserMsg();
                copy.setMsgId(m.getMsgId());
                copy.setTitle(m.getTitle());
                copy.setContent(m.getContent());
                copy.setSendTime(m.getSendTime());
                copy.setRead(m.getRead());
                out.add(copy);
                m.setRead(true);
            }
        }
        GetUserMsgResp resp = ok(new GetUserMsgResp());
        resp.setUserMsgList(out);
        return resp;
    }

    private List<DirectOrderRecord> ordersOf(StandInUser u) {
        return orders.computeIfAbsent(u.userCode, c -> {
            List<DirectOrderRecord> list = new ArrayList<>();
            for (String seed : st.data().getProperty("account.orders", "").split(",")) {
                String[] f = seed.trim().split(":");
                if (f.length < 3) {
                    continue;
                }
                DirectOrderRecord r = new DirectOrderRecord();
                r.setJoloOrderId(c + "-" + (list.size() + 1));
                r.setProductName(f[0]);
                r.setOrderAmount(Integer.parseInt(f[1]));
                r.setPayResultType(Integer.parseInt(f[2]));
                r.setOrderTime(System.currentTimeMillis() - (list.size() + 1) * 3_600_000L);
                list.add(r);
            }
            return list;
        });
    }

    private List<UserMsg> messagesOf(StandInUser u) {
        return messages.computeIfAbsent(u.userCode, c -> {
            List<UserMsg> list = new ArrayList<>();
            for (String seed : st.data().getProperty("account.messages", "").split(",")) {
                String[] f = seed.trim().split("\\|", 2);
                if (f.length < 2) {
                    continue;
                }
                UserMsg m = new UserMsg();
                m.setMsgId((long) list.size() + 1);
                m.setTitle(f[0]);
                m.setContent(f[1]);
                m.setSendTime(System.currentTimeMillis());
                m.setRead(false);
                list.add(m);
            }
            return list;
        });
    }
}
