package com.pelterel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tordarex.home.activity.InitTordaRexActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import example.game.ExampleGameActivity;
import standin.server.GameServer;

/** Test support: the stand-in server, the example game with the SDK initialised, and main-looper pumping. */
public final class StandIn {
    private static GameServer server;

    private StandIn() {
    }

    /** One server per JVM; the SDK's host settings of this test's application point at it. */
    public static GameServer server() {
        if (server == null) {
            server = GameServer.start();
        }
        GameServer.pointSdkAt(RuntimeEnvironment.getApplication(), server.url());
        return server;
    }

    /** The example game, after its initTordaRex ran through InitTordaRexActivity and the result came back. */
    public static ExampleGameActivity game() {
        server();
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        InitTordaRexActivity init = startedActivity(game, InitTordaRexActivity.class);
        await(init::isFinishing);
        finishTo(game, init);
        return game;
    }

    /** Pumps the main looper, fake time keeping pace with real time, until cond holds or 10 s pass. */
    public static boolean await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return cond.getAsBoolean();
    }

    /** Builds, creates and resumes the next activity of class cls that from started. */
    public static <A extends Activity> A startedActivity(Activity from, Class<A> cls) {
        ShadowActivity shadow = shadowOf(from);
        Intent intent;
        while ((intent = shadow.getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildActivity(cls, intent).setup().get();
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started no " + cls.getSimpleName());
    }

    /** Hands child's result back to from, as the system does when a started-for-result activity finishes. */
    public static void finishTo(Activity from, Activity child) {
        ShadowActivity c = shadowOf(child);
        shadowOf(from).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
    }
}
