// Stand-in for the game server's ticket centre: tickets for sale, G-bao purchases, the coupons each user
// is offered and receives, and the games where coupons don't apply (data file keys ticket.*).
package standin.server;

import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.CouponNumber;
import com.tordarex.home.bean.GameTicket;
import com.tordarex.home.bean.GameTicketNumber;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.UnavailableGame;
import com.tordarex.home.bean.req.*;
import com.tordarex.home.bean.resp.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Collectors;

final class TicketRoutes {
    /** The code of a refused purchase or receipt; the message says why. */
    static final int REFUSED = 90030200;
    /** Coupon states: offered (to receive), received. */
    static final byte OFFERED = 0, RECEIVED = 1;
    private static final AtomicLong COUPON_SEQ = new AtomicLong(1000);

    private final ServerState st;
    /** User code -> that user's coupons / bought game tickets. */
    private final Map<String, List<CouponNumber>> coupons = new HashMap<>();
    private final Map<String, List<GameTicketNumber>> tickets = new HashMap<>();

    private TicketRoutes(ServerState st) {
        this.st = st;
    }

    static void register(GameServer s) {
        TicketRoutes t = new TicketRoutes(s.state());
        s.route("/getgameticketsale", GetGameTicketSaleReq.class, t::sale);
        s.route("/buygameticket", BuyGameTicketReq.class, t::buy);
        s.route("/getmycouponlist", GetMyCouponReq.class, t::myCoupons);
        s.route("/receivecoupon", ReceiveCouponReq.class, t::receive);
        s.route("/getmygameticket", GetMyGameTicketReq.class, t::myTickets);
        s.route("/getcoupongameconfig", GetCouponGameReq.class, t::unavailableGames);
    }

    /** Items of a comma-separated data key, each split on ':'. */
    private <T> List<T> items(String key, Function<String[], T> make) {
        List<T> out = new ArrayList<>();
        for (String item : st.data().getProperty(key, "").split(",")) {
            if (!item.trim().isEmpty()) {
                out.add(make.apply(item.trim().split(":")));
            }
        }
        return out;
    }

    private List<GameTicket> forSale() {
        return items("ticket.sale", f -> {
            GameTicket t = new GameTicket();
            t.setTicketCode(f[0]);
            t.setTicketName(f[1]);
            t.setTicketPrice(Integer.parseInt(f[2]));
            t.setTicketAmount(t.getTicketPrice());
            t.setTicketState((byte) 1);
            return t;
        });
    }

    /** The user's coupons, offered from ticket.coupons on first use. */
    private List<CouponNumber> couponsOf(StandInUser u) {
        return coupons.computeIfAbsent(u.userCode, k -> items("ticket.coupons", f -> {
            CouponNumber c = new CouponNumber();
            c.setCouponCode(COUPON_SEQ.incrementAndGet());
            c.setCouponName(f[0]);
            c.setCouponAmount(Integer.parseInt(f[1]));
            c.setCouponState(OFFERED);
            return c;
        }));
    }

    /** The asked page of all, ticket.pageSize items a page. */
    private <T> List<T> page(List<T> all, Page asked, Page out) {
        return ServerState.page(all, asked, out, Integer.parseInt(st.data().getProperty("ticket.pageSize", "10")));
    }

    private GetGameTicketSaleResp sale(GetGameTicketSaleReq q) {
        GetGameTicketSaleResp r = ok(new GetGameTicketSaleResp(), null);
        r.setPage(new Page());
        r.setGameTicketList(page(forSale(), q.getPage(), r.getPage()));
        return r;
    }

    private synchronized BuyGameTicketResp buy(BuyGameTicketReq q) {
        StandInUser u = st.requireUser(q.getSessionid());
        GameTicket t = forSale().stream().filter(x -> x.getTicketCode().equals(q.getTicketCode())).findFirst()
                .orElseThrow(() -> new Refusal(REFUSED, "该票券已下架"));
        if (u.gbao < t.getTicketPrice()) {
            throw new Refusal(REFUSED, "G宝余额不足，请先充值");
        }
        u.gbao -= t.getTicketPrice();
        GameTicketNumber n = new GameTicketNumber();
        n.setTicketCode(t.getTicketCode());
        n.setTicketName(t.getTicketName());
        n.setTicketAmount(t.getTicketAmount());
        n.setTicketState((byte) 1);
        tickets.computeIfAbsent(u.userCode, k -> new ArrayList<>()).add(n);
        return ok(new BuyGameTicketResp(), "购买成功");
    }

    private synchronized GetMyCouponResp myCoupons(GetMyCouponReq q) {
        StandInUser u = st.requireUser(q.getSessionid());
        // Used type 1 = not used: nothing here spends a coupon, so that is all of them.
        List<CouponNumber> mine = q.getCouponUsedType() == 1 ? couponsOf(u) : new ArrayList<>();
        GetMyCouponResp r = ok(new GetMyCouponResp(), null);
        r.setPage(new Page());
        r.setUserCouponList(page(mine, q.getPage(), r.getPage()));
        return r;
    }

    private synchronized ReceiveCouponResp receive(ReceiveCouponReq q) {
        StandInUser u = st.requireUser(q.getSessionid());
        CouponNumber c = couponsOf(u).stream().filter(x -> x.getCouponCode().equals(q.getCouponCode())).findFirst()
                .orElseThrow(() -> new Refusal(REFUSED, "优惠券不存在"));
        if (c.getCouponState() == RECEIVED) {
            throw new Refusal(REFUSED, "优惠券已领取");
        }
        c.setCouponState(RECEIVED);
        return ok(new ReceiveCouponResp(), "领取成功");
    }

    private synchronized GetMyGameTicketResp myTickets(GetMyGameTicketReq q) {
        StandInUser u = st.requireUser(q.getSessionid());
        List<GameTicketNumber> mine = tickets.getOrDefault(u.userCode, new ArrayList<>()).stream()
                .filter(t -> q.getTicketReqType() == null || q.getTicketReqType().equals(t.getTicketState()))
                .collect(Collectors.toList());
        GetMyGameTicketResp r = ok(new GetMyGameTicketResp(), null);
        r.setPage(new Page());
        r.setGameTicketNumberList(page(mine, q.getPage(), r.getPage()));
        return r;
    }

    private GetCouponGameResp unavailableGames(GetCouponGameReq q) {
        GetCouponGameResp r = ok(new GetCouponGameResp(), null);
        r.setUnavailableGamesList(items("ticket.unavailableGames", f -> {
            UnavailableGame g = new UnavailableGame();
            g.setGameCode(f[0]);
            g.setGameName(f[1]);
            return g;
        }));
        return r;
    }

    private static <R extends BaseResp> R ok(R r, String msg) {
        GameServer.ok(r).setResponseMsg(msg);
        return r;
    }
}
