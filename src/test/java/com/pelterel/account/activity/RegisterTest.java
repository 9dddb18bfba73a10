/*
 * Drives the account screens through fast, normal and phone registration and an SMS password reset
 * against the StandIn server, and checks each new account by logging in with it. Every test starts
 * from `login()`, which prepares the game and builds a `LoginActivity`. Most tests then reach
 * `RegisterOptionActivity` through `options()`. Helpers find views by resource name through
 * `ResourceUtil`, so a renamed layout id or string breaks them by name rather than at compile
 * time. Server-side waits go through `StandIn.await`, and the SMS countdown is advanced by idling
 * the main looper.
 */
package com.pelterel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.ui.dialog.ConfirmDlg;
import com.pelterel.account.ui.dialog.SaveAccountDlg;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.SHA256Util;
import com.pelterel.sdk.StandIn;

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
import java.time.Duration;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Counter that `next()` adds to the clock, so two calls within the same microsecond still
     * differ.
     */
    private static int seq;

    @Test
    public void fastRegistrationShowsSavesStoresAndLogsIn() {
        LoginActivity la = login();
        RegisterOptionActivity roa = options(la, false);
        // Stores "0" as the last fast-registration time, so the 90-second limit checked in
        // `fastRegistrationRefusedWithin90Seconds` cannot refuse this attempt.
        DataStoreUtils.saveLocalInfo(roa, "l_auto_reg", "0");
        // The agreement box is still unticked because `options` was called with `false`, so this
        // first click only shows the user-rule toast.
        click(roa, "register_fast_btn");
        assertEquals(str("jolo_register_user_rule"), ShadowToast.getTextOfLatestToast());
        agree(roa);
        // Counts the `jolo_account_` files already in the pictures folder; the count must grow
        // once registration succeeds.
        File dir = roa.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        int shots = shots(dir);
        click(roa, "register_fast_btn");
        assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof SaveAccountDlg));
        JoloAccount acc = JoloAccoutUtil.getLastLoginAccount();
        String name = acc.getUser().userName;
        // Only bit value 2 of the flag is checked; other bits may be set or not.
        assertEquals(2, acc.getFlag() & 2);
        // The name is the account's password: no log line holds it.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(name)));
        // The account exists on the server, not only in the local store.
        assertTrue(StandIn.server().state().findUser(name) != null);
        assertTrue(StandIn.await(() -> shots(dir) > shots));
        Dialog dlg = ShadowDialog.getLatestDialog();
        // Buttons in the dialog are found by a tag equal to the resolved string, not by id;
        // choosing "next" must close the option screen.
        dlg.getWindow().getDecorView().findViewWithTag(str("jolo_realname_next")).performClick();
        assertTrue(roa.isFinishing());
        // A fast-registered account logs in with its name as the password.
        logsIn(la, name, name);
    }

    @Test
    public void fastRegisteredAccountIsVerifiedWithItsOwnSession() {
        RegisterOptionActivity roa = options(login(), true);
        DataStoreUtils.saveLocalInfo(roa, "l_auto_reg", "0");
        click(roa, "register_fast_btn");
        assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof SaveAccountDlg));
        String name = JoloAccoutUtil.getLastLoginAccount().getUser().userName;
        // Choosing "now" instead must open `UserAuthActivity` while the new account, not some
        // earlier one, is the current user.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(str("jolo_realname_now")).performClick();
        UserAuthActivity ua = StandIn.startedActivity(roa, UserAuthActivity.class);
        assertFalse(ua.isFinishing());
        assertEquals(name, JoloAccoutUtil.getCurUserName());
    }

    @Test
    public void fastRegistrationRefusedWithin90Seconds() {
        RegisterOptionActivity roa = options(login(), true);
        // 60 000 ms ago lies inside the 90-second window, so the click is refused with a toast.
        DataStoreUtils.saveLocalInfo(roa, "l_auto_reg", String.valueOf(System.currentTimeMillis() - 60_000));
        Dialog before = ShadowDialog.getLatestDialog();
        click(roa, "register_fast_btn");
        assertEquals(str("jolo_fast_reg_too_more"), ShadowToast.getTextOfLatestToast());
        // No new dialog appeared: the latest one is still the object from before the click.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void normalRegistrationRefusesTakenNameThenRegisters() {
        LoginActivity la = login();
        RegisterOptionActivity roa = options(la, true);
        click(roa, "register_n_btn");
        NormalRegisterActivity nra = StandIn.startedActivity(roa, NormalRegisterActivity.class);
        String taken = "taken" + next();
        // Puts the name on the server directly, with no password or salt, so only the name clash
        // matters.
        StandIn.server().state().addUser(taken, null, null);
        fill(nra, "register_name_et", taken, "secret1");
        // A null view is passed because the handler is called directly instead of through a click.
        nra.doRegister(null);
        assertTrue(StandIn.await(() -> str("jolo_register_toast_uname_exist").equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(nra.isFinishing());
        String name = "normal" + next();
        fill(nra, "register_name_et", name, "secret1");
        nra.doRegister(null);
        // After a successful registration the screen finishes with `RESULT_OK` and returns the
        // name under `USERNAME_KEY`.
        assertTrue(StandIn.await(nra::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(nra).getResultCode());
        assertEquals(name, shadowOf(nra).getResultIntent().getStringExtra(RegisterOptionActivity.USERNAME_KEY));
        // Hands that result back to the option screen, which must then show a `ConfirmDlg` whose
        // "now" button starts verification for this name.
        StandIn.finishTo(roa, nra);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof ConfirmDlg && tip.isShowing());
        tip.getWindow().getDecorView().findViewWithTag(str("jolo_realname_now")).performClick();
        assertEquals(name, shadowOf(roa).getNextStartedActivity().getStringExtra("AUTH_USERNAME_KEY"));
        logsIn(la, name, "secret1");
    }

    @Test
    public void phoneRegistrationWithPrintedCode() {
        LoginActivity la = login();
        RegisterOptionActivity roa = options(la, true);
        click(roa, "register_phone_btn");
        RegisterPhoneActivity rpa = StandIn.startedActivity(roa, RegisterPhoneActivity.class);
        // "139" plus the eight digits from `next()` gives an eleven-digit number.
        String phone = "139" + next();
        String code = fetchCode(rpa, phone);
        // Picks a code that cannot match: if the real code is "000000", "111111" is sent instead,
        // otherwise "000000".
        fill(rpa, "register_code_et", code.equals("000000") ? "111111" : "000000", "secret2");
        rpa.doRegister(null);
        assertTrue(StandIn.await(() -> "验证码错误，请重新获取".equals(ShadowToast.getTextOfLatestToast())));
        fill(rpa, "register_code_et", code, "secret2");
        rpa.doRegister(null);
        assertTrue(StandIn.await(rpa::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(rpa).getResultCode());
        assertEquals(phone, shadowOf(rpa).getResultIntent().getStringExtra(RegisterOptionActivity.USERNAME_KEY));
        logsIn(la, phone, "secret2");
    }

    @Test
    public void codeCountdownGoesOnOnTheNewScreenAfterTheOldOneCloses() {
        RegisterOptionActivity roa = options(login(), true);
        click(roa, "register_phone_btn");
        Intent intent = shadowOf(roa).getNextStartedActivity();
        // Two screens are built from the same intent so that one can start the countdown and then
        // be destroyed.
        ActivityController<RegisterPhoneActivity> old = Robolectric.buildActivity(RegisterPhoneActivity.class, intent).setup();
        set(old.get(), "register_phone_et", "139" + next());
        old.get().fetchCode(null);
        RegisterPhoneActivity now = Robolectric.buildActivity(RegisterPhoneActivity.class, intent).setup().get();
        // The old screen is destroyed only after the new one exists, so the countdown has to
        // survive the screen that started it.
        old.destroy();
        TextView btn = now.findViewById(ResourceUtil.getIdResIDByName(now, "register_fetch_btn"));
        // After 2 s the new screen's button shows the fetching text; after 63 s more (65 s in all,
        // past the 60 s countdown) it shows the fetch label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(btn.getText().toString().startsWith(str("jolo_fetching")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(63));
        assertEquals(str("jolo_fetchcode"), btn.getText().toString());
    }

    @Test
    public void passwordResetBySmsReplacesOldPassword() {
        LoginActivity la = login();
        String phone = "138" + next(), name = "reset" + next();
        // The user gets a salted hash of the old password and a bound phone, so the code can be
        // sent to that number.
        StandIn.server().state().addUser(name, SHA256Util.sha_password_text_by_salt("oldpass1", "salt"), "salt").bindPhone = phone;
        la.findPwd(null);
        // `ModifyPwdActivity` is passed to `fetchCode`, which takes a `RegisterPhoneActivity`, so
        // it must be one.
        ModifyPwdActivity mpa = StandIn.startedActivity(la, ModifyPwdActivity.class);
        fill(mpa, "register_code_et", fetchCode(mpa, phone), "newpass1");
        mpa.doRegister(null);
        assertTrue(StandIn.await(mpa::isFinishing));
        assertEquals(str("jolo_reset_pwd_suc"), ShadowToast.getTextOfLatestToast());
        // The old password must now be refused before the new one is tried.
        enter(la, name, "oldpass1");
        assertTrue(StandIn.await(() -> str("jolo_login_toast_pwd_error").equals(ShadowToast.getTextOfLatestToast())));
        logsIn(la, name, "newpass1");
    }

    private static String next() {
        // Microseconds plus `seq`, kept to eight zero-padded digits: 123456789012 µs with `seq`
        // becoming 1 gives 123456789013 % 100 000 000 = 56789013, so "56789013".
        return String.format("%08d", (System.nanoTime() / 1000 + ++seq) % 100_000_000);
    }

    private static LoginActivity login() {
        StandIn.game();
        // `setup()` runs the create, start and resume steps, so views exist when the helpers look
        // them up.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static RegisterOptionActivity options(LoginActivity la, boolean agree) {
        // A null view stands for the tap; the screen it starts is then built by
        // `StandIn.startedActivity`.
        la.doRegister(null);
        RegisterOptionActivity roa = StandIn.startedActivity(la, RegisterOptionActivity.class);
        if (agree) {
            agree(roa);
        }
        return roa;
    }

    private static void agree(Activity a) {
        ((CheckBox) a.findViewById(ResourceUtil.getIdResIDByName(a, "register_agree_checkbox"))).setChecked(true);
    }

    private static void click(Activity a, String id) {
        // The id is looked up by name at run time; an unknown name finds no view, and the call
        // then throws.
        a.findViewById(ResourceUtil.getIdResIDByName(a, id)).performClick();
    }

    private static void set(Activity a, String id, String text) {
        ((TextView) a.findViewById(ResourceUtil.getIdResIDByName(a, id))).setText(text);
    }

    private static String str(String name) {
        Context c = RuntimeEnvironment.getApplication();
        // Strings are also resolved by resource name, so expected texts follow whatever the app's
        // resources hold.
        return c.getString(ResourceUtil.getStringResIDByName(c, name));
    }

    /** Fills the first field and both password fields. */
    private static void fill(Activity a, String id, String text, String pwd) {
        set(a, id, text);
        set(a, "register_pwd_et", pwd);
        set(a, "register_pwd2_et", pwd);
    }

    private static int shots(File dir) {
        String[] names = dir.list((d, n) -> n.startsWith("jolo_account_"));
        // `File.list` returns null when the folder does not exist yet, which counts as zero files.
        return names == null ? 0 : names.length;
    }

    /** Asks for a code and reads the one the stand-in prints; then lets the 60 s countdown run out. */
    private static String fetchCode(RegisterPhoneActivity a, String phone) {
        set(a, "register_phone_et", phone);
        // The SMS code is only printed to standard output, so output is captured while it is
        // fetched.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        // The pattern fixes the phone number, a one-digit type and a six-digit code. It is made
        // once on an empty input and reset to the growing buffer on each poll.
        Matcher m = Pattern.compile("SMS to " + phone + " \\(type \\d\\): (\\d{6})").matcher("");
        try {
            a.fetchCode(null);
            assertTrue(StandIn.await(() -> m.reset(buf.toString()).find()));
        } finally {
            // Restores the real output even when the wait fails, so later tests still print
            // normally.
            System.setOut(out);
        }
        TextView btn = a.findViewById(ResourceUtil.getIdResIDByName(a, "register_fetch_btn"));
        assertTrue(StandIn.await(() -> btn.getText().toString().startsWith(str("jolo_fetching"))));
        // Lets the 60 s countdown run out (63 s is past it) and checks the button is ready again
        // before the code is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(63));
        assertEquals(str("jolo_fetchcode"), btn.getText().toString());
        // `group(1)` is valid because the last `find` in the wait succeeded.
        return m.group(1);
    }

    private static void enter(LoginActivity la, String name, String pwd) {
        set(la, "login_username_et", name);
        set(la, "login_pwd_et", pwd);
        // The login screen also refuses to log in until its agreement box is ticked.
        agree(la);
        la.doLogin(null);
    }

    private static void logsIn(LoginActivity la, String name, String pwd) {
        // Records the session before logging in, so a repeated login as the same user only counts
        // once a new session arrives.
        String before = JoloAccoutUtil.getSessionId();
        enter(la, name, pwd);
        // `Objects.equals` allows `before` to be null when no one was logged in.
        assertTrue(StandIn.await(() -> name.equals(JoloAccoutUtil.getCurUserName())
                && !Objects.equals(before, JoloAccoutUtil.getSessionId())));
    }
}
