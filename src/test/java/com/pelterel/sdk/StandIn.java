/*
 * Helpers shared by the SDK tests: a lazily started GameServer, an example game brought past SDK
 * init, and activity plumbing that Robolectric does not do by itself. Nothing runs on its own on
 * Robolectric's paused main looper, so every wait goes through await, which advances the looper in
 * small steps while real threads, such as the server's, get real time. Started activities are only
 * recorded, so startedActivity builds the next one of a wanted class, and finishTo feeds its
 * result back to the activity that started it.
 */
package com.pelterel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tordarex.home.activity.InitTordaRexActivity;
import com.tordarex.home.update.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import example.game.ExampleGameActivity;
import standin.server.GameServer;

/** Test support: the stand-in server, the example game with the SDK initialised, and main-looper pumping. */
public final class StandIn {
    /**
     * Created on first use and kept for the whole JVM, so tests share its users and data.
     */
    private static GameServer server;

    private StandIn() {
    }

    /** One server per JVM; the SDK's host settings of this test's application point at it. */
    public static GameServer server() {
        if (server == null) {
            server = GameServer.start();
        }
        // Pointed at again on every call, because each test runs with a new application object.
        GameServer.pointSdkAt(RuntimeEnvironment.getApplication(), server.url());
        return server;
    }

    /** The example game, after its initTordaRex ran through InitTordaRexActivity and the result came back. */
    public static ExampleGameActivity game() {
        server();
        // Permissions and the DownloadService binder must be in place before the game is created,
        // because creating it starts init.
        grantPermissions();
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        InitTordaRexActivity init = startedActivity(game, InitTordaRexActivity.class);
        await(init::isFinishing);
        // Without this step the game would never receive init's result.
        finishTo(game, init);
        return game;
    }

    /**
     * The device as a game finds it: the permissions already granted (so init asks for none), and
     * binding DownloadService hands out its real binder (Robolectric hands out null by default).
     */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.buildService(DownloadService.class, intent).create().get().onBind(intent));
    }

    /** Pumps the main looper, fake time keeping pace with real time, until cond holds or 10 s pass. */
    public static boolean await(BooleanSupplier cond) {
        // Up to 10 s of wall time; with 20 ms of idling plus 20 ms of sleep per round, that is
        // about 250 rounds.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Advances the paused main looper's clock by 20 ms and runs whatever became due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                // Gives background threads real time to answer before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller and gives up.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check after the deadline has passed.
        return cond.getAsBoolean();
    }

    /** Builds, creates and resumes the next activity of class cls that from started. */
    public static <A extends Activity> A startedActivity(Activity from, Class<A> cls) {
        ShadowActivity shadow = shadowOf(from);
        Intent intent;
        // Consumes recorded intents in order; those before the match, and any without a component,
        // are dropped for good.
        while ((intent = shadow.getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildActivity(cls, intent).setup().get();
            }
        }
        // Thrown when the queue runs out, e.g. when the game never started init.
        throw new AssertionError(from.getClass().getSimpleName() + " started no " + cls.getSimpleName());
    }

    /** Hands child's result back to from, as the system does when a started-for-result activity finishes. */
    public static void finishTo(Activity from, Activity child) {
        ShadowActivity c = shadowOf(child);
        // The result is matched to its request through the child's starting intent.
        shadowOf(from).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
    }
}
