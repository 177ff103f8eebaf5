/*
 * Drives the device management screens as a user would, against the CloudServer. Each test uses
 * openFromList to log a new account in, bind one device and pick "Open" on its cell in the device
 * tab, which makes it App's current device. settings() then opens DeviceMoreActivity with no
 * extras, and follow starts whichever screen the last click asked for. Results are checked both on
 * screen and by reading the cloud back through RetrofitHelper.
 */
package com.bradavan.carflysuperapp.device;

import static com.bradavan.carflysuperapp.device.DeviceTabTest.cells;
import static com.bradavan.carflysuperapp.device.DeviceTabTest.cloud;
import static com.bradavan.carflysuperapp.device.DeviceTabTest.devices;
import static com.bradavan.carflysuperapp.device.DeviceTabTest.logIn;
import static com.bradavan.carflysuperapp.device.DeviceTabTest.logInAgain;
import static com.bradavan.carflysuperapp.device.DeviceTabTest.longPress;
import static com.bradavan.carflysuperapp.device.DeviceTabTest.main;
import static com.bradavan.carflysuperapp.device.DeviceTabTest.requests;
import static com.bradavan.carflysuperapp.device.DeviceTabTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.activity.MainActivity;
import com.bradavan.carflysuperapp.commond.data.DeviceCache;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.activity.DeviceMoreActivity;
import com.bradavan.carflysuperapp.device.activity.DeviceShareActivity;
import com.bradavan.carflysuperapp.device.activity.DndActivity;
import com.bradavan.carflysuperapp.device.activity.EditDeviceNameActivity;
import com.bradavan.carflysuperapp.device.activity.EditDndActivity;
import com.bradavan.carflysuperapp.device.activity.SharedAddActivity;
import com.bradavan.carflysuperapp.device.api.DeviceParams;
import com.bradavan.carflysuperapp.device.model.result.DndListBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens that manage the current device through the cloud stand-in: settings, rename,
 * sharing and do-not-disturb. Each starts from the device tab, where "Open" makes the device
 * current; the settings screen is then opened as the device's control screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    /** The device tab of a new account with one bound device; cell i opened from the menu. */
    static ActivityController<MainActivity> openFromList(String email, String mac, int type, int i) throws InterruptedException {
        logIn(email);
        cloud.bindDevice(email, mac, type);
        ActivityController<MainActivity> main = main();
        // Waits until the list has cell i, e.g. i = 2 needs at least three cells.
        until(() -> cells(main.get()).size() > i);
        // Item 0 of the long-press menu, Open, is what makes the device current for the screens
        // below.
        longPress(main.get(), i, 0);
        return main;
    }

    /** Starts the activity that the app last asked for, as Android would. */
    static <T extends Activity> ActivityController<T> follow(Class<T> screen) {
        // Each started activity is handed out once, so one follow matches exactly one click that
        // started a screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails at once if the click started a different screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after a frame
        // Built with the app's own intent so its extras reach the screen.
        return Robolectric.buildActivity(screen, next).setup();
    }

    static DeviceMoreActivity settings() {
        // Built without an intent; it shows the device that openFromList made current.
        return Robolectric.buildActivity(DeviceMoreActivity.class).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static View row(Activity screen, int i, int id) {
        // getChildAt indexes laid-out rows, so i is a position among the rows on screen, not an
        // adapter position.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(i).findViewById(id);
    }

    static int rows(Activity screen) {
        // Counts laid-out rows only.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildCount();
    }

    @Test
    public void settingsShowTheDeviceAndOpenItsScreens() throws Exception {
        // A type-2605 device, opened from its third cell.
        openFromList("more@example.com", "A09DC1000031", 2605, 2);
        DeviceMoreActivity more = settings();
        assertEquals("Device settings", text(more, R.id.toolBar_title));
        assertEquals("BBC sensor", text(more, R.id.tv_device_name));
        // The MAC is joined without a space after the colon, as the screen formats it.
        assertEquals("Maker: Eton\nModel: Eton-BBC\nMAC:A09DC1000031", text(more, R.id.tv_version_info));
        // For this type the electricity item is hidden and do-not-disturb is shown.
        assertEquals(View.GONE, more.findViewById(R.id.item_electricity_statistics).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.item_dnd_mode).getVisibility());
        more.findViewById(R.id.item_device_name).performClick();
        // Each click is followed before the next, so the started screens are checked in order.
        follow(EditDeviceNameActivity.class);
        more.findViewById(R.id.item_share_device).performClick();
        follow(DeviceShareActivity.class);
        more.findViewById(R.id.item_dnd_mode).performClick();
        follow(DndActivity.class);
    }

    @Test
    public void renameChecksTheNameAndTheListShowsIt() throws Exception {
        ActivityController<MainActivity> main = openFromList("name@example.com", "A09DC1000041", 2603, 0);
        settings().findViewById(R.id.item_device_name).performClick();
        EditDeviceNameActivity edit = follow(EditDeviceNameActivity.class).get();
        EditText name = edit.findViewById(R.id.et_device_name);
        assertEquals("Smart plug", name.getText().toString());
        // Whitespace alone and a name with '*' must each be refused with its own toast before
        // anything is saved.
        for (String[] refused : new String[][]{{"  ", "Please enter a device name"},
                {"Desk*lamp", "The nickname cannot contain special characters"}}) {
            name.setText(refused[0]);
            edit.findViewById(R.id.toolBar_right).performClick();
            // The two toasts differ, so the first cannot satisfy the wait for the second.
            until(() -> refused[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // The trailing space must be trimmed, so "Desk lamp " is stored as "Desk lamp".
        name.setText("Desk lamp ");
        edit.findViewById(R.id.toolBar_right).performClick();
        until(edit::isFinishing);
        // The cloud and the local DeviceCache must both hold the new name.
        assertEquals("Desk lamp", devices().get(0).getName());
        assertEquals("Desk lamp", DeviceCache.findDevice("A09DC1000041", 0).getName());
        // Pausing and resuming the tab lets it reload the list before the first cell is checked.
        main.pause().resume();
        until(() -> cells(main.get()).get(0).startsWith("Desk lamp: "));
    }

    @Test
    public void shareToAnAccountRemoveItAndTheGuestSeesTheDevice() throws Exception {
        // The guest account must exist before the owner can share to it.
        cloud.addAccount("guest@example.com", "secret1");
        openFromList("owner@example.com", "A09DC1000051", 2603, 0);
        settings().findViewById(R.id.item_share_device).performClick();
        DeviceShareActivity share = follow(DeviceShareActivity.class).get();
        // Waits for the share list to load; the owner is shown as admin and nobody is shared yet.
        until(() -> text(share, R.id.tv_admin_account).equals("owner@example.com"));
        assertEquals("Shared with(0)", text(share, R.id.tv_count));

        addShare(share, "guest", false);
        // An address without a domain is refused with a toast, and the add screen stays open.
        until(() -> "Please enter a valid email address".equals(ShadowToast.getTextOfLatestToast()));
        addShare(share, "guest@example.com", true);
        // Both the count and the row must update before the row is read.
        until(() -> text(share, R.id.tv_count).equals("Shared with(1)") && rows(share) == 1);
        assertEquals("guest@example.com", ((TextView) row(share, 0, R.id.tv_shared_account)).getText().toString());
        // Deleting opens a confirmation dialog; its positive button sends the removal.
        row(share, 0, R.id.tv_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        until(() -> text(share, R.id.tv_count).equals("Shared with(0)"));
        // Exactly one removal request reached the cloud.
        assertEquals(1, requests("device/del_device_bind_user"));

        // Shared again through the API while the owner is still logged in, so the guest has a
        // device to see.
        RetrofitHelper.getDeviceApi().shareDevice(DeviceParams.buildEmailParams("guest@example.com")).blockingFirst();
        logInAgain("guest@example.com");
        MainActivity guest = main().get();
        until(() -> cells(guest).size() == 1);
        // The guest's long-press menu has exactly these two items, and item 0, Open, made the
        // shared device current.
        assertEquals("[Open, Remove from my devices]", longPress(guest, 0, 0).toString());
        assertEquals("A09DC1000051", App.getInstance().getCurrentDevice().getMac());
    }

    /** Shares from the add screen that the share list opens, and hands its result back. */
    static void addShare(DeviceShareActivity share, String email, boolean valid) throws InterruptedException {
        // Idled for the same reason as in follow, before the first click on this screen.
        shadowOf(Looper.getMainLooper()).idle();
        share.findViewById(R.id.tv_add).performClick();
        // The add screen is started for a result, so its intent comes from the for-result queue.
        Intent intent = shadowOf(share).getNextStartedActivityForResult().intent;
        SharedAddActivity add = Robolectric.buildActivity(SharedAddActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_email)).setText(email);
        // Idled again before clicking the add screen's own button.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.btn_shared).performClick();
        if (valid) {
            until(add::isFinishing);
            // Delivers the add screen's result code back to the share list, as Android would on
            // return; the data intent is null.
            shadowOf(share).receiveResult(intent, shadowOf(add).getResultCode(), null);
        }
    }

    /** Sets the time picker that the app opened to h:m and confirms it. */
    static void pick(int hour, int minute) {
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is taken to be the dialog shown last.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Gathered depth-first; the first wheel is set as the hour and the second as the minute.
        collect(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        // Confirmed with the positive button, then idled so the screen applies the time.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) wheels.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), wheels);
    }

    static List<DndListBean> periods() {
        // Reads the current device's do-not-disturb periods back from the cloud.
        return RetrofitHelper.getDeviceApi().getUserRestList(DeviceParams.buildCurrentIdParams()).blockingFirst().getData();
    }

    @Test
    public void doNotDisturbPeriodsAndSwitch() throws Exception {
        // A type-2605 device on its third cell, whose settings show the do-not-disturb item.
        openFromList("dnd@example.com", "A09DC1000061", 2605, 2);
        settings().findViewById(R.id.item_dnd_mode).performClick();
        ActivityController<DndActivity> dndScreen = follow(DndActivity.class);
        DndActivity dnd = dndScreen.get();
        dnd.findViewById(R.id.toolBar_right).performClick();
        EditDndActivity add = follow(EditDndActivity.class).get();
        add.findViewById(R.id.item_open_time).performClick();
        pick(22, 30);
        add.findViewById(R.id.item_close_time).performClick();
        pick(7, 5);
        assertEquals("07:05", text(add, R.id.tv_close_time));
        // Saving finishes the editor; the list is then reloaded by pausing and resuming its
        // screen.
        add.findViewById(R.id.toolBar_right).performClick();
        until(add::isFinishing);
        dndScreen.pause().resume();
        until(() -> rows(dnd) == 1);
        assertEquals("22:30", ((TextView) row(dnd, 0, R.id.tv_open_time)).getText().toString());
        // The new period starts switched on, read from the icon's resource id.
        assertEquals(R.mipmap.list_but_on, shadowOf(((ImageView) row(dnd, 0, R.id.img_switch)).getDrawable()).getCreatedFromResId());

        row(dnd, 0, R.id.img_switch).performClick();
        // The switch must reach the cloud as state "0" before the icon is expected to turn off.
        until(() -> "0".equals(periods().get(0).getState()));
        until(() -> shadowOf(((ImageView) row(dnd, 0, R.id.img_switch)).getDrawable()).getCreatedFromResId() == R.mipmap.list_but_off);

        // Tapping the row opens the same editor, filled with the period's times.
        row(dnd, 0, R.id.container).performClick();
        EditDndActivity edit = follow(EditDndActivity.class).get();
        assertEquals("22:30", text(edit, R.id.tv_open_time));
        edit.findViewById(R.id.item_close_time).performClick();
        pick(6, 0);
        edit.findViewById(R.id.toolBar_right).performClick();
        until(edit::isFinishing);
        // Only the closing time changed: 07:05 became 06:00.
        assertEquals("22:30-06:00", periods().get(0).getRest_start() + "-" + periods().get(0).getRest_end());

        // Deleting a period needs no confirmation, unlike removing a share.
        row(dnd, 0, R.id.tv_delete).performClick();
        until(() -> rows(dnd) == 0);
        assertTrue(periods().isEmpty());

        CheckBox on = dnd.findViewById(R.id.cb_open);
        on.performClick();
        // Ticking the box turns rest on for the device, read back from the third entry of the
        // device list.
        until(() -> devices().get(2).getIs_rest() == 1);
        // With the device deleted in the cloud, unticking must not stick.
        RetrofitHelper.getDeviceApi().deleteUserDevice(DeviceParams.buildIdParams(App.getInstance().getCurrentDevice().getId())).blockingFirst();
        // Requests so far, to show below that unticking sends exactly one more.
        int sent = requests("device/set_rest");
        on.performClick();
        // The box must come back ticked; the second wait after 500 ms of real time checks it stays
        // so once any late reply is handled.
        until(on::isChecked);
        Thread.sleep(500);
        until(on::isChecked);
        assertEquals(sent + 1, requests("device/set_rest"));
        // The failed request leaves the screen open.
        assertFalse(dnd.isFinishing());
    }
}
