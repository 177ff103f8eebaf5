/*
 * Drives the device confirmation screen through each gate that comes before the home Wi-Fi screen.
 * The gates are the runtime permission request, then the location switch with its settings dialog,
 * then either going straight on when the phone is already on a device network or joining one found
 * in the scan. Each tap on the confirm button reruns the checks against state the test has just
 * changed through Flow and the Robolectric shadows, so the order of the set-ups matters. A join is
 * retried on authentication errors, which arrive as system broadcasts, before the screen gives up
 * with a toast.
 */
package com.bradavan.carflysuperapp.device.add;

import static com.bradavan.carflysuperapp.device.add.Flow.app;
import static com.bradavan.carflysuperapp.device.add.Flow.onWifi;
import static com.bradavan.carflysuperapp.device.add.Flow.pick;
import static com.bradavan.carflysuperapp.device.add.Flow.scan;
import static com.bradavan.carflysuperapp.device.add.Flow.started;
import static com.bradavan.carflysuperapp.device.add.Flow.tap;
import static com.bradavan.carflysuperapp.device.add.Flow.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.device.activity.AddDeviceConfirmActivity;
import com.bradavan.carflysuperapp.device.activity.AddDeviceInputWifiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the phone joins the device's access point before the home Wi-Fi screen. */
@RunWith(RobolectricTestRunner.class)
public class JoinDeviceApTest {

    /**
     * Order counts: the requested array is compared with this one element by element.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void asksPermissionsAndLocationThenUsesOrJoinsTheDeviceNetwork() throws Exception {
        LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        Intent outlet = new Intent(app(), AddDeviceConfirmActivity.class).putExtra("device_type", 2603);
        AddDeviceConfirmActivity confirm = Robolectric.buildActivity(AddDeviceConfirmActivity.class, outlet).setup().get();

        tap(confirm, R.id.btn_device_confirm);
        ShadowActivity.PermissionsRequest asked = shadowOf(confirm).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);
        shadowOf(app()).grantPermissions(PERMISSIONS);
        // A new int[4] holds four zeros, which is PackageManager.PERMISSION_GRANTED, so all four
        // permissions are reported granted.
        confirm.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[4]);
        MaterialDialog gps = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.please_open_gps), gps.getContentView().getText().toString());
        gps.getActionButton(DialogAction.POSITIVE).performClick();
        // While location is off the screen does not go on; the dialog's positive button leads to
        // the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());

        shadowOf(location).setLocationEnabled(true);
        // Location is switched on with the network provider enabled as well, so the next tap gets
        // past the location check.
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        onWifi("ChampOn-P1-5A17C3"); // already on the device's network
        tap(confirm, R.id.btn_device_confirm);
        assertEquals(2603, started(AddDeviceInputWifiActivity.class).getIntExtra("device_type", 0));

        onWifi("HomeNet");
        // None of the scanned names is offered for type 2603, so the screen reports no matching
        // device instead of opening a picker.
        scan("HomeNet", "ChampOn-LB1-00AA11", "Eton-BBC-00BB22");
        tap(confirm, R.id.btn_device_confirm);
        assertEquals(text(R.string.not_matching_device), ShadowToast.getTextOfLatestToast());

        scan("HomeNet", "ChampOn-P1-5A17C3", "ChampOn-LB1-00AA11", "ChampOn-P1-77E0F1");
        tap(confirm, R.id.btn_device_confirm);
        // Only the two ChampOn-P1 networks are offered, in scan order; picking the second starts
        // an open join to it, in the form Flow.joined reports.
        assertEquals("[ChampOn-P1-5A17C3, ChampOn-P1-77E0F1]", pick("ChampOn-P1-77E0F1").toString());
        assertEquals("\"ChampOn-P1-77E0F1\" open", Flow.joined());
        for (int i = 0; i < 4; i++) { // the network refuses the phone: three joins more, then the user is told
            app().sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
            // A broadcast is handled only when the main looper runs, so it is idled after every
            // send.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text(R.string.please_connection_device_ap), ShadowToast.getTextOfLatestToast());
        // After the failure the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        onWifi("ChampOn-P1-77E0F1");
        // Once the phone reports being on the picked network, the screen goes on by itself with
        // the same device type.
        assertEquals(2603, started(AddDeviceInputWifiActivity.class).getIntExtra("device_type", 0));
    }
}
