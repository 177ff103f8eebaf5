package com.bradavan.carflysuperapp.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.bradavan.carflysuperapp.Wait;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.activity.MainActivity;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.user.activity.LoginActivity;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.model.bean.LoginBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.cloud.CloudServer;

/** Steps the user-area tests share: the cloud, typing, waiting for the cloud's answer, logging in. */
final class Session {

    /**
     * The password that logIn(email) seeds and that cloudInfo logs in with, so cloudInfo only
     * works while an account still has this password.
     */
    static final String PASSWORD = "secret1";

    static CloudServer cloud() {
        // ensureStarted keeps one server in a static field, so every test in the same sandbox
        // shares one cloud store.
        return CloudServer.ensureStarted();
    }

    static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Taps between idle frames: ButterKnife's listeners take one tap a frame, through a static flag
     * that a runnable posted by the tap sets back.
     */
    static void tap(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
        // The second idle runs what the click posted, including the flag reset, so the next tap on
        // the same screen is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for up to 5 s of real time. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        Wait.until(5, condition);
    }

    static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The last code the cloud mailed to this address. */
    static String mailedCode(String email) {
        // Only the last matching line is used, so a resent code wins over earlier ones. get()
        // throws when nothing was mailed to this address. The regex keeps the six trailing digits,
        // so a line ending "code is 042917" gives "042917"; a line without them is returned whole.
        return cloud().log.stream().filter(line -> line.startsWith("Mail to " + email + ":"))
                .reduce((first, last) -> last).get().replaceAll(".* (\\d{6})$", "$1");
    }

    /** Answers the screen's last permission request with "granted". */
    static void grantAsked(Activity screen) {
        // Idling first lets a request that the screen posted to the looper actually be made.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission asked for counts as granted.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
    }

    /** A picture in the app's cache, as a gallery would hand one over. */
    static Uri photo() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // The path is relative to the working directory, so tests must run from the app module.
        // REPLACE_EXISTING lets a second call in the same run overwrite the file.
        Files.copy(Paths.get("src/main/res/mipmap-xhdpi/home_bg1.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return Uri.fromFile(file);
    }

    /** The user's info as the cloud now holds it, read through the app's login request. */
    static LoginBean.UserInfoBean cloudInfo(String email) {
        // blockingFirst waits on the calling thread for the answer. Each call is a fresh login, so
        // the cloud issues one more token every time.
        return RetrofitHelper.getUserApi().login(UserParams.loginParams(email, PASSWORD)).blockingFirst().getData().getUser_info();
    }

    /** The bytes of a file the cloud serves. */
    static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Logs the e-mail in on the login screen; with a new account seeded in the cloud when asked. */
    static UserInfo logIn(String email, String password, boolean seed) throws InterruptedException {
        if (seed) {
            // The cloud keeps accounts in a map by e-mail, so seeding an e-mail twice replaces
            // that account with a new uid.
            cloud().addAccount(email, password);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        tap(login, R.id.btn_login);
        // Failing here stops a login that went wrong from returning a stale or null current user.
        assertEquals(MainActivity.class.getName(), LaunchTest.nextStarted().getComponent().getClassName());
        return App.getInstance().getCurrentUser();
    }

    static UserInfo logIn(String email) throws InterruptedException {
        return logIn(email, PASSWORD, true);
    }
}
