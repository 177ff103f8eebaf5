/*
 * Covers the first screens: how the splash screen asks for permissions and picks the next screen,
 * the guide's pages, and the login form's local state. nextStarted is also used by the other test
 * classes in this package. It waits on Robolectric's record of started activities and takes the
 * next one off it. Each call therefore consumes one start, and callers must take starts in the
 * order the app made them.
 */
package com.bradavan.carflysuperapp.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.Wait;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.activity.MainActivity;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.user.activity.GuideActivity;
import com.bradavan.carflysuperapp.user.activity.LoginActivity;
import com.bradavan.carflysuperapp.user.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: splash routing, the guide and the login form.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The order matters: assertArrayEquals compares it against the splash screen's request element
     * by element. The same set is granted up front where the request must be skipped.
     */
    static final String[] SPLASH_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Runs the main looper until an activity is started, for up to 5 s of real time. */
    static Intent nextStarted() throws InterruptedException {
        // A one-element array lets the lambda store the intent it found, since a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each start is handed out only
        // once.
        Wait.until(5, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void splashOpensGuideWithoutUserAfterTwoSeconds() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent dialog = nextStarted();
        // The first recorded start has no component: it belongs to the permission request, not to
        // a screen, and consuming it leaves the routing start next.
        assertEquals(null, dialog.getComponent());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(SPLASH_PERMISSIONS, asked.requestedPermissions);
        // The clock is read before the permission answer, so the elapsed time measures only the
        // wait after permissions are answered.
        long start = System.currentTimeMillis();
        // new int[4] is four zeros, and PERMISSION_GRANTED is 0, so all four permissions are
        // reported granted.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[4]);
        Intent next = nextStarted();
        // nextStarted runs in real time, so at least 2000 ms between the answer and the next start
        // shows that the splash screen waits two seconds before routing.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensMainForSavedUser() throws Exception {
        UserInfo user = new UserInfo();
        user.uid = "7";
        // The user is both saved and set as current, and the splash screen sends it to the main
        // screen, not the guide.
        user.save();
        App.getInstance().setCurrentUser(user);
        // With every permission already granted, the splash screen makes no request, so the first
        // start is its routing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SPLASH_PERMISSIONS);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void guideShowsFourPagesAndStartOnLastOpensLogin() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        LinearLayout dots = guide.findViewById(R.id.viewPagerCountDots);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        // Idling after the page change lets the pager lay out the last page before the dots and
        // buttons are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, dots.getChildCount());
        // The pager also holds neighbouring pages; only the iv_start that has a listener is
        // clicked, and the login start that follows shows that this click opens login.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View start = pager.getChildAt(i).findViewById(R.id.iv_start);
            if (start.hasOnClickListeners()) {
                start.performClick();
            }
        }
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void loginButtonNeedsBothFieldsAndIconsWork() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.et_email);
        EditText password = login.findViewById(R.id.et_password);
        View button = login.findViewById(R.id.btn_login);
        View clear = login.findViewById(R.id.img_clear);
        CheckBox show = login.findViewById(R.id.cb_visiable);

        email.setText("a@b.com");
        // An email alone keeps the button off, but it already shows the clear icon; the button
        // turns on only once the password is filled too.
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, clear.getVisibility());
        password.setText("secret1");
        assertTrue(button.isEnabled());

        show.setChecked(true);
        // Checking the box drops the password transformation, so the typed text shows in plain
        // form.
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        clear.performClick();
        // Clearing empties only the email; with one field empty the button goes off again and the
        // icon hides.
        assertEquals("", email.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
