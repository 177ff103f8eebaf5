/*
 * Runs the scene tab end to end against CloudServer. logIn creates a fresh account with two
 * devices, signs in through LoginActivity and keeps the intent that login starts. It then saves
 * scenes through the app's own Retrofit APIs and finally builds MainActivity from that intent on
 * the scene tab. Scene-tab state is reached through the SceneListFragment found in main. The grid,
 * dialog and pick helpers poll the main looper until the expected number of child views exists,
 * because cloud answers arrive asynchronously. The tests cover listing and refreshing, running a
 * scene on devices linked through the cloud, the long-press edit and delete menu, and creating a
 * scene with picked devices and a chosen colour.
 */
package com.bradavan.carflysuperapp.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bradavan.carflysuperapp.Wait;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.activity.MainActivity;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.api.DeviceParams;
import com.bradavan.carflysuperapp.group.activity.EditGroupActivity;
import com.bradavan.carflysuperapp.group.activity.GroupSelectDeviceActivity;
import com.bradavan.carflysuperapp.group.api.SceneParams;
import com.bradavan.carflysuperapp.group.model.bean.SceneBean;
import com.bradavan.carflysuperapp.group.model.bean.SceneDeviceBean;
import com.bradavan.carflysuperapp.group.scene.SceneListFragment;
import com.bradavan.carflysuperapp.user.activity.LoginActivity;
import com.bradavan.lib.base.colorpicker.ColorPickerView;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.cloud.CloudServer;
import stubs.device.Device;
import stubs.device.DeviceStandIn;

