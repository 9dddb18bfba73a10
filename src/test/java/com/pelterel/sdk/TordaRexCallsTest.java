/*
 * Covers TordaRex calls a game makes besides init, login and pay. These are setActivityTheme,
 * which SDK screens pick up when they are created; the font scale those screens pin;
 * initFloatPermission's once-a-day overlay prompt; and release through the example game's button.
 * Each test first brings a game past init with StandIn.game. The theme setting is static and is
 * reset in finally so it cannot reach other tests.
 */
package com.pelterel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.db.JlADBHelper;
import com.tordarex.home.activity.MyQuestionActivity;
import com.tordarex.home.ui.widget.floatball.FloatBallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import example.game.ExampleGameActivity;

/** The game's other TordaRex calls: the SDK screens' theme, the overlay prompt, release. */
@RunWith(RobolectricTestRunner.class)
public class TordaRexCallsTest {

    @Test
    public void themeSetByTheGameShowsOnTheLoginScreen() {
        ExampleGameActivity game = StandIn.game();
        TordaRex.setActivityTheme(android.R.style.Theme_Material_Dialog);
        try {
            TordaRex.login(game);
            // TordaRex.login only records an intent for LoginActivity; the test builds the screen
            // from that intent to read its theme.
            Intent intent = shadowOf(game).getNextStartedActivity();
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
            assertEquals(android.R.style.Theme_Material_Dialog, login.get().getThemeResId());
            login.destroy();
            // Built without any intent from the game, which shows the theme applies to SDK screens
            // in general.
            ActivityController<MyQuestionActivity> questions = Robolectric.buildActivity(MyQuestionActivity.class).setup();
            assertEquals(android.R.style.Theme_Material_Dialog, questions.get().getThemeResId());
            questions.destroy();
        } finally {
            TordaRex.setActivityTheme(0);
        }
    }

    @Test
    public void sdkScreensKeepTheirTextSizeUnderALargeSystemFont() {
        StandIn.game();
        // System font doubled; the SDK screen must still report a scale of exactly 1.
        RuntimeEnvironment.setFontScale(2f);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(1f, login.get().getResources().getConfiguration().fontScale, 0f);
        login.destroy();
    }

    @Test
    public void overlaySettingsOpenAtMostOnceADayAndOnlyWithoutPermission() {
        ExampleGameActivity game = StandIn.game();
        // Overlay permission missing, the only case the prompt is meant for.
        ShadowSettings.setCanDrawOverlays(false);
        TordaRex.initFloatPermission(game);
        Intent prompt = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, prompt.getAction());
        // The settings screen opens on this app's own entry.
        assertEquals("package:" + game.getPackageName(), prompt.getDataString());
        // A second call on the same day records no new activity.
        TordaRex.initFloatPermission(game);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void releaseStopsTheFloatBallAndClosesTheAccountStoreUntilTheNextInit() {
        ExampleGameActivity game = StandIn.game();
        assertNotNull(JlADBHelper.getDbHelper());
        // The example game's release button is found by its view tag.
        game.getWindow().getDecorView().findViewWithTag("releaseTordaRex").performClick();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(FloatBallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(JlADBHelper.getDbHelper());
        // A new init opens the account store again.
        StandIn.game();
        assertNotNull(JlADBHelper.getDbHelper());
    }
}
