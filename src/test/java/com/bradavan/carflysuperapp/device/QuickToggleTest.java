/*
 * Puts devices on a DeviceStandIn, binds them on the shared CloudServer and taps grid cells to see
 * which way the app sends a switch command: over a TcpClient it holds for the device, or relayed
 * by the cloud. Assertions check both ends of each command: the device's own on array and
 * home.log, the cloud's log, DeviceCache and the cell text. Login, activity building, cell reading
 * and polling come from DeviceTabTest. home is created by every test and stopped after it, so no
 * device stays reachable into the next test.
 */
package com.bradavan.carflysuperapp.device;

import static com.bradavan.carflysuperapp.device.DeviceTabTest.cells;
import static com.bradavan.carflysuperapp.device.DeviceTabTest.cloud;
import static com.bradavan.carflysuperapp.device.DeviceTabTest.logIn;
import static com.bradavan.carflysuperapp.device.DeviceTabTest.main;
import static com.bradavan.carflysuperapp.device.DeviceTabTest.requests;
import static com.bradavan.carflysuperapp.device.DeviceTabTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.Wait;
import com.bradavan.carflysuperapp.commond.activity.MainActivity;
import com.bradavan.carflysuperapp.commond.data.DeviceCache;
import com.bradavan.carflysuperapp.commond.localnet.TcpClient;
import com.bradavan.carflysuperapp.commond.localnet.TcpClientManager;
import com.bradavan.carflysuperapp.user.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.device.DeviceStandIn;

