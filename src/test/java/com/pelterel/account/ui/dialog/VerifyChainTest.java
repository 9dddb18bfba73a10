/*
 * Drives the account SDK's post-login chain end to end under Robolectric. A user created on the
 * StandIn server signs in from LoginActivity, and the test's choice of fields on that server user
 * decides what follows: the bind-phone dialog, the real-name verification dialog or the
 * anti-addiction dialog. Each test checks state in three places: the activity's dialogs and
 * result, the current user held by JoloAccoutUtil, and the StandInUser the server changed. Dialogs
 * and requests finish asynchronously, so every check waits through StandIn.await, which pumps the
 * main looper. setUp must run first so that no account, backup or signed-in user left by an
 * earlier test carries over.
 */
package com.pelterel.account.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.activity.LoginEvtActivity;
import com.pelterel.account.activity.VerifiedActivity;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.db.JlADBHelper;
import com.pelterel.account.ui.util.FetchAuthCodeUtil;
import com.pelterel.account.util.FileUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.SHA256Util;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.pelterel.sdk.StandIn;
import com.pelterel.sdk.TordaRex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.ServerState;
import standin.server.StandInUser;

/** Bind phone, real-name verification and the anti-addiction stop, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VerifyChainTest {
    /**
     * Identity number submitted wherever the flow needs an adult; once it is accepted, the game's
     * result is expected to carry birth date 1990-01-01.
     */
    private static final String ADULT_ID = "110101199001011234";
    private Activity game;
    /**
     * Live state of the server that StandIn.server() shares across tests in this JVM; changing a
     * StandInUser here changes how the server answers the SDK's next request.
     */
    private ServerState st;

    @Before
    public void setUp() {
        // A device with no stored account: an empty store and no backup to restore.
        JlADBHelper.releaseJlADBHelper();
        new File(FileUtils.BACKUP_PATH, "jladb_backup.db").delete();
        // Builds a fresh example game whose SDK init has already completed against the server, so
        // every test starts past initialisation.
        game = StandIn.game();
        st = StandIn.server().state();
        // Clears the signed-in user; doVerifiedForEachStatus relies on no user being set for its
        // first toast.
        JoloAccoutUtil.updateCurUserInfo(null, 0, null);
        // Empties the preference file LoginEvtActivity keeps under SP_BIND_PHONE_FILE_NAME, so
        // each test starts with none of its entries.
        CommonPreferences.clear(game, LoginEvtActivity.SP_BIND_PHONE_FILE_NAME);
    }

    @Test
    public void bindsPhoneAfterLoginThenTheChainGoesOn() throws Exception {
        StandInUser u = user(); // no phone; the server's policy requires real name
        LoginActivity la = login(u, true);
        BindPhoneDialogFragment f = (BindPhoneDialogFragment) shown(la, "BindPhoneDialogFragment");
        String phone = phone();
        // The server delivers the SMS code by printing it to standard output, so output is
        // redirected into a buffer the test can search.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        // Matches the server's line for this phone, e.g. "SMS to 13912345678 (type 2): 123456",
        // and captures the six-digit code as group 1.
        Pattern p = Pattern.compile("SMS to " + phone + " \\(type 2\\): (\\d{6})");
        try {
            // The code countdown is static; another test's countdown must not refuse this request.
            Field count = FetchAuthCodeUtil.class.getDeclaredField("secondsCount");
            count.setAccessible(true);
            count.setInt(null, 0);
            ((EditText) view(f.getView(), "jolo_bind_phone_et")).setText(phone);
            // Requests the code; the await below pumps the looper until the SMS line appears or 10
            // s pass.
            view(f.getView(), "jolo_bind_fetch_btn").performClick();
            assertTrue(StandIn.await(() -> p.matcher(out.toString()).find()));
        } finally {
            // Restored in finally so that a failed wait does not leave the rest of the run writing
            // into the buffer.
            System.setOut(console);
        }
        // A new matcher on the captured text, because the one inside the await lambda is not kept;
        // find succeeds because the await already saw the line.
        Matcher m = p.matcher(out.toString());
        m.find();
        ((EditText) view(f.getView(), "jolo_bind_code_et")).setText(m.group(1));
        // Submits phone and code; binding counts as done once the SDK's current user carries the
        // phone, and the server-side user must hold the same number.
        view(f.getView(), "jolo_bind_phone_btn").performClick();

        assertTrue(StandIn.await(() -> phone.equals(JoloAccoutUtil.getCurUser().bindphone)));
        assertEquals(phone, u.bindPhone);
        // The chain goes on after binding: the verification dialog follows, because the server's
        // policy asks for a real name.
        shown(la, "VerifiedDialogFragment");
    }

    @Test
    public void unrememberedLoginGetsTheBindDialogAndSkippingGivesTheResult() {
        StandInUser u = user();
        u.realnameType = 1;
        LoginActivity la = login(u, false);
        // jolo_bind_next_tv skips binding, after which the login screen sets RESULT_OK with the
        // user's code under TordaRex.USER_ID.
        view(shown(la, "BindPhoneDialogFragment").getView(), "jolo_bind_next_tv").performClick();
        assertTrue(StandIn.await(() -> shadowOf(la).getResultCode() == Activity.RESULT_OK));
        assertEquals(u.userCode, shadowOf(la).getResultIntent().getStringExtra(TordaRex.USER_ID));
    }

    @Test
    public void requiredVerificationDuringLoginThenTheGameGetsItsResult() {
        StandInUser u = user();
        // A bound phone keeps the bind dialog away, so the verification dialog is the first one
        // shown; realnameType 3 together with authenRequired 1 is the required case.
        u.bindPhone = phone();
        u.realnameType = 3;
        u.authenRequired = 1;
        LoginActivity la = login(u, true);
        Fragment f = shown(la, "VerifiedDialogFragment");
        // Submit stays disabled while the name and number fields are empty.
        assertFalse(view(f.getView(), "jolo_verified_btn").isEnabled());
        submit(f, ADULT_ID);

        assertTrue(StandIn.await(() -> shadowOf(la).getResultCode() == Activity.RESULT_OK));
        Intent r = shadowOf(la).getResultIntent();
        // The game's result reports the new real-name type and the birth date belonging to
        // ADULT_ID, and the server has moved the user to type 1.
        assertEquals(1, r.getIntExtra(TordaRex.USER_REALNAME_TYPE, 0));
        assertEquals("1990-01-01", r.getStringExtra(TordaRex.USER_INFORMATION_BIRTH));
        assertEquals(1, u.realnameType);
    }

    @Test
    public void minorWithTimeLimitIsStopped() {
        StandInUser u = user();
        u.bindPhone = phone();
        u.realnameType = 1;
        // ISO yyyy-MM-dd date exactly twelve years before the run's date, which makes the user a
        // minor with a time limit.
        u.birthday = LocalDate.now().minusYears(12).toString();
        u.timeLimit = 1;
        LoginActivity la = login(u, true);

        assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AntiAddictionDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // The login screen sets no result and stays open behind the dialog, so the game never
        // receives a login; RESULT_CANCELED is Android's code when no result was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(la).getResultCode());
        assertFalse(la.isFinishing());
    }

    @Test
    public void doVerifiedForEachStatus() {
        // No user is signed in yet, since setUp cleared it, so doVerified only shows a toast.
        TordaRex.doVerified(game);
        assertEquals(text("jolo_please_login_success_first"), ShadowToast.getTextOfLatestToast());

        StandInUser u = user();
        // Signs the user in directly, without the login screen, from the server's wire form and a
        // new session.
        UserBean b = UserBean.convertUser(st.toWire(u), st.newSession(u));
        JoloAccoutUtil.selectCurUser(b);
        // The status is changed on b between calls, and each doVerified call reports whatever
        // status b holds at that moment.
        b.realnameType = 0;
        TordaRex.doVerified(game);
        assertEquals(text("jolo_verified_submitted"), ShadowToast.getTextOfLatestToast());
        b.realnameType = 1;
        TordaRex.doVerified(game);
        assertEquals(text("jolo_verified_passed"), ShadowToast.getTextOfLatestToast());

        // Status 3 is the one that opens VerifiedActivity instead of showing a toast.
        b.realnameType = 3;
        TordaRex.doVerified(game);
        VerifiedActivity va = StandIn.startedActivity(game, VerifiedActivity.class);
        submit(shown(va, "VerifiedDialogFragment"), ADULT_ID);
        assertTrue(StandIn.await(va::isFinishing));
        // Delivers the verification screen's result to the game as the system would; the example
        // game logs it under the "ExampleGame" tag with result code -1, which is RESULT_OK.
        StandIn.finishTo(game, va);
        assertTrue(ShadowLog.getLogsForTag("ExampleGame").stream().anyMatch(l ->
                l.msg.startsWith("activity result 110/-1") && l.msg.contains("realname_type=1")));
    }

    @Test
    public void formTakesEitherFieldOrderAndTheOtherCertificateTypes() {
        StandInUser u = user();
        Fragment f = shown(verifying(u).get(), "VerifiedDialogFragment");
        View submit = view(f.getView(), "jolo_verified_btn");
        // Here the card number is filled before the name, the reverse of submit(), and the button
        // enables either way.
        View card = view(f.getView(), "jolo_verified_card_number_tv");
        ((EditText) card).setText(ADULT_ID);
        ((EditText) view(f.getView(), "jolo_verified_name_tv")).setText("张三");
        assertTrue(submit.isEnabled());

        // Opens the certificate-type popup, which Robolectric records as the application's latest
        // popup window.
        view(f.getView(), "jolo_verified_card_type_ll").performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(types.isShowing());
        types.getContentView().findViewById(ResourceUtil.getIdResIDByName(game, "jolo_verified_over_sea")).performClick();
        assertFalse(types.isShowing());
        // Choosing the over-sea type closes the popup, hides the card number field and shows the
        // type's label in its place.
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(text("jolo_verified_over_sea"), ((TextView) view(f.getView(), "jolo_verified_card_type_tv")).getText().toString());
        submit.performClick();
        assertTrue(StandIn.await(() -> u.realnameType == 1));
        // The server-side user ends up verified, with oversea set to 2.
        assertEquals(2, u.oversea);
    }

    @Test
    public void answerAfterTheScreenWasRecreatedStillVerifiesTheUser() {
        ActivityController<VerifiedActivity> screen = verifying(user());
        submit(shown(screen.get(), "VerifiedDialogFragment"), ADULT_ID);
        // Recreates the screen after the request was sent; the answer must not be lost, and the
        // current user still becomes verified.
        screen.recreate();
        assertTrue(StandIn.await(() -> JoloAccoutUtil.getCurUser().realnameType == 1));
    }

    /** Signs u in unverified and opens the verification screen as TordaRex.doVerified does. */
    private ActivityController<VerifiedActivity> verifying(StandInUser u) {
        // Forced to status 3 so that doVerified opens VerifiedActivity, as doVerifiedForEachStatus
        // shows.
        UserBean b = UserBean.convertUser(st.toWire(u), st.newSession(u));
        b.realnameType = 3;
        JoloAccoutUtil.selectCurUser(b);
        TordaRex.doVerified(game);
        // Builds the screen from the intent doVerified recorded and returns the controller, so
        // callers can also recreate it.
        return Robolectric.buildActivity(VerifiedActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    /** A new server user with password "secret1"; the test sets its other server-side fields. */
    private StandInUser user() {
        String salt = "salt";
        // A random eight-digit suffix from 10,000,000 up to 99,999,999 keeps user names apart
        // across tests that share the server, e.g. vc48213377; the server stores the salted
        // SHA-256 of "secret1".
        return st.addUser("vc" + ThreadLocalRandom.current().nextInt(10_000_000, 99_999_999),
                SHA256Util.sha_password_text_by_salt("secret1", salt), salt);
    }

    private static String phone() {
        // Eleven digits: "139" plus eight random ones, e.g. 13948213377.
        return "139" + ThreadLocalRandom.current().nextInt(10_000_000, 99_999_999);
    }

    /** Logs u in from the login screen with the agreement ticked and "记住密码" as given. */
    private LoginActivity login(StandInUser u, boolean remember) {
        LoginActivity la = Robolectric.buildActivity(LoginActivity.class,
                new Intent(game, LoginActivity.class)).setup().get();
        // The login form's fields are looked up in the window's decor view.
        View root = la.getWindow().getDecorView();
        ((EditText) view(root, "login_username_et")).setText(u.userName);
        ((EditText) view(root, "login_pwd_et")).setText("secret1");
        ((CheckBox) view(root, "savepwd_cb")).setChecked(remember);
        ((CheckBox) view(root, "register_agree_checkbox")).setChecked(true);
        // Called directly with a null argument instead of a click on the login button.
        la.doLogin(null);
        return la;
    }

    private static Fragment shown(Activity a, String tag) {
        // Waits until the fragment is both added and has built its view, because callers read its
        // views right away; the tag is the message of a failed wait.
        assertTrue(tag, StandIn.await(() -> a.getFragmentManager().findFragmentByTag(tag) != null
                && a.getFragmentManager().findFragmentByTag(tag).getView() != null));
        return a.getFragmentManager().findFragmentByTag(tag);
    }

    private void submit(Fragment f, String cardNo) {
        ((EditText) view(f.getView(), "jolo_verified_name_tv")).setText("张三");
        ((EditText) view(f.getView(), "jolo_verified_card_number_tv")).setText(cardNo);
        view(f.getView(), "jolo_verified_btn").performClick();
    }

    /**
     * Looks views up by resource name through ResourceUtil rather than generated R ids; returns
     * null when root holds no view with that id.
     */
    private View view(View root, String id) {
        return root.findViewById(ResourceUtil.getIdResIDByName(game, id));
    }

    private String text(String name) {
        return game.getString(ResourceUtil.getStringResIDByName(game, name));
    }
}
