/*
 * A Robolectric test that plays the example game end to end. It clicks the game's login button,
 * fills and submits the login form, waits for that screen to finish and returns control to the
 * game. It then does the same for a payment's billing screen. The log is streamed to standard
 * output so the SDK's activity shows in the test output.
 */
package example.game;

import android.widget.CheckBox;
import android.widget.EditText;

import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.util.ResourceUtil;

import com.pelterel.sdk.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.billing.BillingActivity;

/**
 * Runs the example game under Robolectric against the stand-in server, printing the log
 * (README: "Run the example game").
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        System.out.println("stand-in server on " + StandIn.server().url());
        ExampleGameActivity game = StandIn.game();

        // log in as the stand-in's seeded user demouser / demo123
        click(game, "login");
        LoginActivity login = StandIn.startedActivity(game, LoginActivity.class);
        ((EditText) login.findViewById(ResourceUtil.getIdResIDByName(login, "login_username_et"))).setText("demouser");
        ((EditText) login.findViewById(ResourceUtil.getIdResIDByName(login, "login_pwd_et"))).setText("demo123");
        ((CheckBox) login.findViewById(ResourceUtil.getIdResIDByName(login, "register_agree_checkbox"))).setChecked(true);
        login.doLogin(null);
        StandIn.await(login::isFinishing);
        StandIn.finishTo(game, login);

        click(game, "startPay");
        BillingActivity billing = StandIn.startedActivity(game, BillingActivity.class);
        StandIn.await(billing::isFinishing);
        StandIn.finishTo(game, billing);
    }

    /**
     * Looks the button up by the tag ExampleGameActivity.button gives it, which is its label. An
     * unknown label makes findViewWithTag return null, and the click then throws
     * NullPointerException.
     */
    private static void click(ExampleGameActivity game, String button) {
        game.getWindow().getDecorView().findViewWithTag(button).performClick();
    }
}