/**
 * The quick toggle from the device tab: a tap switches the device over its local link, or through
 * the cloud's relay when there is none; the cell's online state follows either.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuickToggleTest {

    private DeviceStandIn home;

    @After
    public void stop() {
        home.stop();
    }

    /**
     * Linked only when TcpClientManager holds a client for this MAC and that client reports
     * connected; a client that exists but is disconnected counts as not linked.
     */
    private static boolean linked(String mac) {
        TcpClient client = TcpClientManager.getInstance().getClient(mac);
        return client != null && client.isConnected();
    }

    private static void tap(MainActivity main, int cell) {
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(cell).performClick();
    }

    /**
     * Only the latest dialog counts, and only while still showing, so a dialog dismissed earlier
     * reads as no progress.
     */
    private static boolean progressShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void aTapSwitchesOverTheLocalLinkAndTheBbcLightAsksItsModeFirst() throws Exception {
        home = new DeviceStandIn();
        Device outlet = home.add(2603, "A09DC1260371", "127.0.0.11", true);
        Device bbc = home.add(2605, "A09DC1260571", "127.0.0.15", true);
        logIn("toggle@example.com");
        // Bound but never passed to connectDevice, so the cloud has no route to it and its Online
        // state can only come from the local link.
        cloud.bindDevice("toggle@example.com", outlet.mac, 2603); // not connected with the cloud
        cloud.bindDevice("toggle@example.com", bbc.mac, 2605);
        // Up to 40 seconds for TcpClientManager to find and link both devices before the activity
        // is built.
        Wait.until(40, () -> linked(outlet.mac) && linked(bbc.mac)); // found by mDNS
        MainActivity main = main().get();
        until(() -> cells(main).size() == 4);
        assertEquals("[Smart plug: Online/Off, BBC light 1: Online/Off, BBC light 2: Online/Off, "
                + "BBC sensor: Online/Not triggered]", cells(main).toString()); // through the link alone

        tap(main, 0);
        until(() -> cells(main).get(0).equals("Smart plug: Online/On"));
        // Checks the device's own state, not just what the app shows.
        assertTrue(outlet.on[1]);
        assertEquals("1", DeviceCache.findDevice(outlet.mac, 0).getSwitchX());
        // The exact request and reply are in home.log, and no relay line is in the cloud log: the
        // command went only over the local link.
        assertTrue(home.log.contains(outlet.mac + " <- 1011 01 -> 1811 11"));
        assertFalse(cloud.log.stream().anyMatch(l -> l.startsWith("Relay to " + outlet.mac)));
        assertFalse(progressShown());

        // With mode 1 the tap must end in the toast, with the light still off and no progress
        // dialog.
        bbc.mode = 1; // automatic: the light is left alone
        tap(main, 1);
        until(() -> "The light is in automatic mode".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bbc.on[1] || progressShown());

        bbc.mode = 0;
        tap(main, 1);
        until(() -> cells(main).get(1).equals("BBC light 1: Online/On"));
        assertTrue(bbc.on[1]);
        assertEquals("1", DeviceCache.findDevice(bbc.mac, 1).getSwitchX());
        // lastIndexOf takes the mode query from this tap, since the earlier automatic-mode tap
        // also sent one; it must precede the switch exchange, proving the mode is asked before
        // switching.
        int query = home.log.lastIndexOf(bbc.mac + " <- 10FC 44 -> 1844 00");
        assertTrue(query >= 0 && query < home.log.indexOf(bbc.mac + " <- 1041 01 -> 1841 01"));
        assertFalse(progressShown());
    }

    @Test
    public void withoutALocalLinkTheToggleGoesThroughTheCloudAndOnlineFollowsIt() throws Exception {
        home = new DeviceStandIn();
        // With announce off the device is never found locally, so linked() stays false and every
        // command must be relayed.
        home.announce = false; // the phone is away from the devices' network
        Device outlet = home.add(2603, "A09DC1260372", "127.0.0.11", true);
        logIn("relay@example.com");
        cloud.bindDevice("relay@example.com", outlet.mac, 2603);
        // Gives the cloud a route to the device, which is what shows the cell as Online here.
        cloud.connectDevice(outlet.mac, outlet.address);
        // Only create is needed; the splash screen is never shown further.
        Robolectric.buildActivity(SplashActivity.class).create(); // registers DeviceMessenger with the SDK
        MainActivity main = main().get();
        until(() -> cells(main).toString().equals("[Smart plug: Online/Off]"));

        tap(main, 0);
        until(() -> cells(main).get(0).equals("Smart plug: Online/On"));
        assertTrue(outlet.on[1]);
        assertEquals("1", DeviceCache.findDevice(outlet.mac, 0).getSwitchX());
        // The relay line in the cloud log holds the same exchange the local link would carry.
        assertTrue(cloud.log.contains("Relay to " + outlet.mac + ": 1011 01 -> 1811 11"));
        assertFalse(linked(outlet.mac) || progressShown());

        // After stop the relay cannot reach the device; the next tap turns the cell Offline but
        // keeps its cached On and shows no progress dialog.
        home.stop(); // the cloud can no longer reach it
        tap(main, 0);
        until(() -> cells(main).get(0).equals("Smart plug: Offline/On"));
        assertFalse(progressShown());
        // Counted before the refresh so the wait below needs a new list request, and the refresh
        // to finish, before comparing.
        int before = requests("device/get_user_device");
        SwipeRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        until(() -> requests("device/get_user_device") > before && !refresh.isRefreshing());
        assertEquals("[Smart plug: Offline/On]", cells(main).toString()); // as the cloud now lists it
        tap(main, 0);
        // Asserted right after the tap without waiting: an offline cell only shows the toast.
        assertEquals("The device is offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cellsShowTheStateThatTheDevicesReportToTheCloud() throws Exception {
        home = new DeviceStandIn();
        // 2603 gives one cell, 2604 three sockets and 2602 one LED strip cell, hence the wait for
        // 5.
        Device outlet = home.add(2603, "A09DC1260373", "127.0.0.11", true);
        Device strip = home.add(2604, "A09DC1260473", "127.0.0.12", true);
        Device light = home.add(2602, "A09DC1260273", "127.0.0.13", true);
        logIn("state@example.com");
        for (Device d : new Device[]{outlet, strip, light}) {
            cloud.bindDevice("state@example.com", d.mac, d.type);
            cloud.connectDevice(d.mac, d.address);
        }
        // Only the outlet must be linked, since the first tap below goes over its local link.
        Wait.until(40, () -> linked(outlet.mac));
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        SwipeRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        until(() -> cells(main).size() == 5);
        tap(main, 0); // over the local link: the cloud relays nothing
        until(() -> cells(main).get(0).equals("Smart plug: Online/On"));
        // The reloaded list still shows On because the device reported its new state to the cloud,
        // even though the cloud relayed nothing.
        controller.pause().resume(); // back from another screen, the list is loaded anew
        until(() -> !refresh.isRefreshing());
        assertEquals("Smart plug: Online/On", cells(main).get(0));
        tap(main, 0);
        // Waits on the device's own array rather than the cell, so the switch-off has reached the
        // device before the next step.
        until(() -> !outlet.on[1]);

        // Set on the devices directly; after the refresh the cells must show what they reported to
        // the cloud: socket 2 on (index 2 of the strip) and the LED strip on.
        strip.on[2] = light.on[1] = true; // switched at the devices
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        until(() -> !refresh.isRefreshing());
        assertEquals("[Smart plug: Online/Off, Socket 1: Online/Off, Socket 2: Online/On, Socket 3: Online/Off, "
                + "LED light strip: Online/On]", cells(main).toString());
    }
}
