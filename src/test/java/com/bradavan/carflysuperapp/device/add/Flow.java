/*
 * Steps shared by the add-device tests: they set the phone's Wi-Fi state through Robolectric
 * shadows, read back the network the app configured, log in against the shared CloudServer and
 * move between screens. Navigation pairs started, which pops the next recorded intent and checks
 * its target class, with open, which builds that activity from it. tap, pick and onWifi idle the
 * main looper so posted work runs before the caller asserts. Unlike DeviceTabTest.logIn, logIn
 * here copies only uid and token.
 */
package com.bradavan.carflysuperapp.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bradavan.carflysuperapp.Wait;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.model.bean.LoginBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.cloud.CloudServer;

/** Steps the add-device tests share: the phone's Wi-Fi as the shadows hold it, screens, waiting. */
final class Flow {

    static final CloudServer cloud = CloudServer.ensureStarted();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    /** The networks the phone's scan finds. */
    static void scan(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        // Every result shares one BSSID, empty capabilities, a -50 level and 2437 frequency; only
        // the SSID differs, so the networks differ by name alone.
        for (String ssid : ssids) results.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", "", -50, 2437));
        shadowOf(wifi()).setScanResults(results);
    }

    /** The phone is on this Wi-Fi network, as Android tells it. */
    static void onWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The SSID goes into WifiManager's connection info and a connected Wi-Fi NetworkInfo into
        // ConnectivityManager, so both APIs the app may ask agree.
        shadowOf(wifi()).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, network);
        // The broadcast tells receivers of the change; idling runs them before onWifi returns.
        app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The network the app last asked Android to join, as "ssid password" (no password: open). */
    static String joined() {
        List<WifiConfiguration> configs = wifi().getConfiguredNetworks();
        // The last entry is taken as the most recently added network; with no configured networks
        // get(-1) throws.
        WifiConfiguration c = configs.get(configs.size() - 1);
        // KeyMgmt.NONE marks an open network; otherwise the preSharedKey is printed as the app set
        // it, e.g. quotes included if it added them.
        return c.SSID + " " + (c.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE) ? "open" : c.preSharedKey);
    }

    /** A new account made current, as the login screen leaves it. */
    static UserInfo logIn(String email) {
        cloud.addAccount(email, "secret1");
        LoginBean data = RetrofitHelper.getUserApi().login(UserParams.loginParams(email, "secret1")).blockingFirst().getData();
        UserInfo user = new UserInfo();
        user.uid = data.getUid();
        user.token = data.getToken();
        user.save();
        App.getInstance().setCurrentUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds, for up to 10 s of real time. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Same polling as DeviceTabTest.until, with a 10-second bound.
        Wait.until(10, condition);
    }

    /** ButterKnife's listeners take one tap a frame: idle around the tap. */
    static void tap(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
        // The second idle runs what the click posted, such as a startActivity, so started can see
        // the intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started, which must be of this class. */
    static Intent started(Class<? extends Activity> cls) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local; each poll pops an intent,
        // so calling started consumes it.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // Fails on the wrong class rather than waiting for another intent.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The entries of the dialog on top; picks the one given, if any. */
    static List<CharSequence> pick(String entry) {
        MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A copy, so the caller keeps the entries after the dialog reacts to the pick.
        List<CharSequence> items = new ArrayList<>(list.getItems());
        // Calls the dialog's own selection callback with a throwaway View and the entry's index;
        // with null nothing is picked and only the entries are returned.
        if (entry != null) list.onItemSelected(list, new View(app()), items.indexOf(entry), entry, false);
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    static String text(int res) {
        return app().getString(res);
    }
}
