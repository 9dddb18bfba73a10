/*
 * Drives the ticket centre that the login advert opens and checks it against the server's ticket.*
 * properties. open() creates a user, shows a login with an advert, clicks the advert text and
 * takes the TicketCenterActivity that click started. The helpers look up a list by layout id name
 * and read one row's text or button, so they depend on the ticket_item_* ids. Each test waits for
 * the lists to fill, then compares rows with the comma-separated, colon-split property values.
 */
package com.tordarex.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.ui.dialog.AdvertDialogFragmentTest;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.sdk.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Properties;

import standin.server.StandInUser;

/** The ticket centre as the login advert opens it, against the stand-in's ticket.* data. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TicketCenterActivityTest {
    /**
     * The server state's live Properties; the tests only read them here.
     */
    private Properties data;
    /**
     * Its gbao balance is set directly by the purchase test and read back after the server charges
     * it.
     */
    private StandInUser user;
    private LoginActivity login;
    private TicketCenterActivity centre;

    @Before
    public void open() throws Exception {
        data = StandIn.server().state().data();
        user = AdvertDialogFragmentTest.newUser();
        // The user must exist before the advert login, and the click on the advert content is what
        // starts the centre that startedActivity then picks up.
        login = AdvertDialogFragmentTest.loginWithAdvert(user, 1, 2, "");
        AdvertDialogFragmentTest.click(login, "jolo_advert_content_tv");
        centre = StandIn.startedActivity(login, TicketCenterActivity.class);
    }

    @After
    public void tearDown() {
        AdvertDialogFragmentTest.clearAdvert();
    }

    private LinearLayout list(String id) {
        return centre.findViewById(ResourceUtil.getIdResIDByName(centre, id));
    }

    /**
     * Row must be below the list's child count and hold a ticket_item_tv, or this throws.
     */
    private String text(LinearLayout list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(ResourceUtil.getIdResIDByName(centre, "ticket_item_tv"))).getText().toString();
    }

    private Button button(LinearLayout list, int row) {
        return list.getChildAt(row).findViewById(ResourceUtil.getIdResIDByName(centre, "ticket_item_btn"));
    }

    @Test
    public void listsTicketsAndCouponsAndReceivesOne() {
        // Each ticket.sale entry is colon-separated: field 1 starts the row text (checked below)
        // and field 2 is the price (parsed in the purchase test); ticket.coupons is only counted.
        String[] sale = data.getProperty("ticket.sale").split(",");
        int coupons = data.getProperty("ticket.coupons").split(",").length;
        LinearLayout store = list("ticket_store_ll"), mine = list("ticket_coupon_ll");
        // More tickets than ticket.pageSize: the later pages are loaded too.
        assertTrue(StandIn.await(() -> store.getChildCount() == sale.length && mine.getChildCount() == coupons
                && list("ticket_unavailable_ll").getChildCount() == data.getProperty("ticket.unavailableGames").split(",").length));
        // Store rows must come in the same order as the ticket.sale entries.
        for (int i = 0; i < sale.length; i++) {
            assertTrue(text(store, i).startsWith(sale[i].split(":")[1]));
        }
        assertEquals(View.VISIBLE, button(mine, 0).getVisibility());
        button(mine, 0).performClick();
        // Claiming a coupon keeps the row but hides its button, and the next coupon's button stays
        // visible, so only the clicked row changes.
        assertTrue(StandIn.await(() -> mine.getChildCount() == coupons && button(mine, 0).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, button(mine, 1).getVisibility());
        // Leaving the centre ends the login.
        centre.onBack(null);
        StandIn.finishTo(login, centre);
        assertTrue(login.isFinishing());
    }

    @Test
    public void purchaseSpendsGbaoAndARefusalShowsItsMessage() {
        LinearLayout store = list("ticket_store_ll"), tickets = list("ticket_my_ticket_ll");
        assertTrue(StandIn.await(() -> store.getChildCount() > 0));
        // With a price of 100, gbao becomes 150: one purchase leaves 50, which is below the price,
        // so the second click must be refused; an odd price such as 101 gives 151 and leaves 50
        // too.
        int price = Integer.parseInt(data.getProperty("ticket.sale").split(",")[0].split(":")[2]);
        user.gbao = price + price / 2;
        button(store, 0).performClick();
        assertTrue(StandIn.await(() -> tickets.getChildCount() == 1));
        assertEquals(price / 2, user.gbao);
        button(store, 0).performClick();
        // The refused purchase shows the server's message as a toast and adds no ticket.
        assertTrue(StandIn.await(() -> "G宝余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, tickets.getChildCount());
    }
}
