/*
 * Robolectric tests that drive the SDK's login screens the way a game does. Each test calls a
 * TordaRex entry point on StandIn.game(), takes the screen that was started, works its views by
 * resource name, and checks the result intent caught by Jolo.accountListener, the current user in
 * JoloAccoutUtil and the users held by StandIn.server(). Users are made on that server per test
 * under unique names from SEQ. setUp empties the account store and clears static screen flags, so
 * no test sees another's state.
 */
package com.pelterel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelterel.account.Jolo;
import com.pelterel.account.adapter.AccoutsListAdapter;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.db.JlADBHelper;
import com.pelterel.account.net.beans.req.SdkAd;
import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.ui.datamgr.GetAdInfoMgr;
import com.pelterel.account.ui.dialog.JoloLoginMessageDlg;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.FileUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.SHA256Util;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.pelterel.sdk.StandIn;
import com.pelterel.sdk.TordaRex;
import com.tordarex.home.activity.BeforeLoginActivity;
import com.tordarex.home.activity.InitTordaRexActivity;
import com.tordarex.home.ui.widget.dialog.JoloGameUpdateDialog;
import com.tordarex.home.ui.widget.floatball.FloatBallService;
import com.tordarex.home.utils.SaveDataBeanMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import example.game.ExampleGameActivity;
import standin.server.StandInUser;

