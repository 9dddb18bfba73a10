/*
 * Tests the float ball service started after login, the menu it shows, and the trade-record and
 * question screens. Windows are read from the shadow window manager as copied snapshots: the
 * window added between two snapshots is the ball, and the newest window is the open menu. signIn()
 * puts a new user's session straight into JoloAccoutUtil without the login screen, which the
 * record and question screens need before they query the server. The tests share the server's
 * Properties, so any test that changes a property puts it back, and tearDown clears the embedded
 * advert that the ball test sets.
 */
package com.tordarex.home.ui.widget.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.activity.LoginActivityTest;
import com.pelterel.account.activity.ProtocolActivity;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.ui.dialog.AdvertDialogFragmentTest;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.sdk.StandIn;
import com.pelterel.sdk.TordaRex;
import com.tordarex.home.activity.AdvBannerActivity;
import com.tordarex.home.activity.BusinessRecordActivity;
import com.tordarex.home.activity.GBaoExplainActivity;
import com.tordarex.home.activity.MyQuestionActivity;
import com.tordarex.home.activity.TicketCenterActivity;
import com.tordarex.home.net.SubmitGameQuestionNetSrc;
import com.tordarex.home.ui.widget.xlistview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.server.ServerState;
import standin.server.StandInUser;

/** The float ball after login, its menu, and the trade-record and question screens it opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FloatBallServiceTest {
    private Activity game;
    private Properties data;

    @Before
    public void setUp() {
        game = StandIn.game();
        data = StandIn.server().state().data();
    }

    @After
    public void tearDown() {
        // Empties the embedded advert URL, reloads the advert info and waits until it has no
        // embedded advert, so the next test starts without one.
        data.setProperty("config.embedad.url", "");
        JLSDKAdvInfoDataMgr.initJLSDKAdv(game);
        StandIn.await(() -> JLSDKAdvInfoDataMgr.getGameAdv() != null && JLSDKAdvInfoDataMgr.getGameAdv().getWebGameEmbedAd() == null);
    }

    /**
     * Copied so that removeAll and contains work on a fixed snapshot rather than on the window
     * manager's own list.
     */
    private static List<View> windows() {
        Context app = RuntimeEnvironment.getApplication();
        return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews());
    }

    private static <V extends View> V view(Activity a, String id) {
        return a.findViewById(ResourceUtil.getIdResIDByName(a, id));
    }

    /**
     * Each call takes one queued intent off the application's started-activity list and gives null
     * once it is empty, which the ball test uses to drain it.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds the wire user and a new session from the server state, so the user is signed in on
     * the server as well as in the app.
     */
    private static StandInUser signIn() {
        StandInUser u = AdvertDialogFragmentTest.newUser();
        ServerState st = StandIn.server().state();
        JoloAccoutUtil.updateCurUserInfo(UserBean.convertUser(st.toWire(u), st.newSession(u)), 0, null);
        return u;
    }

    /**
     * XListView adds a header and footer, so with getCount 4, one header and one footer this gives
     * 2 data rows.
     */
    private static int rows(ListView lv) {
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /**
     * Asks the adapter for a fresh view (no convertView) at the data position shifted past the
     * headers, so the row is read as the adapter builds it.
     */
    private static String rowText(Activity a, ListView lv, int row, String id) {
        View v = lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
        return ((TextView) v.findViewById(ResourceUtil.getIdResIDByName(a, id))).getText().toString();
    }

    @Test
    public void ballAfterLoginOpensTheScreensAndGoesWhenStopped() throws Exception {
        // The embedded advert must be loaded before login: its title and URL are what the sixth
        // screen, AdvBannerActivity, shows below.
        data.setProperty("config.embedad.url", StandIn.server().url() + "/anniversary.html");
        data.setProperty("config.embedad.title", "周年庆");
        JLSDKAdvInfoDataMgr.initJLSDKAdv(game);
        assertTrue(StandIn.await(() -> JLSDKAdvInfoDataMgr.getGameAdv() != null && JLSDKAdvInfoDataMgr.getGameAdv().getWebGameEmbedAd() != null));
        // Without this permission no ball appears, as noBallWithoutOverlayPermission shows.
        ShadowSettings.setCanDrawOverlays(true);
        // isCreated is static, so a value left by an earlier test would survive; it is cleared so
        // that TordaRex.login starts a LoginActivity for startedActivity to find.
        Field created = LoginActivity.class.getDeclaredField("isCreated");
        created.setAccessible(true);
        created.set(null, false);
        StandInUser u = AdvertDialogFragmentTest.newUser();
        TordaRex.login(game);
        LoginActivity la = StandIn.startedActivity(game, LoginActivity.class);
        // The password must match the one newUser gives the user, or the login is refused and no
        // service starts.
        LoginActivityTest.login(la, u.userName, "secret1");
        Intent[] start = new Intent[1];
        // The one-element array lets the lambda hand out the service intent the login started,
        // since a lambda can only capture effectively final locals.
        assertTrue(StandIn.await(() -> (start[0] = shadowOf(la).getNextStartedService()) != null));

        List<View> before = windows();
        // The service is built from the login's own intent so it gets the extras the login put on
        // it; startCommand is what shows the ball.
        ServiceController<FloatBallService> sc = Robolectric.buildService(FloatBallService.class, start[0]).create().startCommand(0, 1);
        List<View> shown = windows();
        shown.removeAll(before);
        // Exactly one window must be new, and that is the ball.
        assertEquals(1, shown.size());
        View ball = shown.get(0);
        while (nextStarted() != null) {
            // drops the activities the login started
        }
        // Order matters: the menu's children are clicked by index and must open these classes in
        // this order.
        Class<?>[] screens = {BusinessRecordActivity.class, MyQuestionActivity.class, TicketCenterActivity.class,
                GBaoExplainActivity.class, ProtocolActivity.class, AdvBannerActivity.class};
        Intent[] opened = new Intent[screens.length];
        for (int i = 0; i < screens.length; i++) {
            ball.performClick();
            List<View> now = windows();
            // The menu is the newest window, one child per screen.
            LinearLayout menu = (LinearLayout) now.get(now.size() - 1);
            assertEquals(screens.length, menu.getChildCount());
            menu.getChildAt(i).performClick();
            // Choosing an entry must also close the menu window.
            assertFalse(windows().contains(menu));
            opened[i] = nextStarted();
            assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
            // The screens are started from the service, a non-activity context, which Android only
            // allows with FLAG_ACTIVITY_NEW_TASK.
            assertTrue((opened[i].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // The screens show the stand-in's settings: the CP name, the user-terms page, the advert.
        GBaoExplainActivity gbao = Robolectric.buildActivity(GBaoExplainActivity.class, opened[3]).setup().get();
        // Indexes 3, 4 and 5 follow the screens array: GBaoExplainActivity, ProtocolActivity,
        // AdvBannerActivity.
        assertTrue(((TextView) view(gbao, "gbao_explain_content1_tv")).getText().toString().contains(data.getProperty("config.sdk.markName")));
        ProtocolActivity terms = Robolectric.buildActivity(ProtocolActivity.class, opened[4]).setup().get();
        assertEquals(data.getProperty("config.sdk.useProtocolUrl"), shadowOf((WebView) view(terms, "normal_question_wb")).getLastLoadedUrl());
        AdvBannerActivity adv = Robolectric.buildActivity(AdvBannerActivity.class, opened[5]).setup().get();
        assertEquals("周年庆", ((TextView) view(adv, "title_tv")).getText().toString());
        assertEquals(data.getProperty("config.embedad.url"), shadowOf((WebView) view(adv, "banner_content_wb")).getLastLoadedUrl());

        // Stopped (logout stops it), the ball takes its open menu along.
        ball.performClick();
        List<View> open = windows();
        View menu = open.get(open.size() - 1);
        // Destroying the service must remove the ball and the menu that was opened just before.
        sc.destroy();
        assertFalse(windows().contains(ball) || windows().contains(menu));
    }

    @Test
    public void noBallWithoutOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(false);
        List<View> before = windows();
        Robolectric.buildService(FloatBallService.class).create().startCommand(0, 1);
        // Without the permission the window list must stay exactly as it was.
        assertEquals(before, windows());
    }

    @Test
    public void tradeRecordsPageThroughTheUsersRecordsNewestFirst() {
        signIn();
        int total = data.getProperty("center.trades").split(",").length;
        BusinessRecordActivity bra = Robolectric.buildActivity(BusinessRecordActivity.class).setup().get();
        XListView lv = view(bra, "business_record_lv");
        // The first page holds two records; the loop below expects two more per request.
        assertTrue(StandIn.await(() -> rows(lv) == 2));
        // Seeded pay 6.00, then recharge 30.00.
        assertEquals("-6" + bra.getString(ResourceUtil.getStringResIDByName(bra, "records_yuan")), rowText(bra, lv, 0, "g_bao_tv"));
        assertEquals("+30" + bra.getString(ResourceUtil.getStringResIDByName(bra, "G_bao")), rowText(bra, lv, 1, "g_bao_tv"));
        while (rows(lv) < total) {
            int had = rows(lv);
            // hasMoreData(0) stays true while fewer rows than center.trades are listed.
            assertTrue(bra.hasMoreData(0));
            // A request goes out at most every 2 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            lv.getFooterView().performClick();
            // With 5 records the rows go 2, 4, then 5, because the last page is short.
            assertTrue(StandIn.await(() -> rows(lv) == Math.min(total, had + 2)));
        }
        assertFalse(bra.hasMoreData(0));
        // The oldest, a pay of 1999 fen, keeps its fen.
        assertEquals("-19.99" + bra.getString(ResourceUtil.getStringResIDByName(bra, "records_yuan")), rowText(bra, lv, total - 1, "g_bao_tv"));
    }

    @Test
    public void aUserWithoutTradeRecordsSeesTheNoneText() {
        String trades = data.getProperty("center.trades");
        // The shared property is emptied for this test only and put back in finally, even if the
        // assertion fails.
        data.setProperty("center.trades", "");
        try {
            signIn();
            BusinessRecordActivity bra = Robolectric.buildActivity(BusinessRecordActivity.class).setup().get();
            assertTrue(StandIn.await(() -> view(bra, "no_more_tv").getVisibility() == View.VISIBLE));
        } finally {
            data.setProperty("center.trades", trades);
        }
    }

    @Test
    public void tradeRecordsShowTheErrorPanelUntilReloadReachesTheServer() throws Exception {
        signIn();
        String payHost = JoloHostUtils.getPayHost();
        int closedPort;
        // Binds a free port and closes it at once, so connecting to it is refused and the record
        // request fails.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        JoloHostUtils.setPayHost("http://127.0.0.1:" + closedPort + "/");
        try {
            BusinessRecordActivity bra = Robolectric.buildActivity(BusinessRecordActivity.class).setup().get();
            View error = view(bra, "net_error_rl");
            assertTrue(StandIn.await(() -> error.getVisibility() == View.VISIBLE));
            // The pay host must be put back before the reload, or the reload would fail again.
            JoloHostUtils.setPayHost(payHost);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            view(bra, "reload_btn").performClick();
            // The error panel is hidden as soon as reload is clicked, before any answer comes
            // back.
            assertEquals(View.GONE, error.getVisibility());
            ListView lv = view(bra, "business_record_lv");
            assertTrue(StandIn.await(() -> rows(lv) == 2));
        } finally {
            JoloHostUtils.setPayHost(payHost);
        }
    }

    @Test
    public void questionSentIsListedWithTheAnswerForItsWord() {
        signIn();
        MyQuestionActivity mqa = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        // The none text must be shown before sending, so the user starts with no questions.
        assertTrue(StandIn.await(() -> view(mqa, "no_more_tv").getVisibility() == View.VISIBLE));
        ((EditText) view(mqa, "my_question_content_et")).setText("充值以后没有到账");
        ((EditText) view(mqa, "my_question_contact_et")).setText("13800001111");
        mqa.onSend(null);
        ListView lv = view(mqa, "my_question_lv");
        assertTrue(StandIn.await(() -> rows(lv) == 1));
        assertEquals("充值以后没有到账", rowText(mqa, lv, 0, "question_tv"));
        // The answer must be the one under the center.answer key whose word appears in the
        // question.
        assertEquals(data.getProperty("center.answer.充值"), rowText(mqa, lv, 0, "answer_tv"));
        // Sending clears the question box.
        assertEquals("", ((EditText) view(mqa, "my_question_content_et")).getText().toString());
    }

    @Test
    public void aRecycledQuestionRowShowsOnlyItsOwnPictures() {
        signIn();
        // The same URL twice, joined by ";", gives the first question two pictures, so its
        // question_iv2 gets an image.
        String img = StandIn.server().url() + data.getProperty("config.update.downloadPath");
        AtomicBoolean sent = new AtomicBoolean();
        SubmitGameQuestionNetSrc src = new SubmitGameQuestionNetSrc();
        // The listener only marks that the submit answered; the test does not read its result.
        src.setListener((what, obj) -> sent.set(true));
        src.submitGameQuestion("截图在这里", img + ";" + img, "");
        assertTrue(StandIn.await(sent::get));
        MyQuestionActivity mqa = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        ((EditText) view(mqa, "my_question_content_et")).setText("没有截图");
        mqa.onSend(null);
        ListView lv = view(mqa, "my_question_lv");
        assertTrue(StandIn.await(() -> rows(lv) == 2));
        int first = lv.getHeaderViewsCount();
        // Newest first: the picture question, sent earlier, is the second row, so its view is
        // built at first + 1.
        View row = lv.getAdapter().getView(first + 1, null, lv);
        ImageView iv = row.findViewById(ResourceUtil.getIdResIDByName(mqa, "question_iv2"));
        assertTrue(StandIn.await(() -> iv.getDrawable() != null));
        // Passing that row as convertView for the question without pictures must reuse it and
        // clear the picture it showed.
        assertSame(row, lv.getAdapter().getView(first, row, lv));
        assertNull(iv.getDrawable());
    }
}
