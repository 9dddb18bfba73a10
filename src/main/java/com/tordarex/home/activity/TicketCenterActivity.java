/*
 * Fills four lists from one TicketCenterMgr: tickets for sale, the user's unused coupons, the
 * user's tickets and the games where coupons don't apply. onCreate fires all four requests
 * together, and every answer comes back to onData, where source says which list it belongs to.
 * Paged lists keep asking for the next page until none is left. A buy or a receive reloads the
 * list it changed. addRow builds each row and yuan formats the amounts.
 */
package com.tordarex.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.account.activity.JLSDKRootActivity;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.tordarex.home.bean.CouponNumber;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.bean.GameTicket;
import com.tordarex.home.bean.GameTicketNumber;
import com.tordarex.home.bean.TicketNumberData;
import com.tordarex.home.bean.TicketStoreData;
import com.tordarex.home.bean.TicketUnavailableGameListData;
import com.tordarex.home.bean.UnavailableGame;
import com.tordarex.home.datamgr.TicketCenterMgr;
import com.tordarex.home.ui.widget.DrawnStatusBarUtil;

/**
 * The ticket centre: tickets for sale (buy), the user's coupons (receive), the user's game tickets
 * and the games where coupons don't apply. Opened from the login advert ("jump_from_page" =
 * "jump_from_advert"), leaving it ends the login.
 */
public class TicketCenterActivity extends JLSDKRootActivity {
    /** MyTicketNetSrc's used type for coupons not yet used. */
    private static final int COUPON_UNUSED = 1;
    /**
     * The single hub for all six sources, store, coupons, tickets, unavailable, buy and receive.
     * All of them report to onData.
     */
    private TicketCenterMgr mgr;
    private LinearLayout storeLL, couponLL, ticketLL, unavailableLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_ticket_center"));
        DrawnStatusBarUtil.setDrawnStatusBar(this);
        // Set before any other work so this result stands however the screen closes. When opened
        // from elsewhere, the result stays the default RESULT_CANCELED.
        if ("jump_from_advert".equals(getIntent().getStringExtra("jump_from_page"))) {
            setResult(RESULT_OK);
        }
        storeLL = findViewById(ResourceUtil.getIdResIDByName(this, "ticket_store_ll"));
        couponLL = findViewById(ResourceUtil.getIdResIDByName(this, "ticket_coupon_ll"));
        ticketLL = findViewById(ResourceUtil.getIdResIDByName(this, "ticket_my_ticket_ll"));
        unavailableLL = findViewById(ResourceUtil.getIdResIDByName(this, "ticket_unavailable_ll"));
        mgr = new TicketCenterMgr(this::onData);
        // The four requests run at once and may answer in any order; each one fills only its own
        // list.
        mgr.store.request();
        mgr.coupons.request(COUPON_UNUSED);
        mgr.tickets.request(null);
        mgr.unavailable.getUnavailableGameList();
    }

    public void onBack(View view) {
        finish();
    }

    private void onData(int what, int source, int arg2, Object obj) {
        AbstractNetData data = obj instanceof AbstractNetData ? (AbstractNetData) obj : null;
        // On failure the server's responseMsg is shown if there is one. Otherwise obj is taken as
        // a message string, and if that is null the generic network error is shown. Lists already
        // filled stay as they are.
        if (data == null || data.reponseCode != AbstractNetData.RESPONSE_CODE_SUCCESS) {
            String msg = data != null ? data.responseMsg : (String) obj;
            ToastUtils.showToast(this, msg != null ? msg
                    : getString(ResourceUtil.getStringResIDByName(this, "jolo_toast_net_error")));
            return;
        }
        switch (source) {
            case TicketCenterMgr.STORE:
                // Each lambda captures its own ticket t, so every Buy button buys the ticket of
                // its own row.
                for (GameTicket t : ((TicketStoreData) data).gameTicketList) {
                    addRow(storeLL, t.getTicketName() + "  " + yuan(t.getTicketPrice()), "ticket_buy",
                            v -> mgr.buy.request(t.getTicketCode()));
                }
                // Rows are appended page by page, so the whole store ends up loaded through
                // repeated answers to this same case.
                if (mgr.store.hasMoreNext()) {
                    mgr.store.requestMore();
                }
                break;
            case TicketCenterMgr.BUY:
                ToastUtils.showToast(this, data.responseMsg);
                // The old rows are removed before asking again, so the reload doesn't stack
                // duplicates under them.
                ticketLL.removeAllViews();
                mgr.tickets.request(null);
                break;
            case TicketCenterMgr.COUPONS:
                for (CouponNumber c : ((CouponNumberData) data).myCouponNumberList) {
                    // State 0 = offered, not yet received.
                    addRow(couponLL, c.getCouponName() + "  " + yuan(c.getCouponAmount()),
                            c.getCouponState() == 0 ? "ticket_receive" : null,
                            v -> mgr.receive.receivedTicket(c.getCouponCode()));
                }
                if (mgr.coupons.hasMoreNext()) {
                    mgr.coupons.requestMore(COUPON_UNUSED);
                }
                break;
            case TicketCenterMgr.RECEIVE:
                ToastUtils.showToast(this, data.responseMsg);
                // Cleared and asked again with COUPON_UNUSED, so a coupon just received shows in
                // its new state.
                couponLL.removeAllViews();
                mgr.coupons.request(COUPON_UNUSED);
                break;
            case TicketCenterMgr.TICKETS:
                for (GameTicketNumber t : ((TicketNumberData) data).gameTicketNumberList) {
                    addRow(ticketLL, t.getTicketName() + "  " + yuan(t.getTicketAmount()), null, null);
                }
                if (mgr.tickets.hasMoreNext()) {
                    mgr.tickets.requestMore(null);
                }
                break;
            case TicketCenterMgr.UNAVAILABLE:
                // Unlike the other lists this one asks for no further pages.
                for (UnavailableGame g : ((TicketUnavailableGameListData) data).unavailableGameList) {
                    addRow(unavailableLL, g.getGameName(), null, null);
                }
                break;
        }
    }

    /** Adds a row; with a label (a string name) its button runs the action. */
    private void addRow(LinearLayout list, String text, String label, View.OnClickListener action) {
        // Inflating with the parent and attachToRoot false keeps the list's layout params while
        // addView still adds the row.
        View row = getLayoutInflater().inflate(ResourceUtil.getLayoutResIDByName(this, "jolo_ticket_center_item"), list, false);
        ((TextView) row.findViewById(ResourceUtil.getIdResIDByName(this, "ticket_item_tv"))).setText(text);
        // Without a label the button keeps its layout visibility and gets no listener.
        if (label != null) {
            Button btn = row.findViewById(ResourceUtil.getIdResIDByName(this, "ticket_item_btn"));
            btn.setText(getString(ResourceUtil.getStringResIDByName(this, label)));
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(action);
        }
        list.addView(row);
    }

    /** Fen shown as yuan. */
    private String yuan(int fen) {
        // Integer division drops the leftover fen: 1999 gives "19" followed by the unit string,
        // and 50 gives "0".
        return fen / 100 + getString(ResourceUtil.getStringResIDByName(this, "records_yuan"));
    }
}
