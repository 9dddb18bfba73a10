/*
 * Runs the steps of StandIn.game by hand and stops before finishTo, so that the result
 * InitTordaRexActivity sets for the game can be read: RESULT_OK, init_state "success", and the
 * static isInit flag set.
 */
package com.pelterel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tordarex.home.activity.InitTordaRexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import example.game.ExampleGameActivity;

@RunWith(RobolectricTestRunner.class)
public class TordaRexInitTest {

    @Test
    public void exampleGameInitReachesSuccess() {
        StandIn.server();
        StandIn.grantPermissions();
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        InitTordaRexActivity init = StandIn.startedActivity(game, InitTordaRexActivity.class);
        assertTrue(StandIn.await(init::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(init).getResultCode());
        assertEquals("success", shadowOf(init).getResultIntent().getStringExtra(TordaRex.INIT_STATE));
        assertTrue(InitTordaRexActivity.isInit);
    }
}
