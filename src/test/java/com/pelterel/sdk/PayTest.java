/*
 * Follows a payment the example game starts with TordaRex.startPay through BillingActivity and
 * back. Both the listener registered with initCallBack and the log the game writes in its
 * onActivityResult must see the unpaid outcome, together with the order and sign the game passed
 * in.
 */
package com.pelterel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.billing.BillingActivity;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void unpaidAnswerReachesPayListenerAndGameResult() {
        Activity game = StandIn.game();
        // Starts at Integer.MIN_VALUE so that an untouched value shows the listener never ran;
        // one-element arrays let the lambda write its results out.
        int[] state = {Integer.MIN_VALUE};
        Intent[] answer = new Intent[1];
        TordaRex.initCallBack(null, (s, data) -> {
            state[0] = s;
            answer[0] = data;
        });

        TordaRex.startPay(game, "order-7", "sign-7");
        ShadowActivity.IntentForResult req;
        do { // skip the earlier start of InitTordaRexActivity
            req = shadowOf(game).getNextStartedActivityForResult();
        } while (!BillingActivity.class.getName().equals(req.intent.getComponent().getClassName()));
        assertEquals(TordaRex.PAY_REQUESTCODE, req.requestCode);
        // Setting up the billing screen is enough for it to answer unpaid and finish, with no user
        // action.
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, req.intent).setup().get();

        assertEquals(Activity.RESULT_CANCELED, state[0]);
        assertEquals("order-7", answer[0].getStringExtra(TordaRex.PAY_RESP_ORDER));
        assertEquals("sign-7", answer[0].getStringExtra(TordaRex.PAY_RESP_SIGN));
        assertTrue(billing.isFinishing());
        ShadowActivity b = shadowOf(billing);
        assertEquals(Activity.RESULT_CANCELED, b.getResultCode());
        // The billing screen's result must be handed to the game by hand; the game then logs the
        // cancelled result with its order and sign extras.
        shadowOf(game).receiveResult(req.intent, b.getResultCode(), b.getResultIntent());
        assertTrue(ShadowLog.getLogsForTag("ExampleGame").stream().anyMatch(l ->
                l.msg.startsWith("activity result 103/0") && l.msg.contains("pay_resp_order=order-7")
                        && l.msg.contains("pay_resp_sign=sign-7")));
    }
}
