package example.game;

import android.view.View;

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

        ((View) game.getWindow().getDecorView().findViewWithTag("startPay")).performClick();
        BillingActivity billing = StandIn.startedActivity(game, BillingActivity.class);
        StandIn.await(billing::isFinishing);
        StandIn.finishTo(game, billing);
    }
}