/**
 * The scene tab's jobs, from the login screen on, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTabTest {

    /**
     * Static, so MACs stay distinct across tests in one run. Each logIn takes two values, for
     * example 1 and 2 as the six hex digits 000001 and 000002.
     */
    private static int macs;
    private final CloudServer cloud = CloudServer.ensureStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by logIn. scenes() and tab() fail before then.
     */
    private MainActivity main;

    /** Idles the main looper, sleeping briefly for the cloud's answers, until done (5 s at most). */
    static void until(BooleanSupplier done) throws InterruptedException {
        Wait.until(5, done);
    }

    /**
     * An account with a plug and a bulb and the given scenes (both devices on), logged in through
     * the login screen; the main screen it opens is started, on the scene tab.
     */
    private ActivityController<MainActivity> logIn(String email, String... scenes) throws Exception {
        cloud.addAccount(email, "secret1");
        // The plug is bound first with macs, then the bulb with macs incremented again.
        // tapRunsTheScene depends on that order.
        cloud.bindDevice(email, String.format("A09DC2%06X", ++macs), 2603);
        cloud.bindDevice(email, String.format("A09DC2%06X", ++macs), 2606);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the started intent. Polling continues until
        // the login answer has made the app start its main screen.
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Scenes are saved after the login completes and before MainActivity exists, so the tab's
        // first load already lists them.
        for (String scene : scenes) {
            addScene(scene);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        main = controller.get();
        main.findViewById(R.id.rb_scene).performClick();
        // Idles so that the tab switch queued by the click runs.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Saves a scene of all the user's devices switched on, through the app's own requests. */
    private static void addScene(String name) {
        // Builds one entry per device of the user, each switched on. With two devices this is
        // [{"device_id":"…","type":2603,"status":"1"},{…}].
        String data = RetrofitHelper.getDeviceApi().getUserDevice(DeviceParams.buildBaseParams()).blockingFirst()
                .getData().stream().map(d -> "{\"device_id\":\"" + d.getId() + "\",\"type\":" + d.getType()
                        + ",\"status\":\"1\"}").collect(Collectors.joining(",", "[", "]"));
        // blockingFirst waits for the cloud to confirm before the caller carries on.
        RetrofitHelper.getGroupApi().saveScene(SceneParams.saveParams("0", name, data)).blockingFirst();
    }

    private SceneListFragment scenes() {
        // get() throws NoSuchElementException if the fragment is not attached yet.
        return (SceneListFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SceneListFragment).findFirst().get();
    }

    private View tab(int id) {
        return scenes().getView().findViewById(id);
    }

    private RecyclerView grid(int tiles) throws InterruptedException {
        RecyclerView grid = (RecyclerView) tab(R.id.recyclerView);
        // Waits for exactly that many tiles, so a stale count keeps polling until the timeout.
        until(() -> grid.getChildCount() == tiles);
        return grid;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void pick(MaterialDialog dialog, int item) throws InterruptedException {
        // Dialog items are laid out asynchronously, so it waits until the requested index exists
        // before clicking it.
        until(() -> dialog.getRecyclerView().getChildCount() > item);
        dialog.getRecyclerView().getChildAt(item).performClick();
    }

    @Test
    public void listShowsTheScenesAndRefreshesWhileTheHeaderIsExpanded() throws Exception {
        logIn("list@example.com", "Evening");
        View tile = grid(1).getChildAt(0);
        assertEquals("Evening", text(tile, R.id.tv_group_name));
        assertEquals("Devices: 2", text(tile, R.id.tv_device_status));
        assertEquals(View.VISIBLE, tile.findViewById(R.id.img_warn_flag).getVisibility()); // devices not connected

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) tab(R.id.refreshLayout);
        // Refresh is enabled while the header is expanded.
        assertTrue(refresh.isEnabled());
        addScene("Away");
        // The scene saved through the API appears only after onRefresh reloads the list, as the
        // second tile.
        scenes().onRefresh();
        assertEquals("Away", text(grid(2).getChildAt(1), R.id.tv_group_name));

        ((AppBarLayout) tab(R.id.app_bar)).setExpanded(false, false);
        // Collapsing without animation must turn refresh off.
        until(() -> !refresh.isEnabled());
        assertEquals(View.INVISIBLE, tab(R.id.tv_scene_position).getVisibility());
    }

    @Test
    public void tapRunsTheSceneAndToastsTheAnswer() throws Exception {
        logIn("run@example.com", "Evening");
        DeviceStandIn home = new DeviceStandIn(); // the scene's plug and bulb, reached through the cloud
        // With announce off, the app learns of these devices only through the cloud.
        home.announce = false;
        // The MACs macs - 1 and macs are the plug and bulb that logIn bound, so the cloud maps the
        // scene's devices to these addresses.
        Device plug = home.add(2603, String.format("A09DC2%06X", macs - 1), "127.0.0.11", true);
        Device bulb = home.add(2606, String.format("A09DC2%06X", macs), "127.0.0.14", true);
        try {
            for (Device d : home.devices) {
                cloud.connectDevice(d.mac, d.address);
            }
            grid(1).getChildAt(0).performClick();
            until(() -> "The scene was run".equals(ShadowToast.getTextOfLatestToast()));
            // The middle of the log line varies, so only its start and end are checked.
            assertTrue(cloud.log.stream().anyMatch(line -> line.startsWith("Scene run: Evening (")
                    && line.endsWith("by run@example.com, status 1")));
            // Checks the devices themselves changed state, not just the cloud's record of the run.
            assertTrue(plug.on[1] && bulb.on[1]);
        } finally {
            // Stops these devices even when an assertion fails, so later tests never find them
            // still running.
            home.stop();
        }
    }

    @Test
    public void longPressOffersEditAndDelete() throws Exception {
        logIn("menu@example.com", "Evening", "Away");
        grid(2).getChildAt(0).performLongClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Evening", menu.getTitleView().getText().toString());
        // Item 0 of the menu is edit, and it starts EditGroupActivity.
        pick(menu, 0);
        EditGroupActivity editor = Robolectric.buildActivity(EditGroupActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Edit scene", text(editor.getWindow().getDecorView(), R.id.toolBar_title));
        assertEquals("Evening", text(editor.getWindow().getDecorView(), R.id.et_group_name));
        RecyclerView rows = editor.findViewById(R.id.recyclerView);
        until(() -> rows.getChildCount() == 2);
        // Rows follow the scene detail's order, plug first. The bulb was saved with status "1", so
        // its on button shows checked.
        assertEquals("Smart plug", text(rows.getChildAt(0), R.id.tv_device_name));
        assertTrue(((RadioButton) rows.getChildAt(1).findViewById(R.id.rb_open)).isChecked());

        grid(2).getChildAt(1).performLongClick();
        // Item 1 deletes the second scene. grid(1) then waits for the list to shrink to one tile.
        pick((MaterialDialog) ShadowDialog.getLatestDialog(), 1);
        assertEquals("Evening", text(grid(1).getChildAt(0), R.id.tv_group_name));
    }

    @Test
    public void toolbarAddCreatesASceneOfPickedDevices() throws Exception {
        // Starts with no scenes.
        ActivityController<MainActivity> controller = logIn("new@example.com");
        Toolbar bar = (Toolbar) tab(R.id.toolBar);
        // The toolbar menu is inflated asynchronously, so it waits for the add item before
        // invoking it.
        until(() -> bar.getMenu().findItem(R.id.menu_add) != null);
        bar.getMenu().performIdentifierAction(R.id.menu_add, 0);
        EditGroupActivity editor = Robolectric.buildActivity(EditGroupActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("New scene", text(editor.getWindow().getDecorView(), R.id.toolBar_title));

        editor.findViewById(R.id.tv_add).performClick();
        // The editor starts the picker for a result. The captured request is used to deliver that
        // result back.
        ShadowActivity.IntentForResult picking = shadowOf(editor).getNextStartedActivityForResult();
        GroupSelectDeviceActivity select = Robolectric.buildActivity(GroupSelectDeviceActivity.class,
                picking.intent).setup().get();
        RecyclerView devices = select.findViewById(R.id.recyclerView);
        until(() -> devices.getChildCount() == 2);
        for (int i = 0; i < 2; i++) ((CheckBox) devices.getChildAt(i).findViewById(R.id.checked_state)).performClick();
        select.findViewById(R.id.toolBar_right).performClick();
        // The result is delivered to the editor by hand, since the two activities were built
        // separately.
        shadowOf(editor).receiveResult(picking.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        RecyclerView rows = editor.findViewById(R.id.recyclerView);
        until(() -> rows.getChildCount() == 2);
        // Only the bulb row is switched on. The plug row is left alone and must be saved as "0"
        // with no colour.
        rows.getChildAt(1).findViewById(R.id.rb_open).performClick();
        ColorPickerView hue = rows.getChildAt(1).findViewById(R.id.value_bar);
        // Touches the middle of the bar's height, inset by y at each end, at 120/359 of the
        // remaining width. For example, a 1000x40 bar gives y = 20 and x = 20 + 960 * 120 / 359 ≈
        // 340.9.
        float y = hue.getHeight() / 2f, x = y + (hue.getWidth() - 2 * y) * 120 / 359f;
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ((EditText) editor.findViewById(R.id.et_group_name)).setText("Morning");
        editor.findViewById(R.id.toolBar_right).performClick();
        // The editor finishes only after the save has completed.
        until(editor::isFinishing);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the main screen is what brings the new scene into the grid here.
        controller.pause().resume();
        RecyclerView grid = grid(1);
        assertEquals("Morning", text(grid.getChildAt(0), R.id.tv_group_name));
        // The raw BaseQuickAdapter cast reads the saved scene's id, which is then used to fetch
        // its stored detail from the cloud.
        String id = ((SceneBean) ((com.chad.library.adapter.base.BaseQuickAdapter) grid.getAdapter()).getItem(0)).getId();
        List<SceneDeviceBean> saved = RetrofitHelper.getGroupApi().getSceneDetail(SceneParams.idParams(id))
                .blockingFirst().getData().getDevice_list();
        assertEquals("Smart plug", saved.get(0).getName());
        // The untouched plug is stored off, with a null colour.
        assertEquals("0", saved.get(0).getStatus());
        assertNull(saved.get(0).getColor());
        assertEquals("1", saved.get(1).getStatus());
        // The hue touch stored as 120,100,100.
        assertEquals("120,100,100", saved.get(1).getColor());
    }
}
