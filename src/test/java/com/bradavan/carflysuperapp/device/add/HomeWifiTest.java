/*
 * Drives the home Wi-Fi screen as a Robolectric activity with a faked scan list, then walks its
 * checks on the Next button in order. An empty password is refused first, then a phone that is not
 * on the device's network. Only after both pass does the screen start matching and finish. The
 * Flow helpers set the scan results and the current network, tap views and read the started
 * intent, so each step only changes that shared fake state and taps again.
 */
package com.bradavan.carflysuperapp.device.add;

import static com.bradavan.carflysuperapp.device.add.Flow.app;
import static com.bradavan.carflysuperapp.device.add.Flow.onWifi;
import static com.bradavan.carflysuperapp.device.add.Flow.pick;
import static com.bradavan.carflysuperapp.device.add.Flow.scan;
import static com.bradavan.carflysuperapp.device.add.Flow.started;
import static com.bradavan.carflysuperapp.device.add.Flow.tap;
import static com.bradavan.carflysuperapp.device.add.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.device.activity.AddDeviceInputWifiActivity;
import com.bradavan.carflysuperapp.device.activity.AddDeviceMatchingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the home Wi-Fi and its password, checked before provisioning. */
@RunWith(RobolectricTestRunner.class)
public class HomeWifiTest {

    @Test
    public void offersScannedHomeNetworksAndChecksBeforeGoingOn() throws Exception {
        scan("Eton-BBC-00BB22", "HomeNet", "Neighbour", "HomeNet");
        // The device type travels as an int extra and must come out unchanged in the matching
        // intent at the end, where 2605 is checked again.
        Intent bbc = new Intent(app(), AddDeviceInputWifiActivity.class).putExtra("device_type", 2605);
        AddDeviceInputWifiActivity screen = Robolectric.buildActivity(AddDeviceInputWifiActivity.class, bbc).setup().get();
        TextView current = screen.findViewById(R.id.tv_current_wifi);
        EditText password = screen.findViewById(R.id.et_wifi_password);
        // The screen opens showing HomeNet, though this test never set the phone's network.
        assertEquals("HomeNet", current.getText().toString());

        tap(screen, R.id.tv_change_wifi);
        // The scan listed HomeNet twice; the picker keeps scan order and drops the duplicate, so
        // three names are offered, and picking one replaces the shown network.
        assertEquals("[Eton-BBC-00BB22, HomeNet, Neighbour]", pick("Neighbour").toString());
        assertEquals("Neighbour", current.getText().toString());
        ((CheckBox) screen.findViewById(R.id.cb_visiable)).setChecked(true);
        // Checking the box takes the password mask off the field.
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        tap(screen, R.id.btn_next);
        // The password is checked before the network: with an empty field the hint toast appears
        // even though the phone is still off the device network.
        assertEquals(text(R.string.hint_input_wifi_pwd), ShadowToast.getTextOfLatestToast());
        password.setText("secret1");
        onWifi("HomeNet"); // not the device's network
        tap(screen, R.id.btn_next);
        assertEquals(text(R.string.please_connection_device_ap), ShadowToast.getTextOfLatestToast());

        onWifi("Eton-BBC-00BB22");
        tap(screen, R.id.btn_next);
        Intent matching = started(AddDeviceMatchingActivity.class);
        // The matching screen gets the network the user picked, not the one the phone is on; the
        // three extras are joined into one string so a single comparison covers them.
        assertEquals("Neighbour secret1 2605", matching.getStringExtra("ssid") + " " + matching.getStringExtra("password")
                + " " + matching.getIntExtra("device_type", 0));
        assertTrue(screen.isFinishing());
    }
}
