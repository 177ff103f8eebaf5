/*
 * Drives the account screens end to end under Robolectric. Each test builds a real activity, feeds
 * it input through Session's tap and type helpers, and then checks what the user would see:
 * toasts, started screens and finishing screens. It also checks what reached the cloud, through
 * its request log and accounts. Screens that are started are read back with
 * LaunchTest.nextStarted, which takes one recorded start at a time, so every startedClass or open
 * call must match exactly one start, in order. Accounts are put in the cloud before the first
 * screen is built, so the first request already finds them.
 */
package com.bradavan.carflysuperapp.user;

import static com.bradavan.carflysuperapp.user.LaunchTest.nextStarted;
import static com.bradavan.carflysuperapp.user.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.activity.MainActivity;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.user.activity.ChangePwdActivity;
import com.bradavan.carflysuperapp.user.activity.ClauseActivity;
import com.bradavan.carflysuperapp.user.activity.ForgetPwdActivity;
import com.bradavan.carflysuperapp.user.activity.LoginActivity;
import com.bradavan.carflysuperapp.user.activity.NewsActivity;
import com.bradavan.carflysuperapp.user.activity.PersonInfoActivity;
import com.bradavan.carflysuperapp.user.activity.RegisterActivity;
import com.bradavan.lib.base.utils.ClickUtils;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login, register, forgotten and changed passwords, logout and the forced logout, on the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static String startedClass() throws InterruptedException {
        // Takes the next recorded start off the queue, so an earlier start that no call has
        // consumed yet would be returned here instead of the expected screen.
        return nextStarted().getComponent().getClassName();
    }

    /** Opens the screen that a link of the login screen starts. */
    private static <T extends Activity> T open(LoginActivity login, int link, Class<T> screen) throws Exception {
        // The tap must start exactly one screen: its intent is taken next and used to build that
        // screen, so any extras the login screen put on it reach the new activity.
        tap(login, link);
        T opened = Robolectric.buildActivity(screen, nextStarted()).setup().get();
        // As in a new process on a phone up for a while: no earlier captcha tap, so the first is not "fast".
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The receiver is null because lastClickTime is static; zeroing it makes the time since
        // the last tap as large as the clock allows.
        last.setLong(null, 0);
        // Moves the main looper clock a minute on and runs what falls due, so the clock is far
        // past the zeroed last tap when the first captcha tap comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        return opened;
    }

    @Test
    public void loginChecksFieldsShowsCloudRefusalThenOpensMain() throws Exception {
        cloud().addAccount("amy@example.com", PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The log size is recorded before the three local refusals; the check after them shows
        // that no request was sent while a field failed.
        int sent = cloud().log.size();
        // With both fields empty, the email check comes first; each later tap fills one more
        // field, so each toast names the first check that still fails.
        tap(login, R.id.btn_login);
        assertEquals(text(R.string.login_hint_email), ShadowToast.getTextOfLatestToast());
        // This input has no dot after the @, so it passes the empty check but fails the format
        // check.
        type(login, R.id.et_email, "amy@example");
        tap(login, R.id.btn_login);
        assertEquals(text(R.string.hint_input_true_email), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_email, "amy@example.com");
        tap(login, R.id.btn_login);
        assertEquals(text(R.string.login_hint_password), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, cloud().log.size());

        // A wrong password passes every local check, so the cloud refuses it; the toast shows the
        // cloud's message text and comes asynchronously, hence awaitToast.
        type(login, R.id.et_password, "wrong12");
        tap(login, R.id.btn_login);
        awaitToast("Wrong e-mail or password");
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), startedClass());
        // A successful login both starts the main screen and finishes the login screen, so Back
        // cannot return to the form.
        assertTrue(login.isFinishing());
        UserInfo user = App.getInstance().getCurrentUser();
        assertEquals("amy@example.com", user.account);
        // The token in memory equals the one stored under the same uid, which shows that login
        // saved the user and did not only keep it in memory.
        assertEquals(user.token, UserInfo.findByUid(user.uid).token);
    }

    @Test
    public void registerWithMailedCodeReturnsToLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = open(login, R.id.tv_register_at_once, RegisterActivity.class);
        tap(register, R.id.tb_user_agreement);
        // The agreement link's start is consumed here, so the register and login starts that
        // follow are not confused with it.
        assertEquals(ClauseActivity.class.getName(), startedClass());

        type(register, R.id.et_email, "cleo@example.com");
        TextView captcha = register.findViewById(R.id.tv_get_captcha);
        CharSequence label = captcha.getText();
        captcha.performClick();
        // Two taps in a row send only one mail, as the count below shows: the second tap, coming
        // within the click gap, is dropped.
        captcha.performClick();
        await(() -> !captcha.isEnabled());
        // The button is disabled and counts down from 60s; after 60 s of looper time it is enabled
        // again and shows its first label.
        assertEquals("60s", captcha.getText().toString());
        assertEquals(1, cloud().log.stream().filter(l -> l.startsWith("Mail to cleo@example.com")).count());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(captcha.isEnabled());
        assertEquals(label, captcha.getText());

        // The code comes from the mail the cloud recorded for this address, so registering proves
        // the captcha round trip.
        type(register, R.id.et_captcha, mailedCode("cleo@example.com"));
        type(register, R.id.et_password, PASSWORD);
        tap(register, R.id.btn_register);
        await(register::isFinishing);
        // Registering finishes only the register screen; the login screen under it stays open, and
        // the new account then logs in.
        assertFalse(login.isFinishing());
        logIn("cleo@example.com", PASSWORD, false);
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        cloud().addAccount("dan@example.com", "old1234");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ForgetPwdActivity forget = open(login, R.id.tv_forget_password, ForgetPwdActivity.class);
        type(forget, R.id.et_email, "dan@example.com");
        tap(forget, R.id.tv_get_captcha);
        // The captcha button turning disabled is the sign that the mail request went out, so the
        // mailed code can be read only after it.
        await(() -> !forget.findViewById(R.id.tv_get_captcha).isEnabled());
        type(forget, R.id.et_captcha, mailedCode("dan@example.com"));
        type(forget, R.id.et_password, "new1234");
        tap(forget, R.id.btn_reset_pwd);
        awaitToast("The password was reset");
        // The reset screen closes on success; the login screen beneath it is still alive and is
        // reused below with the new password.
        assertTrue(forget.isFinishing());

        type(login, R.id.et_email, "dan@example.com");
        type(login, R.id.et_password, "new1234");
        tap(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), startedClass());
    }

    @Test
    public void changePasswordChecksFieldsThenLogsOut() throws Exception {
        // The old password that finally succeeds is PASSWORD, so the one-argument logIn leaves
        // this account on PASSWORD.
        logIn("eve@example.com");
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // The three arrays are parallel; the confirm field appears twice. Trace: pass 0 refuses
        // with the old-password hint and fills "wrong12". Pass 1 asks for the new password. Pass 2
        // asks for the confirmation and gets "new1235". Pass 3 refuses the mismatch and fixes the
        // field to "new1234".
        int[] fields = {R.id.et_old_pwd, R.id.et_password, R.id.et_confirm_password, R.id.et_confirm_password};
        String[] typed = {"wrong12", "new1234", "new1235", "new1234"};
        int[] refusals = {R.string.change_pwd_hint_old, R.string.change_pwd_hint_new,
                R.string.change_pwd_hint_confirm_new, R.string.change_pwd_hint_not_same};
        for (int i = 0; i < 4; i++) {
            tap(change, R.id.btn_confirm);
            assertEquals(text(refusals[i]), ShadowToast.getTextOfLatestToast());
            type(change, fields[i], typed[i]);
        }
        // Every local check now passes, so the request reaches the cloud, which refuses the wrong
        // old password.
        tap(change, R.id.btn_confirm);
        awaitToast("Wrong old password");
        type(change, R.id.et_old_pwd, PASSWORD);
        tap(change, R.id.btn_confirm);
        awaitToast(text(R.string.change_pwd_success));
        // A changed password ends the session: the current user is cleared and the login screen is
        // started.
        assertNull(App.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), startedClass());
        // The new password is the one that works afterwards.
        logIn("eve@example.com", "new1234", false);
    }

    @Test
    public void logoutEndsTheTokenAndAnEndedTokenLogsOut() throws Exception {
        UserInfo user = logIn("fay@example.com");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        tap(info, R.id.item_logout);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass());
        assertNull(App.getInstance().getCurrentUser());

        // The logged-out user, with its now-ended token, is put back in memory; the next request
        // that NewsActivity makes with it is refused, which clears the user again and reopens
        // login.
        App.getInstance().setCurrentUser(user);
        Robolectric.buildActivity(NewsActivity.class).setup();
        awaitToast(text(R.string.invaild_token));
        assertNull(App.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), startedClass());
    }
}
