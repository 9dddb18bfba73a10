/*
 * Logs a user in while the server's data file holds a web advert and checks the
 * `AdvertDialogFragment` shown afterwards. `cacheAdvert` writes the advert properties and reloads
 * the SDK's advert cache, and `loginWithAdvert` then runs a full login from the game's login
 * screen. Login screens keep a static open flag, which `reopenable` clears by reflection so each
 * test can open them again. `clearAdvert`, run after every test and public for other tests,
 * empties the advert again so other logins are not affected by it.
 */
package com.pelterel.account.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.activity.LoginActivityTest;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.SHA256Util;
import com.pelterel.sdk.StandIn;
import com.pelterel.sdk.TordaRex;
import com.tordarex.home.activity.BeforeLoginActivity;
import com.tordarex.home.activity.TicketCenterActivity;
import com.tordarex.home.activity.WapLinkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.StandInUser;

/** The advert that ends a login, from the stand-in's data file (config.webad.*). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AdvertDialogFragmentTest {
    /**
     * Starts at 5000, so the first user is "advert5001" with salt "s5001" and phone "13800005001".
     */
    private static final AtomicInteger SEQ = new AtomicInteger(5000);

    /** A server user (password secret1) with a bound phone and real name: no prompt before the advert. */
    public static StandInUser newUser() {
        int n = SEQ.incrementAndGet();
        StandInUser u = StandIn.server().state().addUser("advert" + n,
                SHA256Util.sha_password_text_by_salt("secret1", "s" + n), "s" + n);
        u.bindPhone = "1380000" + n;
        // Only `realnameType` 1 is set here; together with the bound phone it leaves no prompt
        // before the advert.
        u.realnameType = 1;
        return u;
    }

    /** Puts the advert in the data file, logs u in from the game's login screen and returns it showing the advert. */
    public static LoginActivity loginWithAdvert(StandInUser u, int type, int linkType, String url) throws Exception {
        Activity game = StandIn.game();
        cacheAdvert(game, type, linkType, url);
        // Without this, a `LoginActivity` opened by an earlier test would still count as open.
        reopenable(LoginActivity.class);
        TordaRex.login(game);
        LoginActivity la = StandIn.startedActivity(game, LoginActivity.class);
        LoginActivityTest.login(la, u.userName, "secret1");
        // Waits until the fragment exists and has its view, since `click` reads views from it.
        assertTrue(StandIn.await(() -> advert(la) != null && advert(la).getView() != null));
        return la;
    }

    /** Puts the advert in the data file and has the SDK cache it, as init does. */
    private static void cacheAdvert(Activity game, int type, int linkType, String url) {
        Properties d = StandIn.server().state().data();
        d.setProperty("config.webad.type", "" + type);
        d.setProperty("config.webad.linkType", "" + linkType);
        d.setProperty("config.webad.title", "开服活动");
        d.setProperty("config.webad.content", "首充送好礼");
        d.setProperty("config.webad.linkUrl", url);
        // Reloads the cache from the server as init does; the wait matches `linkType` so an advert
        // cached by an earlier test is not mistaken for this one.
        JLSDKAdvInfoDataMgr.initJLSDKAdv(game);
        assertTrue(StandIn.await(() -> JLSDKAdvInfoDataMgr.getGameAdv() != null
                && JLSDKAdvInfoDataMgr.getGameAdv().getWebGameAd() != null
                && JLSDKAdvInfoDataMgr.getGameAdv().getWebGameAd().getAdLinkType() == linkType));
    }

    /** Clears a screen's static "already open" flag, which only a destroyed screen clears. */
    private static void reopenable(Class<?> screen) throws Exception {
        Field created = screen.getDeclaredField("isCreated");
        created.setAccessible(true);
        // The field is static, so `null` is passed as the target object.
        created.set(null, false);
    }

    /** Takes the advert out of the data file and the cache again, so other logins show none. */
    @After
    public void tearDown() {
        clearAdvert();
    }

    public static void clearAdvert() {
        // Clears the title and reloads the cache, then waits until no web advert remains. The
        // wait's result is not asserted, so a slow reload does not fail the teardown.
        StandIn.server().state().data().setProperty("config.webad.title", "");
        JLSDKAdvInfoDataMgr.initJLSDKAdv(RuntimeEnvironment.getApplication());
        StandIn.await(() -> JLSDKAdvInfoDataMgr.getGameAdv() != null && JLSDKAdvInfoDataMgr.getGameAdv().getWebGameAd() == null);
    }

    private static AdvertDialogFragment advert(Activity a) {
        // Uses the platform `FragmentManager` and the fragment's tag; returns null when no advert
        // is showing.
        return (AdvertDialogFragment) a.getFragmentManager().findFragmentByTag("AdvertDialogFragment");
    }

    public static void click(Activity a, String id) {
        advert(a).getView().findViewById(ResourceUtil.getIdResIDByName(a, id)).performClick();
    }

    @Test
    public void textAdvertLinksToTicketCentreAndCloseEndsLogin() throws Exception {
        StandInUser u = newUser();
        LoginActivity la = loginWithAdvert(u, 1, 2, "");
        TextView content = advert(la).getView().findViewById(ResourceUtil.getIdResIDByName(la, "jolo_advert_content_tv"));
        // The shown text is the content with a fixed suffix appended.
        assertEquals("首充送好礼  详情查看>>", content.getText().toString());
        click(la, "jolo_advert_content_tv");
        ShadowActivity.IntentForResult next = shadowOf(la).getNextStartedActivityForResult();
        assertEquals(TicketCenterActivity.class.getName(), next.intent.getComponent().getClassName());
        // The content link opens `TicketCenterActivity` for result with request code 104 and marks
        // that it came from the advert.
        assertEquals(104, next.requestCode);
        assertEquals("jump_from_advert", next.intent.getStringExtra("jump_from_page"));
        click(la, "jolo_advert_cancel_img");
        // Closing the advert ends the login, returning `RESULT_OK` with the user's code under
        // `USER_ID`.
        assertTrue(la.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(la).getResultCode());
        assertEquals(u.userCode, shadowOf(la).getResultIntent().getStringExtra(TordaRex.USER_ID));
    }

    @Test
    public void autoLoginShowsTheCachedAdvertAndCloseGivesTheResult() throws Exception {
        StandInUser u = newUser();
        Activity game = StandIn.game();
        cacheAdvert(game, 1, 1, "");
        // The remembered login lets `loginAuto` sign in without typing; `BeforeLoginActivity` has
        // its own open flag to clear.
        LoginActivityTest.remember(u, "secret1");
        reopenable(BeforeLoginActivity.class);
        TordaRex.loginAuto(game);
        BeforeLoginActivity bla = StandIn.startedActivity(game, BeforeLoginActivity.class);
        assertTrue(StandIn.await(() -> advert(bla) != null && advert(bla).getView() != null));
        click(bla, "jolo_advert_cancel_img");
        assertTrue(StandIn.await(bla::isFinishing));
        assertEquals(u.userCode, shadowOf(bla).getResultIntent().getStringExtra(TordaRex.USER_ID));
    }

    @Test
    public void imageAdvertOpensItsWebLink() throws Exception {
        // The link points at a page served by the StandIn server, so the web view loads a real
        // address.
        String url = StandIn.server().url() + "/activity.html";
        LoginActivity la = loginWithAdvert(newUser(), 2, 3, url);
        click(la, "jolo_advert_img_type_background_img");
        ShadowActivity.IntentForResult next = shadowOf(la).getNextStartedActivityForResult();
        // A web link opens for result with request code 105, and the opened page must load exactly
        // that URL.
        assertEquals(105, next.requestCode);
        WapLinkActivity wap = Robolectric.buildActivity(WapLinkActivity.class, next.intent).setup().get();
        WebView page = wap.findViewById(ResourceUtil.getIdResIDByName(wap, "wap_link_wb"));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        wap.onBack(null);
        assertTrue(wap.isFinishing());
        // Going back finishes the web page; handing its result to the login screen makes that
        // screen finish too.
        StandIn.finishTo(la, wap);
        assertTrue(la.isFinishing());
    }
}