/** Login, account history, auto-login, logout and logoff, from the game's calls to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginActivityTest {
    /**
     * Static, so the numbers keep counting across the tests of a run; the first user is
     * player1001, because the counter is incremented before use.
     */
    private static final AtomicInteger SEQ = new AtomicInteger(1000);
    private Activity game;
    /**
     * JUnit makes a new instance for each test, so this starts empty every time; it holds the last
     * intent the account listener received.
     */
    private final Intent[] got = new Intent[1];

    @Before
    public void setUp() throws Exception {
        // Each test starts with an empty account store: its own database and no backup to restore.
        JlADBHelper.releaseJlADBHelper();
        new File(FileUtils.BACKUP_PATH, "jladb_backup.db").delete();
        game = StandIn.game();
        // The listener is static; setting it again here points it at this test instance's array.
        Jolo.accountListener = (state, data) -> got[0] = data;
        // The screens' "already open" flags are static; only a destroyed screen clears them.
        for (Class<?> c : new Class<?>[]{LoginActivity.class, BeforeLoginActivity.class}) {
            // The field is looked up by name, so renaming it in either screen makes setUp fail
            // with NoSuchFieldException.
            Field created = c.getDeclaredField("isCreated");
            created.setAccessible(true);
            created.set(null, false);
        }
        // No current user at the start, and with the store just emptied nothing is remembered
        // either.
        JoloAccoutUtil.updateCurUserInfo(null, 0, null);
    }

    /** A server user with a bound phone and real name, so no prompt comes between login and result. */
    private static StandInUser user(String prefix, String pwd) {
        int n = SEQ.incrementAndGet();
        String salt = "salt" + n;
        // Only the salted hash from SHA256Util and its per-user salt go into the server's user
        // record.
        StandInUser u = StandIn.server().state().addUser(prefix + n,
                SHA256Util.sha_password_text_by_salt(pwd, salt), salt);
        // n keeps phone numbers distinct too: n = 1001 gives 13700001001.
        u.bindPhone = "1370000" + n;
        u.realnameType = 1;
        u.timeLimit = 0;
        return u;
    }

    /** Puts the user in the account store as a remembered login. */
    public static void remember(StandInUser u, String pwd) {
        UserBean b = UserBean.convertUser(StandIn.server().state().toWire(u), null);
        // The stored bean carries the plain password, as the last check of
        // loginFromGameGivesUserAndSession expects after a real login.
        b.password = pwd;
        JoloAccoutUtil.updateCurUserInfo(b, 1, u.userName);
    }

    private static <V extends View> V view(Activity a, String id) {
        return a.findViewById(ResourceUtil.getIdResIDByName(a, id));
    }

    /** Clicks the first of the views that the screen's layout has. */
    private static void click(Activity a, String... ids) {
        // The ids are tried in order because a screen may use either layout; the first one found
        // is clicked and the rest are ignored.
        for (String id : ids) {
            View v = view(a, id);
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("none of the controls");
    }

    /** Whether the float ball is among the service intents still queued. */
    private static boolean floatBall(Supplier<Intent> next) {
        // Each get removes one queued intent, so a call uses up the queue up to and including the
        // match.
        for (Intent i; (i = next.get()) != null; ) {
            if (FloatBallService.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static String str(Activity a, String name) {
        return a.getString(ResourceUtil.getStringResIDByName(a, name));
    }

    /** Fills the form, ticks the agreement box and logs in. */
    public static void login(LoginActivity la, String name, String pwd) {
        ((EditText) view(la, "login_username_et")).setText(name);
        ((EditText) view(la, "login_pwd_et")).setText(pwd);
        agree(la);
        // doLogin is called directly with a null view instead of through a button.
        la.doLogin(null);
    }

    private static void agree(LoginActivity la) {
        ((CheckBox) view(la, "register_agree_checkbox")).setChecked(true);
    }

    private static boolean awaitToast(Activity a, String name) {
        // Used where the message depends on a reply from the server.
        return StandIn.await(() -> str(a, name).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean shows(View v, String text) {
        // Searches the whole view tree, depth first, for a TextView with exactly this text.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private void assertLoggedIn(Activity screen, StandInUser u) {
        // Waited for first because the result arrives only after the server answers; the checks
        // below rely on it.
        assertTrue(StandIn.await(() -> got[0] != null));
        assertEquals(u.userCode, got[0].getStringExtra(TordaRex.USER_ID));
        String session = got[0].getStringExtra(TordaRex.USER_SESSION);
        // The session must resolve on the server to this very user object.
        assertSame(u, StandIn.server().state().requireUser(session));
        assertNotNull(got[0].getStringExtra(TordaRex.ACCOUNT_SIGN));
        assertEquals(session, JoloAccoutUtil.getSessionId());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void loginFromGameGivesUserAndSession() {
        StandInUser u = user("player", "secret1");
        // -1 can't be a count, so the wait below proves that this login wrote the value.
        SaveDataBeanMgr.getInstance().mAbleTicketTotal = -1;
        TordaRex.login(game);
        LoginActivity la = StandIn.startedActivity(game, LoginActivity.class);
        login(la, u.userName, "secret1");
        assertLoggedIn(la, u);
        // The login also counts the user's usable coupons (all of the server's offer to a new user).
        int coupons = StandIn.server().state().data().getProperty("ticket.coupons").split(",").length;
        assertTrue(StandIn.await(() -> SaveDataBeanMgr.getInstance().mAbleTicketTotal == coupons));
        // The float ball must be among the services this screen started.
        assertTrue(floatBall(shadowOf(la)::getNextStartedService));
        assertEquals("secret1", JoloAccoutUtil.getLastLoginAccount().getUser().password);
    }

    @Test
    public void refusalsGiveTheirMessages() {
        StandInUser u = user("player", "secret1");
        TordaRex.login(game);
        LoginActivity la = StandIn.startedActivity(game, LoginActivity.class);
        // On a fresh install the agreement box starts unticked: nothing is sent or stored until it is ticked.
        ((EditText) view(la, "login_username_et")).setText(u.userName);
        ((EditText) view(la, "login_pwd_et")).setText("secret1");
        la.doLogin(null);
        assertEquals(str(la, "jolo_register_user_rule"), ShadowToast.getTextOfLatestToast());
        assertFalse((Boolean) CommonPreferences.getData(la, LoginActivity.LOGIN_PRIVACY_AGREEMENT_STATE,
                LoginActivity.LOGIN_PRIVACY_AGREEMENT_KEY, false));
        // These two cases are refused before anything is sent, so their toasts are checked at
        // once; the unknown user and the wrong password below need the server's answer and are
        // awaited.
        login(la, "short", "secret1");
        assertEquals(str(la, "jolo_login_toast_uname_input_error"), ShadowToast.getTextOfLatestToast());
        login(la, u.userName, "short");
        assertEquals(str(la, "jolo_login_toast_pwd_input_error"), ShadowToast.getTextOfLatestToast());
        login(la, "nobody" + u.userName, "secret1");
        assertTrue(awaitToast(la, "jolo_login_toast_uname_error"));
        login(la, u.userName, "wrong12");
        assertTrue(awaitToast(la, "jolo_login_toast_pwd_error"));
        // None of the failures left a current user behind.
        assertNull(JoloAccoutUtil.getCurUser());
        // Any other code shows the server's own message.
        LoginData other = new LoginData();
        other.reponseCode = 90030009;
        other.responseMsg = "账号已冻结";
        // onSuccess is fed a hand-built LoginData instead of a server reply.
        la.onSuccess(other);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof JoloLoginMessageDlg && d.isShowing());
        assertTrue(shows(d.getWindow().getDecorView(), "账号已冻结"));
    }

    @Test
    public void agreementLinkOpensItsPageOverHttps() {
        TordaRex.login(game);
        LoginActivity la = StandIn.startedActivity(game, LoginActivity.class);
        // The first clickable span in this text is the agreement link.
        TextView rule = view(la, "read_detail_tv");
        ((Spanned) rule.getText()).getSpans(0, rule.length(), ClickableSpan.class)[0].onClick(rule);
        JoloWebPageActivity page = StandIn.startedActivity(la, JoloWebPageActivity.class);
        String url = shadowOf((WebView) view(page, "jolo_web_page_wb")).getLastLoadedUrl();
        // The URL is the failure message, so a wrong link shows up in the report.
        assertTrue(url, url.startsWith("https://") && url.contains("user_privacy"));
    }

    @Test
    public void historyFiltersSelectsAndDeletes() {
        StandInUser a = user("alpha", "secret1");
        StandInUser b = user("bravo", "secret2");
        remember(a, "secret1");
        remember(b, "secret2");
        TordaRex.login(game);
        LoginActivity la = StandIn.startedActivity(game, LoginActivity.class);
        EditText name = view(la, "login_username_et");
        EditText pwd = view(la, "login_pwd_et");
        ListView list = view(la, "accout_lv");
        AccoutsListAdapter adapter = (AccoutsListAdapter) list.getAdapter();
        // The newest login is chosen, its password stands behind a placeholder.
        assertEquals(b.userName, name.getText().toString());
        // A length above 0 shows something is filled in; differing from the password shows it
        // isn't the real one.
        assertTrue(pwd.getText().length() > 0 && !"secret2".equals(pwd.getText().toString()));

        name.setText("alp");
        // "alp" matches only the alpha account; "zzz" below matches none, and the list is hidden.
        assertEquals(1, adapter.getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        name.setText("zzz");
        assertEquals(View.GONE, list.getVisibility());

        name.setText("alp");
        // Position 0 of the filtered list, which is alpha.
        list.performItemClick(null, 0, 0);
        assertEquals(a.userName, name.getText().toString());
        // Deleting the chosen account clears the form and the store.
        ((ViewGroup) adapter.getView(0, null, list)).getChildAt(1).performClick();
        // The click above used child 1 of the row as its delete control.
        assertEquals("", name.getText().toString());
        // Only bravo is left.
        assertEquals(1, JoloAccoutUtil.getAccounts().size());

        // Restores the unfiltered list, whose only row is now bravo, so the login below is for
        // bravo.
        adapter.setAllAcounts();
        list.performItemClick(null, 0, 0);
        agree(la);
        la.doLogin(null);
        assertLoggedIn(la, b);
    }

    @Test
    public void autoLoginUsesTheRememberedAccount() {
        StandInUser u = user("player", "secret1");
        remember(u, "secret1");
        // With no current user, auto-login has to find the account in the store.
        JoloAccoutUtil.updateCurUserInfo(null, 0, null);
        TordaRex.loginAuto(game);
        BeforeLoginActivity bla = StandIn.startedActivity(game, BeforeLoginActivity.class);
        assertEquals(u.userName, ((TextView) view(bla, "jolo_auto_login_account_tv")).getText().toString());
        assertLoggedIn(bla, u);
    }

    @Test
    public void autoLoginScreenShowsTheLoginAdvertImage() {
        Properties d = StandIn.server().state().data();
        // Both ad image URLs point at the server's config.update.downloadPath.
        String img = StandIn.server().url() + d.getProperty("config.update.downloadPath");
        d.setProperty("config.loginad.valid", "1");
        d.setProperty("config.loginad.imgUrl1", img);
        d.setProperty("config.loginad.imgUrl2", img);
        try {
            GetAdInfoMgr.initAdSdkInfo(game);
            // Waits until the ad info stored locally under "login_adv" carries the image URL.
            assertTrue(StandIn.await(() -> img.equals(SdkAd.toSdkAd(DataStoreUtils.readLocalInfo(game, "login_adv")).getSdkAdImgUrl2())));
            remember(user("player", "secret1"), "secret1");
            TordaRex.loginAuto(game);
            ImageView adv = view(StandIn.startedActivity(game, BeforeLoginActivity.class), "before_login_adv_iv");
            // The image loads in the background, so the test waits for its drawable.
            assertTrue(StandIn.await(() -> adv.getDrawable() != null));
        } finally {
            // The server data outlives this test, so the login ad is switched back off whatever
            // the outcome.
            d.setProperty("config.loginad.valid", "2");
            d.setProperty("config.loginad.imgUrl1", "");
            d.setProperty("config.loginad.imgUrl2", "");
        }
    }

    @Test
    public void autoLoginWithoutAccountOpensLogin() {
        TordaRex.loginAuto(game);
        BeforeLoginActivity bla = StandIn.startedActivity(game, BeforeLoginActivity.class);
        assertNotNull(StandIn.startedActivity(bla, LoginActivity.class));
    }

    @Test
    public void autoLoginOpensNothingWhileAnUpdateIsPending() {
        remember(user("player", "secret1"), "secret1");
        Properties d = StandIn.server().state().data();
        // The largest int as the server's version makes the init check find an update and show
        // JoloGameUpdateDialog.
        d.setProperty("config.update.version", String.valueOf(Integer.MAX_VALUE));
        try {
            TordaRex.initTordaRex(game, ExampleGameActivity.GAME_CODE);
            StandIn.startedActivity(game, InitTordaRexActivity.class);
            assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof JoloGameUpdateDialog));
            TordaRex.loginAuto(game);
            // While the update is pending, auto-login starts no screen at all.
            assertNull(shadowOf(game).getNextStartedActivity());
        } finally {
            d.setProperty("config.update.version", "0");
            // The static update flag is reset as well, or later tests would still see it.
            InitTordaRexActivity.isUpdateState = false;
        }
    }

    @Test
    public void logoutExitClearsUserAndStopsFloatBall() {
        remember(user("player", "secret1"), "secret1");
        TordaRex.logout(game);
        LogoutActivity cancel = StandIn.startedActivity(game, LogoutActivity.class);
        // Closing the dialog keeps the user logged in.
        click(cancel, "image_close", "jolo_btn_cancel");
        assertTrue(cancel.isFinishing());
        assertNotNull(JoloAccoutUtil.getCurUser());

        TordaRex.logout(game);
        LogoutActivity exit = StandIn.startedActivity(game, LogoutActivity.class);
        // Exit logs the user out, returns RESULT_OK and stops the float ball.
        click(exit, "exit_btn", "jolo_btn_exit");
        assertNull(JoloAccoutUtil.getCurUser());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(floatBall(shadowOf(exit)::getNextStoppedService));
    }

    @Test
    public void logoffClearsUserAndOpensLogin() {
        remember(user("player", "secret1"), "secret1");
        TordaRex.logoff(game);
        // logoff clears the user at once, before the login screen is checked.
        assertNull(JoloAccoutUtil.getCurUser());
        assertNotNull(StandIn.startedActivity(game, LoginActivity.class));
    }
}
