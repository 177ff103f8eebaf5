/*
 * Test helper shared by the device control tests. startDevices must run before device, use and
 * received, since they all read the static devices field. It empties TcpClientManager's private
 * client map by reflection, starts a DeviceStandIn and binds its devices plus PHANTOM to one cloud
 * account. use then logs in through the app's own user API, makes the matching cloud device the
 * app's current device and waits until the app holds a connected TCP client for it. The remaining
 * helpers build activities with Robolectric, run the paused main looper, click views and read
 * texts, layouts and started intents.
 */
package com.bradavan.carflysuperapp.device.control;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradavan.carflysuperapp.Wait;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.localnet.TcpClient;
import com.bradavan.carflysuperapp.commond.localnet.TcpClientManager;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.api.DeviceParams;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.model.result.LoginResult;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.cloud.CloudServer;
import stubs.device.Device;
import stubs.device.DeviceStandIn;

/** The control screens' test rig: the device stand-in, a logged-in owner, the current device. */
final class Rig {

    /**
     * use logs in with EMAIL and PASSWORD, the account startDevices creates. PHANTOM has no device
     * behind it, so use never waits for a link to it.
     */
    static final String EMAIL = "owner@example.com", PASSWORD = "secret1", PHANTOM = "A09DC1269999";
    /**
     * Stays null until startDevices runs, so device and received throw NullPointerException before
     * then.
     */
    static DeviceStandIn devices;

    /** Starts the stand-in; links left from an earlier stand-in are forgotten so the app links anew. */
    static void startDevices() throws Exception {
        forgetLinks();
        devices = DeviceStandIn.start();
        CloudServer cloud = CloudServer.ensureStarted();
        cloud.addAccount(EMAIL, PASSWORD);
        // Binding each device's MAC and type to the account is what puts them in the list that use
        // fetches from getUserDevice.
        for (Device d : devices.devices) cloud.bindDevice(EMAIL, d.mac, d.type);
        cloud.bindDevice(EMAIL, PHANTOM, 2605); // bound in the cloud, not on this network
    }

    static void stopDevices() throws Exception {
        // Stops the devices first and clears the links afterwards, so no cached client survives
        // into the next test.
        devices.stop();
        forgetLinks();
    }

    @SuppressWarnings("unchecked")
    private static void forgetLinks() throws Exception {
        // Looks the field up by its name "clients". If that field is renamed, getDeclaredField
        // throws NoSuchFieldException. The cast assumes a map from String to TcpClient.
        Field clients = TcpClientManager.class.getDeclaredField("clients");
        clients.setAccessible(true);
        ((Map<String, TcpClient>) clients.get(TcpClientManager.getInstance())).clear();
    }

    static Device device(String mac) {
        // Matches the MAC exactly and case-sensitively. get() throws NoSuchElementException when
        // no started device has that MAC.
        return devices.devices.stream().filter(d -> d.mac.equals(mac)).findFirst().get();
    }

    /**
     * What the device list's long press does, after the owner logs in: the device (by MAC and sub
     * type) from the cloud's list becomes the current device, once its local link is up.
     */
    static DeviceBean use(String mac, int sub) throws InterruptedException {
        // blockingFirst runs the login request synchronously on the test thread. Only the uid and
        // token from its data are copied into the new UserInfo.
        LoginResult login = RetrofitHelper.getUserApi().login(UserParams.loginParams(EMAIL, PASSWORD)).blockingFirst();
        UserInfo user = new UserInfo();
        user.uid = login.getData().getUid();
        user.token = login.getData().getToken();
        user.username = EMAIL;
        App.getInstance().setCurrentUser(user);
        // Runs after setCurrentUser. A row is taken only if both its MAC and its sub type match,
        // and the first such row in the cloud's order wins. get() throws NoSuchElementException if
        // no row matches.
        DeviceBean device = RetrofitHelper.getDeviceApi().getUserDevice(DeviceParams.buildBaseParams()).blockingFirst()
                .getData().stream().filter(d -> d.getMac().equals(mac) && d.getSub_device_type() == sub).findFirst().get();
        App.getInstance().setCurrentDevice(device);
        // Polls up to 40 s until TcpClientManager has a client for the MAC and that client reports
        // itself connected.
        if (!mac.equals(PHANTOM)) await(40, () -> {
            TcpClient client = TcpClientManager.getInstance().getClient(mac);
            return client != null && client.isConnected();
        });
        return device;
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist when the controller is returned.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // Gives an explicit intent with no extras, for screens that need nothing from their
        // caller.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).get();
    }

    /** Runs the main looper (device replies are posted to it) until the condition holds. */
    static void await(int seconds, BooleanSupplier condition) throws InterruptedException {
        Wait.until(seconds, condition);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Uses a 10 s default.
        await(10, condition);
    }

    static void idle() {
        // Runs every task queued on the main looper up to now, including posted click handlers and
        // device replies.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps between idle frames: ButterKnife's listeners take one tap a frame. */
    static void tap(Activity screen, int id) {
        idle();
        screen.findViewById(id).performClick();
        idle();
    }

    static String text(Activity screen, int id) {
        // Searches the whole decor view, so the toolbar title is found as well as the content.
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        // Throws NullPointerException if the id is absent, and ClassCastException if the view is
        // not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row at the position, laid out. */
    static View row(RecyclerView list, int position) {
        // measure(0, 0) passes unspecified specs. The fixed 1000x2000 layout makes the list create
        // holders for the rows in view. A position outside that area has no holder, so itemView
        // throws NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    static Intent nextStarted() {
        // Idles first so that starts posted by click handlers have happened. The call consumes the
        // intent and returns null when nothing was started.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A stand-in log line for a request the device received, e.g. "10FC 11". */
    static long received(String mac, String request) {
        // Holds the log list's monitor while it streams, and counts by prefix. For example,
        // request "10FC 11" on MAC m counts lines starting "m <- 10FC 11", which also includes "m
        // <- 10FC 110".
        synchronized (devices.log) {
            return devices.log.stream().filter(l -> l.startsWith(mac + " <- " + request)).count();
        }
    }
}
