/*
 * Runs provisioning end to end against a DeviceStandIn device in access-point mode. The device
 * receives the home network over HTTP and the phone is moved to the home network. The app then
 * binds the device at the cloud and queries its state over the local link, and the device list
 * shows the new device once the main screen resumes. The until helper polls because each step
 * completes asynchronously. The second test runs the looper clock past the matching screen's
 * 150-second countdown with no device answering, then follows the timeout and no-network screens
 * back into matching.
 */
package com.bradavan.carflysuperapp.device.add;

import static com.bradavan.carflysuperapp.device.add.Flow.app;
import static com.bradavan.carflysuperapp.device.add.Flow.cloud;
import static com.bradavan.carflysuperapp.device.add.Flow.onWifi;
import static com.bradavan.carflysuperapp.device.add.Flow.open;
import static com.bradavan.carflysuperapp.device.add.Flow.started;
import static com.bradavan.carflysuperapp.device.add.Flow.tap;
import static com.bradavan.carflysuperapp.device.add.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.activity.MainActivity;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.activity.AddDeviceMatchesActivity;
import com.bradavan.carflysuperapp.device.activity.AddDeviceMatchingActivity;
import com.bradavan.carflysuperapp.device.activity.AddDeviceNoNetworkActivity;
import com.bradavan.carflysuperapp.device.activity.AddDeviceTimeoutActivity;
import com.bradavan.carflysuperapp.device.api.DeviceParams;

import java.time.Duration;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.Device;
import stubs.device.DeviceStandIn;

/** Job 4: provisioning against the device stand-in, binding at the cloud stand-in; the timeout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProvisionTest {

    /** The extras the home Wi-Fi screen hands on. */
    static Intent matching(int type) {
        // Used to open matching and also, retargeted with setClass, to open the no-network screen
        // with the same extras.
        return new Intent(app(), AddDeviceMatchingActivity.class).putExtra("ssid", "HomeNet")
                .putExtra("password", "secret1").putExtra("device_type", type);
    }

    /**
     * Reads only the cells the RecyclerView has laid out, appending each device name followed by a
     * semicolon, so one device gives "Smart plug;" and an empty list gives an empty string.
     */
    static String deviceCells(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_device_name)).getText()).append(';');
        }
        return cells.toString();
    }

    @Test
    public void setsUpTheDeviceFindsItBindsItAndReturnsToTheList() throws Exception {
        Flow.logIn("provision@example.com");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        DeviceStandIn standIn = new DeviceStandIn();
        try {
            // The address is in the loopback range so the app reaches the device on this machine;
            // it waits in access-point mode until it is given a home network.
            Device plug = standIn.add(2603, "A09DC15A17C3", "127.0.0.11", false); // in access-point mode
            onWifi(plug.name);
            // Pausing and stopping the main screen mirrors it being covered by the matching
            // screen, so that restarting it later reloads the list.
            main.pause().stop();
            AddDeviceMatchingActivity screen = open(AddDeviceMatchingActivity.class, matching(2603));

            until(() -> "HomeNet".equals(plug.ssid)); // POST /network at the set-up address
            assertEquals("secret1", plug.passphrase);
            // The phone is next asked to join the home network with the same password the device
            // received, as Flow.joined records it.
            until(() -> Flow.joined().equals("\"HomeNet\" \"secret1\""));
            // The test itself reports the phone on the home network, which lets the app go on to
            // bind.
            onWifi("HomeNet");
            until(() -> cloud.log.contains("POST device/bind -> 0 The device was bound"));
            until(() -> standIn.log.stream().anyMatch(l -> l.startsWith("A09DC15A17C3 <- 10FC 11 -> 1811"))); // the state query, on the local link
            // Matching finishes after binding while the main screen stays alive to return to.
            assertTrue(screen.isFinishing());
            assertFalse(main.get().isFinishing());
            // Asking the cloud for the account's devices, blocking, gives exactly one entry: the
            // plug's MAC with its type.
            assertEquals("A09DC15A17C3:2603", RetrofitHelper.getDeviceApi().getUserDevice(DeviceParams.buildBaseParams())
                    .blockingFirst().getData().stream().map(d -> d.getMac() + ":" + d.getType()).collect(Collectors.joining()));

            main.restart().resume();
            // The restarted list is polled until its one cell carries the plug's name.
            until(() -> deviceCells(main.get()).equals("Smart plug;"));
        } finally {
            // The device server is stopped even when an assertion fails.
            standIn.stop();
        }
    }

    /** The timeout screen's retry, and the no-network screen handing its extras back to provisioning. */
    @Test
    public void endsOnTheTimeoutScreenAfter150Seconds() throws Exception {
        Flow.logIn("timeout@example.com");
        onWifi("ChampOn-P1-0FF0FF"); // a device that never answers: no stand-in at the set-up address
        // Read before opening, so the idle below is measured from the countdown's start.
        long start = SystemClock.elapsedRealtime(); // the countdown starts as the screen opens
        AddDeviceMatchingActivity screen = open(AddDeviceMatchingActivity.class, matching(2603));
        // Idles the main looper until 149 seconds after start, one second short of the timeout;
        // depending on when the countdown ticked, the label shows 148 or 149, and no screen has
        // been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 149_000 - SystemClock.elapsedRealtime()));
        assertTrue(((TextView) screen.findViewById(R.id.tv_hint_timer)).getText().toString().matches("Connecting: 14[89]s"));
        assertNull(shadowOf(app()).peekNextStartedActivity());

        // Two more seconds take the countdown past 150, so the timeout screen is started and the
        // matching screen switches to its failed layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AddDeviceTimeoutActivity timeout = open(AddDeviceTimeoutActivity.class, started(AddDeviceTimeoutActivity.class));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_failed).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_connecting).getVisibility());
        tap(timeout, R.id.btn_re_conn);
        // Retrying from the timeout screen starts the matches screen.
        open(AddDeviceMatchesActivity.class, started(AddDeviceMatchesActivity.class));

        Intent noNetwork = matching(2603).setClass(app(), AddDeviceNoNetworkActivity.class);
        tap(open(AddDeviceNoNetworkActivity.class, noNetwork), R.id.btn_connection_wifi);
        // The no-network screen hands on the extras it was given, so matching starts again with
        // HomeNet.
        assertEquals("HomeNet", started(AddDeviceMatchingActivity.class).getStringExtra("ssid"));
    }
}
