/*
 * Walks the add-device path from MainActivity's toolbar: the add action starts AddDeviceActivity,
 * each type tile starts AddDeviceConfirmActivity with a device_type extra, and that screen's entry
 * hint starts AddDeviceHintActivity. Robolectric only records started intents, so each next screen
 * is built by hand with Flow.open from the intent that Flow.started pops. One types screen serves
 * all five tiles, and each tile's path is checked from its code through to its hint texts.
 */
package com.bradavan.carflysuperapp.device.add;

import static com.bradavan.carflysuperapp.device.add.Flow.open;
import static com.bradavan.carflysuperapp.device.add.Flow.started;
import static com.bradavan.carflysuperapp.device.add.Flow.tap;
import static com.bradavan.carflysuperapp.device.add.Flow.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.activity.MainActivity;
import com.bradavan.carflysuperapp.device.activity.AddDeviceActivity;
import com.bradavan.carflysuperapp.device.activity.AddDeviceConfirmActivity;
import com.bradavan.carflysuperapp.device.activity.AddDeviceHintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the device tab's menu opens the types; each type reaches its set-up hints. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTypeTest {

    @Test
    public void eachTypeGoesOnWithItsCodeAndShowsItsHints() throws Exception {
        // A current user must exist before MainActivity is built.
        Flow.logIn("type@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Toolbar) main.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.menu_add, 0);
        // The menu action only records an intent; open builds the types screen from it.
        AddDeviceActivity types = open(AddDeviceActivity.class, started(AddDeviceActivity.class));

        // Each row holds the tile's view id, the device_type it must carry, and the string
        // resources expected in the hint screen's first and third lines; e.g. the single outlet
        // tile must send 2603.
        int[][] cases = {{R.id.item_led_light, 2602, R.string.device_add_hint_light_belt_1, R.string.device_add_hint_light_belt_3},
                {R.id.item_smart_light, 2606, R.string.device_add_hint_light_1, R.string.device_add_hint_light_3},
                {R.id.item_bbc_device, 2605, R.string.device_add_hint_bbc_1, R.string.device_add_hint_bbc_3},
                {R.id.item_single_outlet, 2603, R.string.device_add_hint_single_outlet_1, R.string.device_add_hint_single_outlet_3},
                {R.id.item_smart_outlet, 2604, R.string.device_add_hint_outlet_1, R.string.device_add_hint_outlet_3}};
        for (int[] c : cases) {
            tap(types, c[0]);
            // started pops the next recorded intent, so each pass reads only the intent its own
            // tap produced.
            Intent confirm = started(AddDeviceConfirmActivity.class);
            assertEquals(c[1], confirm.getIntExtra("device_type", 0));
            tap(open(AddDeviceConfirmActivity.class, confirm), R.id.tv_entry_hint);
            AddDeviceHintActivity hints = open(AddDeviceHintActivity.class, started(AddDeviceHintActivity.class));
            // Expected text comes from the app's resources through Flow.text, so the check follows
            // whatever the resource holds.
            assertEquals(text(c[2]), ((TextView) hints.findViewById(R.id.tv_flag_1)).getText().toString());
            assertEquals(text(c[3]), ((TextView) hints.findViewById(R.id.tv_flag_3)).getText().toString());
        }
    }
}
