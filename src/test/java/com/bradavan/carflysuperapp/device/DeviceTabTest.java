/*
 * Drives MainActivity's device grid through Robolectric against the CloudServer from
 * CloudServer.ensureStarted, held in a static field that QuickToggleTest also imports. Each test
 * logs in through the app's own Retrofit API, binds devices on the server, builds the activity and
 * then polls the main looper with until until the views show the expected text. Server-side checks
 * go through the same API (devices, requests), so a test can compare what the grid shows with what
 * the cloud holds. The current user must be set before main() builds the activity, because the
 * screens read it from App.
 */
package com.bradavan.carflysuperapp.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradavan.carflysuperapp.Wait;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.activity.MainActivity;
import com.bradavan.carflysuperapp.commond.data.DeviceCache;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.api.DeviceParams;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.model.bean.LoginBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.cloud.CloudServer;

/**
 * The device tab in MainActivity against the cloud stand-in: the grid, its header, the long-press
 * menu. Helpers here are shared by the device screens' tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceTabTest {

    /**
     * Static so every test here and in QuickToggleTest talks to one server and reads one request
     * log.
     */
    static final CloudServer cloud = CloudServer.ensureStarted();

    /** A new account, logged in. */
    static UserInfo logIn(String email) {
        // Every account gets the same password, which logInAgain relies on; each test uses its own
        // email so accounts don't collide on the shared server.
        cloud.addAccount(email, "secret1");
        return logInAgain(email);
    }

    /** An account logged in through the app's API and made current, as LoginActivity does. */
    static UserInfo logInAgain(String email) {
        // blockingFirst waits on this thread for the login response, so uid and token are known
        // before the user is saved and made current.
        LoginBean data = RetrofitHelper.getUserApi().login(UserParams.loginParams(email, "secret1")).blockingFirst().getData();
        UserInfo user = new UserInfo();
        user.uid = data.getUid();
        user.token = data.getToken();
        user.username = data.getUser_info().getUsername();
        // mainPicUrl chooses the header background; listShowsCellsBackgroundWeatherAndRefreshes
        // later overwrites it on the returned object to switch images.
        user.mainPicUrl = data.getUser_info().getMain_pic_url();
        user.save();
        // Must run before main(), since the device tab loads the current user's devices when it
        // starts.
        App.getInstance().setCurrentUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds, for up to 5 s of real time. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Same polling as Flow.until, but with a 5-second bound instead of 10.
        Wait.until(5, condition);
    }

    static int requests(String path) {
        // Locks the log list itself, so the stream doesn't iterate it while another holder of that
        // lock changes it.
        synchronized (cloud.log) {
            // Counts entries of the form "POST <path> ...". The space after the path keeps a
            // longer path that starts with the same text from being counted.
            return (int) cloud.log.stream().filter(l -> l.startsWith("POST " + path + " ")).count();
        }
    }

    static ActivityController<MainActivity> main() {
        // setup runs create through resume and makes the activity visible, so the grid's fragment
        // is attached before the caller starts polling.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The grid's cells as "name: state". */
    static List<String> cells(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        List<String> cells = new ArrayList<>();
        // Only laid-out children are read, so the expected lists assume every cell fits on the
        // w360dp-h640dp screen the class configures.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            cells.add(((TextView) cell.findViewById(R.id.tv_device_name)).getText() + ": "
                    + ((TextView) cell.findViewById(R.id.tv_device_state)).getText());
        }
        return cells;
    }

    /** The current user's devices as the cloud lists them, in the list's order. */
    static List<DeviceBean> devices() {
        // Asks the server directly with the current user's base params, independent of what the
        // grid has loaded.
        return RetrofitHelper.getDeviceApi().getUserDevice(DeviceParams.buildBaseParams()).blockingFirst().getData();
    }

    /** Long-presses cell i and picks entry which of the menu; returns the menu's entries. */
    static List<String> longPress(MainActivity main, int i, int which) throws InterruptedException {
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(i).performLongClick();
        // The long press is taken to have opened the most recently shown dialog, which is cast to
        // MaterialDialog as the menu.
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The menu's rows may not be laid out yet; waiting until there are more than which rows
        // ensures the row to click exists, e.g. which = 1 needs two rows.
        until(() -> menu.getRecyclerView().getChildCount() > which);
        List<String> items = new ArrayList<>();
        // Entries are read before the click, so the returned list is the menu exactly as it was
        // shown.
        for (CharSequence item : menu.getItems()) items.add(item.toString());
        menu.getRecyclerView().getChildAt(which).performClick();
        return items;
    }

    @Test
    public void listShowsCellsBackgroundWeatherAndRefreshes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Grants coarse location and gives the network provider a last known fix at 48.1, 11.6,
        // which the weather header later renders as "48.1°N 11.6°E".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.1);
        here.setLongitude(11.6);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // The returned user is the same object made current, so setting mainPicUrl here reaches
        // the activity without calling save again.
        logIn("list@example.com").mainPicUrl = "2";
        // Type 2603 yields one cell (Smart plug) and 2605 yields three (two BBC lights and a
        // sensor), hence the wait for 4 cells.
        cloud.bindDevice("list@example.com", "A09DC1000011", 2603);
        cloud.bindDevice("list@example.com", "A09DC1000012", 2605);

        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        until(() -> cells(main).size() == 4);
        assertEquals("[Smart plug: Offline/Off, BBC light 1: Offline/Off, BBC light 2: Offline/Off, "
                + "BBC sensor: Offline/Not triggered]", cells(main).toString()); // bound, never connected
        TextView weather = main.findViewById(R.id.tv_weather);
        until(() -> weather.getText().length() > 0);
        assertEquals("48.1°N 11.6°E | Rain", weather.getText().toString());
        assertEquals("6°", ((TextView) main.findViewById(R.id.tv_temp)).getText().toString());
        ImageView background = main.findViewById(R.id.img_background);
        // NATIVE graphics mode gives real pixels; the wait covers both the image being loaded and
        // its corner pixel matching the colour expected for mainPicUrl "2".
        until(() -> background.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(1, 1) == 0xff8bc34a);

        App.getInstance().getCurrentUser().mainPicUrl = "3"; // as the background screen leaves it
        // The pause/resume cycle is what makes the tab re-read mainPicUrl and load the new
        // background.
        controller.pause().resume();
        until(() -> ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(1, 1) == 0xff9c27b0);

        // Changes the cached device only, not the server; posting an empty DeviceBean on the
        // default EventBus makes the grid redraw from DeviceCache, so the cell reads On while
        // staying Offline.
        DeviceCache.findDevice("A09DC1000011", 0).setSwitchX("1");
        EventBus.getDefault().post(new DeviceBean());
        until(() -> cells(main).get(0).equals("Smart plug: Offline/On"));

        AppBarLayout bar = main.findViewById(R.id.app_bar);
        SwipeRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // Collapsing the app bar must disable swipe-to-refresh, and expanding it must enable it
        // again; both use no animation so the change is immediate.
        bar.setExpanded(false, false);
        until(() -> !refresh.isEnabled());
        bar.setExpanded(true, false);
        until(refresh::isEnabled);

        // devices() is called again for each delete because the list shrinks: each call removes
        // whatever is first now, so two calls remove both bound devices.
        RetrofitHelper.getDeviceApi().deleteUserDevice(DeviceParams.buildIdParams(devices().get(0).getId())).blockingFirst();
        RetrofitHelper.getDeviceApi().deleteUserDevice(DeviceParams.buildIdParams(devices().get(0).getId())).blockingFirst();
        // The request count is taken before the refresh, so the check below proves onRefresh made
        // exactly one list request.
        int before = requests("device/get_user_device");
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        until(() -> cells(main).isEmpty());
        assertEquals(before + 1, requests("device/get_user_device"));
    }

    /**
     * Long-press on cell 1 choosing "Open" makes that device current; on cell 0 choosing "Delete
     * device" asks for confirmation, and confirming removes it from the grid, the server and
     * DeviceCache.
     */
    @Test
    public void longPressOpensOrDeletesAfterConfirm() throws Exception {
        logIn("menu@example.com");
        cloud.bindDevice("menu@example.com", "A09DC1000021", 2603);
        cloud.bindDevice("menu@example.com", "A09DC1000022", 2606);
        MainActivity main = main().get();
        until(() -> cells(main).size() == 2);

        assertEquals("[Open, Delete device]", longPress(main, 1, 0).toString());
        assertEquals("A09DC1000022", App.getInstance().getCurrentDevice().getMac());

        // Entry 1 is "Delete device"; it only opens the confirm dialog and deletes nothing yet.
        longPress(main, 0, 1);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this device?", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        until(() -> cells(main).size() == 1);
        // What remains is the 2606 device bound to the second MAC, shown as a single Smart bulb
        // cell.
        assertEquals("[Smart bulb: Offline/Off]", cells(main).toString());
        assertEquals(1, devices().size());
        // The local cache must drop the deleted MAC too, not just the server list.
        assertFalse(DeviceCache.getDevices().stream().anyMatch(d -> d.getMac().equals("A09DC1000021")));
    }
}
