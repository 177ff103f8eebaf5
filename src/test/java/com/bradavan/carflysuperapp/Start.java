/*
 * main hands Boot.start to JUnitCore so Robolectric's runner sets up the app, and turns the result
 * into the exit code. start first brings up the CloudServer and the DeviceStandIn devices and
 * registers every device with the cloud, so both the local route and the relay exist before the
 * launcher opens. It then polls for the next started activity, answering a permission request on
 * the way, reads the screen it lands on, and ends by waiting for local links and printing their
 * state. open and printTexts are the shared steps for building a screen and reading it.
 */
package com.bradavan.carflysuperapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bradavan.carflysuperapp.commond.localnet.TcpClient;
import com.bradavan.carflysuperapp.commond.localnet.TcpClientManager;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import stubs.cloud.CloudServer;
import stubs.device.Device;
import stubs.device.DeviceStandIn;

/**
 * Starts the app under Robolectric: opens the launcher activity, follows the activity it starts
 * (the splash hands on after 2 s), prints the texts shown and saves target/screenshot.png.
 * Run with: mvn -B -q test-compile exec:exec@start  (not a surefire test: the name has no "Test").
 */
public class Start {
    public static void main(String[] args) {
        // Request.method runs only Boot.start, so its runner and config apply exactly as for a
        // test.
        Result result = new JUnitCore().run(Request.method(Boot.class, "start"));
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        // Exit status 1 on any failure lets a build step fail on it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * 360×640 dp at xhdpi, 2 px per dp, gives a 720×1280 pixel screen for the layout and the
     * screenshot.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Boot {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // Stand-ins start here, before the launcher opens. The cloud (stubs/cloud) is already up:
            // TestApp started it before App read carfly.cloud.url and carfly.aes.key.
            CloudServer cloud = CloudServer.ensureStarted();
            System.out.println("Cloud stand-in: " + cloud.url());
            // The devices (stubs/device), found by the discovery thread that App started, and online
            // with the cloud, whose relay reaches them when no local link does.
            DeviceStandIn devices = DeviceStandIn.start();
            // Each device is also marked online at the cloud under its address, giving commands a
            // relay route before any local link exists.
            for (Device d : devices.devices) cloud.connectDevice(d.mac, d.address);

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity top = open(launch);
            Intent next = null;
            // Up to 50 rounds, each 100 ms of real sleep for the timer's thread plus 100 ms of
            // looper time, so about 5 s of real time in all.
            for (int i = 0; i < 50 && next == null; i++) { // the splash waits 2 s on a real-time RxJava timer
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                next = shadowOf(app).getNextStartedActivity();
                // A started intent without a component is taken as the permission request rather
                // than a screen.
                if (next != null && next.getComponent() == null) { // the permission dialog: allow all
                    ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
                    shadowOf(app).grantPermissions(asked.requestedPermissions);
                    // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
                    // every permission reads as granted.
                    top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                            new int[asked.requestedPermissions.length]);
                    // The request was consumed but is not a screen, so the loop keeps waiting for
                    // the real next activity.
                    next = null;
                }
            }
            // Only the first real activity is followed; if none starts in time, the launcher
            // screen is the one reported.
            if (next != null) top = open(next);

            View decor = top.getWindow().getDecorView();
            System.out.println("Screen: " + top.getClass().getName());
            printTexts(decor);
            // Sized from the decor's laid-out width and height.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screenshot.png").getAbsoluteFile();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
            // Up to 100 rounds of 100 ms; it stops early once every device is linked and never
            // fails, since the outcome is only printed below.
            for (int i = 0; i < 100 && !devices.devices.stream().allMatch(d -> linked(d.mac)); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            for (Device d : devices.devices)
                System.out.println("Local link to " + d.name + " (" + d.mac + ", " + d.address + "): "
                        + (linked(d.mac) ? "connected" : "not connected"));
        }

        /**
         * A link counts only when TcpClientManager holds a client for the MAC and that client
         * reports connected.
         */
        private static boolean linked(String mac) {
            TcpClient client = TcpClientManager.getInstance().getClient(mac);
            return client != null && client.isConnected();
        }

        private static Activity open(Intent intent) throws ClassNotFoundException {
            // Needs an explicit component; the permission intent never gets here because the
            // polling loop clears it.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume and makes it visible.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Gives the new screen 3 s of looper time for its posted and delayed work before it is
            // read.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            return activity;
        }

        private static void printTexts(View v) {
            // A hidden or offscreen view is skipped together with its whole subtree.
            if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
            if (v instanceof TextView && ((TextView) v).getText().length() > 0)
                System.out.println("  " + ((TextView) v).getText());
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
