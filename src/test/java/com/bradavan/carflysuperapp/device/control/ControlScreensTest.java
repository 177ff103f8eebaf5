/*
 * Opens each device control screen against devices started once for the class, and checks what the
 * screen shows and sends as messages pass both ways through DeviceMessenger. Rig's helpers choose
 * the device a screen is opened for, open it, and poll with await, since replies arrive
 * asynchronously. The tests also read and set fields on the Device objects directly, to see what a
 * screen sent or to make a device report something new. Where a test needs the raw messages, it
 * adds its own DeviceMessenger listener and removes it once it has what it needs, so no listener
 * outlives its test.
 */
package com.bradavan.carflysuperapp.device.control;

import static com.bradavan.carflysuperapp.device.control.Rig.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.localnet.DeviceMessenger;
import com.bradavan.carflysuperapp.device.activity.BBCActivity;
import com.bradavan.carflysuperapp.device.activity.BBCSenseActivity;
import com.bradavan.carflysuperapp.device.activity.DeviceMoreActivity;
import com.bradavan.carflysuperapp.device.activity.DeviceTimerAddActivity;
import com.bradavan.carflysuperapp.device.activity.DeviceTimerListActivity;
import com.bradavan.carflysuperapp.device.activity.ElectricityStatisticsActivity;
import com.bradavan.carflysuperapp.device.activity.EveryDayRecordActivity;
import com.bradavan.carflysuperapp.device.activity.OutletControlActivity;
import com.bradavan.carflysuperapp.device.activity.SmartLightActivity;
import com.bradavan.carflysuperapp.device.activity.TwoRecordActivity;
import com.bradavan.carflysuperapp.device.model.bean.BBCAlarmBean;
import com.bradavan.carflysuperapp.device.model.bean.TimerBean;
import com.bradavan.lib.base.colorpicker.ColorPicker;
import com.bradavan.lib.base.utils.DateUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.cloud.CloudServer;
import stubs.device.Device;

/** Each control screen, opened as the device list opens it, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ControlScreensTest {

    /**
     * The device MACs the tests address; device(), received() and DeviceMessenger.sendMessage are
     * all keyed by them.
     */
    static final String OUTLET = "A09DC1260301", STRIP = "A09DC1260401", LIGHT = "A09DC1260201", BBC = "A09DC1260501";

    @BeforeClass
    public static void start() throws Exception {
        // The devices are started once for all tests rather than per test, and stopped after the
        // last.
        startDevices();
    }

    @AfterClass
    public static void stop() throws Exception {
        stopDevices();
    }

    @Test
    public void outletShowsItsStateSwitchesAndCountsDownToTheNextTimer() throws Exception {
        use(OUTLET, 0);
        Device outlet = device(OUTLET);
        OutletControlActivity screen = open(OutletControlActivity.class);
        // The first state arrives asynchronously, so the status is polled until it reads closed;
        // only then is the state line compared.
        await(() -> text(screen, R.id.tv_device_status).equals(string(R.string.device_is_close)));
        assertEquals(string(R.string.device_outlet_free), text(screen, R.id.tv_device_state));

        tap(screen, R.id.btn_toggle_switch);
        await(() -> text(screen, R.id.tv_device_status).equals(string(R.string.device_is_open)));
        assertEquals(string(R.string.device_outlet_using), text(screen, R.id.tv_device_state));
        assertTrue(outlet.on[1]);

        // A timer in slot 1 that switches off in 90 minutes, written as the timer screens write it.
        TimerBean timer = new TimerBean(new byte[112], 1);
        // The close time is taken from the present clock, so the countdown is always about 90
        // minutes, which the screen shows in whole hours as 1.
        LocalTime at = LocalTime.now().plusMinutes(90);
        timer.setCloseTime("" + at.getHour(), "" + at.getMinute());
        timer.setCloseSwitch(true);
        timer.setRepeat(0x7F);
        // The timer is written straight through DeviceMessenger, outside the screen, and the open
        // screen then shows the countdown without being tapped.
        DeviceMessenger.sendMessage(OUTLET, "1012", timer.getData(), null);
        String countdown = "1" + string(R.string.hour) + string(R.string.after_closing);
        await(() -> text(screen, R.id.tv_time_distance).equals(countdown));
        OutletControlActivity again = open(OutletControlActivity.class); // opened anew, it asks for the table itself
        await(() -> text(again, R.id.tv_time_distance).equals(countdown));

        tap(screen, R.id.btn_toggle_switch);
        await(() -> text(screen, R.id.tv_device_status).equals(string(R.string.device_is_close)));
        // After switching off, the countdown line shows not_time instead of the hour countdown.
        assertEquals(string(R.string.not_time), text(screen, R.id.tv_time_distance));
    }

    @Test
    public void lightShowsWhatItReportsAndTakesPowerColourBrightnessAndFlowing() throws Exception {
        use(LIGHT, 0);
        Device light = device(LIGHT);
        SmartLightActivity screen = open(SmartLightActivity.class);
        ColorPicker picker = screen.findViewById(R.id.colorPicker);
        SeekBar brightness = screen.findViewById(R.id.sb_light);
        // The image's tag holds "0" or "1" for off or on, so waiting on it waits for the light's
        // first report.
        await(() -> "0".equals(screen.findViewById(R.id.img_light).getTag()));
        assertEquals(Color.GREEN, picker.getColor()); // hue 120
        // The seek bar shows the brightness of 80 as the light reported it.
        assertEquals(80, brightness.getProgress());

        tap(screen, R.id.img_light);
        await(() -> "1".equals(screen.findViewById(R.id.img_light).getTag()));
        assertTrue(light.on[1]);
        tap(screen, R.id.img_color_blue);
        // The blue swatch sends hue 240 at full saturation and keeps the reported brightness of
        // 80.
        await(() -> light.hue == 240 && light.saturation == 100 && light.brightness == 80);

        // Dragging to the bottom of the ring (hue 270) and letting go sends that colour.
        float x = picker.getWidth() / 2f, y = picker.getHeight();
        // An ACTION_UP alone, with no DOWN or MOVE before it, is enough for the picker to send the
        // colour under the point.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        await(() -> light.hue == 270);
        tap(screen, R.id.img_color_white);
        // White drops saturation to 0 and keeps the hue, allowing up to one degree of difference.
        await(() -> light.saturation == 0 && Math.abs(light.hue - 270) <= 1); // the hue as the light last reported it

        tap(screen, R.id.tv_liuguang);
        // Flowing mode shows as tag "1" on the text view once the light confirms it.
        await(() -> "1".equals(screen.findViewById(R.id.tv_liuguang).getTag()));
        assertTrue(light.flowing);

        light.hue = 360; // the top of the hue range is red again
        SmartLightActivity again = open(SmartLightActivity.class);
        await(() -> "1".equals(again.findViewById(R.id.img_light).getTag()));
        // A newly opened screen reads the reported hue of 360 and shows pure red, the same as for
        // 0.
        assertEquals(Color.RED, ((ColorPicker) again.findViewById(R.id.colorPicker)).getColor());
    }

    @Test
    public void bbcLightSwitchesAndKeepsItsStateInAutoMode() throws Exception {
        use(BBC, 1);
        Device bbc = device(BBC);
        BBCActivity screen = open(BBCActivity.class);
        // The switch label is compared as the literal text "OFF" and "ON".
        await(() -> text(screen, R.id.tv_switch).equals("OFF"));
        tap(screen, R.id.img_light);
        await(() -> text(screen, R.id.tv_switch).equals("ON"));
        assertTrue(bbc.on[1]);
        // Only the first channel is switched; on[2] stays off.
        assertFalse(bbc.on[2]);

        bbc.mode = 1; // the light follows its sensor: a manual switch is refused
        BBCActivity auto = open(BBCActivity.class);
        boolean[] told = {false};
        DeviceMessenger.MessageListener mode = (mac, type, body) -> told[0] |= type.equals("1844") && body[0] == 1;
        DeviceMessenger.addMessageListener(mode); // after the screen's own listener
        // Waits for the mode report with 1 in its first byte before tapping, so the new screen
        // already holds auto mode.
        await(() -> told[0]);
        DeviceMessenger.removeMessageListener(mode);
        tap(auto, R.id.img_light);
        assertEquals(string(R.string.device_auto), ShadowToast.getTextOfLatestToast());
        // The refused tap changes nothing: both the label and the device stay on.
        assertEquals("ON", text(auto, R.id.tv_switch));
        assertTrue(bbc.on[1]);
    }

    @Test
    public void sensorShowsItIsTriggeredAndItsAlarmsNewestFirst() throws Exception {
        use(BBC, 3);
        Device bbc = device(BBC);
        // The trigger is set before the screen opens, so it appears in the first state the screen
        // reads.
        bbc.trigger();
        BBCSenseActivity screen = open(BBCSenseActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list is complete once it holds as many rows as the device has alarms.
        await(() -> list.getAdapter().getItemCount() == bbc.alarms.size());
        assertEquals(string(R.string.is_trigger), text(screen, R.id.tv_state));
        long newest = bbc.alarms.stream().mapToLong(Long::longValue).max().getAsLong();
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // The first row carries the largest timestamp, so alarms are sorted newest first, and its
        // date is formatted from that same timestamp.
        assertEquals(String.valueOf(newest), ((BBCAlarmBean) rows.get(0)).getCtime());
        assertEquals(DateUtil.format("" + newest, "yyyy-MM-dd HH:mm:ss"), text(row(list, 0), R.id.tv_date));
        int plain = screen.getResources().getColor(R.color.tab_nor_color);
        // In a 150-pixel-high list, thirty scrolls of 30 pixels push the first row out and bring
        // later rows into recycled views; every row past position 0 must show the plain colour, so
        // the first row's highlight is not left on a reused view.
        for (int step = 0; step < 30; step++) { // scrolled: the first row's view, recycled, looks as the others do
            list.layout(0, 0, 1000, 150);
            list.scrollBy(0, 30);
            for (int i = 0; i < list.getChildCount(); i++) {
                View r = list.getChildAt(i);
                if (list.getChildAdapterPosition(r) > 0) {
                    assertEquals(plain, ((TextView) r.findViewById(R.id.tv_date)).getCurrentTextColor());
                }
            }
        }
        tap(screen, R.id.tv_two_week_record);
        assertEquals(TwoRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void twoWeekChartCountsAlarmSlotsAndOpensADay() throws Exception {
        use(PHANTOM, 3); // no record comes: a tap on the empty chart opens nothing
        TwoRecordActivity empty = open(TwoRecordActivity.class);
        ColumnChartView emptyChart = empty.findViewById(R.id.chart_view);
        // With no record from the device, the first column of the empty chart is selected, and no
        // activity starts.
        emptyChart.getOnValueTouchListener().onValueSelected(0, 0, emptyChart.getChartData().getColumns().get(0).getValues().get(0));
        assertNull(nextStarted());

        use(BBC, 3);
        Device bbc = device(BBC);
        TwoRecordActivity screen = open(TwoRecordActivity.class);
        ColumnChartView chart = screen.findViewById(R.id.chart_view);
        // Column labels are month and day without a year, e.g. 3.07.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("M.dd"));
        // Today's column counts the 5-minute slots with an alarm.
        long slots = bbc.alarms.stream().map(t -> Instant.ofEpochSecond(t).atZone(ZoneId.systemDefault()))
                .filter(t -> t.toLocalDate().equals(LocalDate.now())).map(t -> t.getHour() * 12 + t.getMinute() / 5).distinct().count();
        // Requiring at least one slot keeps an empty column from matching a count of zero.
        await(() -> column(chart, today) == slots && slots > 0); // today is on the page shown first
        List<AxisValue> shown = chart.getChartData().getAxisXBottom().getValues();
        // The first label is six days before today, so the first page holds the last seven days,
        // oldest to newest.
        assertEquals(LocalDate.now().minusDays(6).format(DateTimeFormatter.ofPattern("M.dd")),
                new String(shown.get(0).getLabelAsChars())); // the days run in date order
        int[] again = {0};
        DeviceMessenger.MessageListener reply = (mac, type, body) -> again[0] += type.equals("1846") ? 1 : 0;
        DeviceMessenger.addMessageListener(reply); // after the screen's own listener
        // Asking again makes the device send a second 1846 reply; the day list checked later still
        // has 14 entries, so the screen replaces its days rather than adding to them.
        DeviceMessenger.sendMessage(BBC, "10FC", "46", null); // the device answers once more
        await(() -> again[0] == 1);
        DeviceMessenger.removeMessageListener(reply);

        int i = index(chart, today);
        // Selecting today's column starts the day screen with the intent read next.
        chart.getOnValueTouchListener().onValueSelected(i, 0, chart.getChartData().getColumns().get(i).getValues().get(0));
        Intent day = nextStarted();
        EveryDayRecordActivity record = open(EveryDayRecordActivity.class, day).get();
        ColumnChartView dayChart = record.findViewById(R.id.chart_view);
        assertEquals(today, text(record, R.id.toolBar_title));
        // One column per 5-minute slot: 24 × 12 = 288.
        assertEquals(288, dayChart.getChartData().getColumns().size());
        // Column 0 sits at x 0, so a left edge at -0.5 or lower shows it whole.
        assertTrue(dayChart.getCurrentViewport().left <= -0.5f); // midnight's column shows
        // A slot with an alarm has the value 1, so the count of such columns equals the slots
        // counted from the device's alarms.
        assertEquals(slots, dayChart.getChartData().getColumns().stream().filter(c -> c.getValues().get(0).getValue() == 1).count());
        tap(record, R.id.btn_left);
        List<TwoRecordActivity.DayRecordObject> days = day.getParcelableArrayListExtra("extra_key_record_data");
        assertEquals(14, days.size()); // the days of the latest reply only
        // btn_left moves to the entry before in the passed list; the index is clamped at 0, where
        // the title stays on the first day.
        assertEquals(days.get(Math.max(0, day.getIntExtra("extra_key_record_index", 0) - 1)).date, text(record, R.id.toolBar_title));
    }

    /**
     * Linear search over the bottom-axis labels; -1 when none matches, which column() also turns
     * into -1.
     */
    static int index(ColumnChartView chart, String label) {
        List<AxisValue> labels = chart.getChartData().getAxisXBottom().getValues();
        for (int i = 0; i < labels.size(); i++) if (label.equals(new String(labels.get(i).getLabelAsChars()))) return i;
        return -1;
    }

    /** The value of the column labelled with the date, or -1 when it is not on the page. */
    static float column(ColumnChartView chart, String label) {
        int i = index(chart, label);
        return i < 0 ? -1 : chart.getChartData().getColumns().get(i).getValues().get(0).getValue();
    }

    @Test
    public void electricityChartsShowTheDevicesHourDayAndMonthBlocks() throws Exception {
        use(OUTLET, 0);
        ByteBuffer[] blocks = new ByteBuffer[1];
        // The listener keeps the last 1813 body, read as little-endian floats, and all the checks
        // below index into it.
        DeviceMessenger.MessageListener tap = (mac, type, body) -> {
            if (type.equals("1813")) blocks[0] = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        };
        // Added before the screen opens, so the reply to its first request is caught.
        DeviceMessenger.addMessageListener(tap);
        ElectricityStatisticsActivity screen = open(ElectricityStatisticsActivity.class);
        ColumnChartView chart = screen.findViewById(R.id.chart_view);
        await(() -> blocks[0] != null);
        DeviceMessenger.removeMessageListener(tap);
        // The float offsets used in this test are hours at 0 and 24, this month at 192, this year
        // at 224, last month at 236 and last year at 268, so the blocks run to 280 floats.
        assertColumns(chart, blocks[0], 0, 24); // today by the hour
        tap(screen, R.id.img_time_last);
        assertColumns(chart, blocks[0], 24, 24); // yesterday
        ((RadioButton) screen.findViewById(R.id.rb_month)).setChecked(true);
        // The month tab shows one column per day of the current month, starting at offset 192.
        assertColumns(chart, blocks[0], 192, LocalDate.now().lengthOfMonth());
        ((RadioButton) screen.findViewById(R.id.rb_year)).setChecked(true);
        assertColumns(chart, blocks[0], 224, 12);
        tap(screen, R.id.img_time_last);
        assertColumns(chart, blocks[0], 268, 12); // last year
        assertEquals("" + (LocalDate.now().getYear() - 1), text(screen, R.id.tv_date));
        ((RadioButton) screen.findViewById(R.id.rb_day)).setChecked(true); // back on the day tab: today again
        // The day tab's date reads year/month/day with slashes.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")), text(screen, R.id.tv_date));
        assertColumns(chart, blocks[0], 0, 24);

        ((RadioButton) screen.findViewById(R.id.rb_week)).setChecked(true); // each day from its month's block
        LocalDate today = LocalDate.now();
        // Pages back one week at a time while the week still falls in this or last month; on the
        // 10th after a 30-day month, (10 + 30) / 7 = 5 weeks.
        for (int week = 0; week < (today.getDayOfMonth() + today.minusMonths(1).lengthOfMonth()) / 7; week++) {
            List<Column> columns = chart.getChartData().getColumns();
            for (int c = 0; c < 7; c++) { // oldest first, up to yesterday
                // Week 0 runs from 7 days ago in column 0 to yesterday in column 6; each later
                // week is 7 days further back.
                LocalDate day = today.minusDays(week * 7 + 7 - c);
                // A day takes its value from the current month's block or the previous month's, at
                // its day of month minus 1; a day in neither is expected as 0.
                int block = day.getMonth() == today.getMonth() ? 192 : day.getMonth() == today.minusMonths(1).getMonth() ? 236 : -1;
                float expected = block < 0 ? 0 : blocks[0].getFloat((block + day.getDayOfMonth() - 1) * 4);
                assertEquals(day.toString(), expected, columns.get(c).getValues().get(0).getValue(), 0);
            }
            tap(screen, R.id.img_time_last);
        }
    }

    /** The chart's columns are the device's float32 values from index from on. */
    static void assertColumns(ColumnChartView chart, ByteBuffer blocks, int from, int count) {
        List<Column> columns = chart.getChartData().getColumns();
        assertEquals(count, columns.size());
        // from and i count floats, so the byte offset is (from + i) × 4; a delta of 0 requires the
        // chart to hold the device's floats exactly.
        for (int i = 0; i < count; i++) assertEquals(blocks.getFloat((from + i) * 4), columns.get(i).getValues().get(0).getValue(), 0);
    }

    @Test
    public void timersAreAddedSwitchedAndEditedThroughTheSocketsTable() throws Exception {
        use(STRIP, 1);
        DeviceTimerListActivity screen = open(DeviceTimerListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> timers = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Once refreshing stops, the timer table has been read, so the add tap below works on a
        // loaded list.
        await(() -> !((SwipeRefreshLayout) screen.findViewById(R.id.refreshLayout)).isRefreshing()); // the table is in
        tap(screen, R.id.toolBar_right);
        Intent add = nextStarted();
        DeviceTimerAddActivity editor = open(DeviceTimerAddActivity.class, add).get();
        assertEquals(string(R.string.device_title_add_timer), text(editor, R.id.toolBar_title));
        ((CheckBox) editor.findViewById(R.id.cb_open)).setChecked(true);
        tap(editor, R.id.item_open_time);
        // The time dialog's view holds NumberPickers at children 0 and 2; setting them to 8 and 30
        // gives the 08:30 the row shows later.
        ViewGroup wheels = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((NumberPicker) wheels.getChildAt(0)).setValue(8);
        ((NumberPicker) wheels.getChildAt(2)).setValue(30);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((CheckBox) editor.findViewById(R.id.ck_0)).setChecked(true); // Sunday
        ((CheckBox) editor.findViewById(R.id.ck_1)).setChecked(true); // Monday
        tap(editor, R.id.toolBar_right);
        // Saving closes the editor, and the success toast is then the latest one.
        await(editor::isFinishing);
        assertEquals(string(R.string.set_success), ShadowToast.getTextOfLatestToast());

        // The list reloads only when handed the editor's RESULT_OK, which the test delivers
        // itself.
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, null);
        await(() -> timers.getData().size() == 1);
        TimerBean timer = (TimerBean) timers.getItem(0);
        // received counts matching messages at the strip; exactly one carries the new timer's
        // bytes.
        assertTrue(received(STRIP, "102A " + timer.getData()) == 1); // read back as it was written
        assertEquals("08:30", text(row(list, 0), R.id.tv_open_time));
        // Each chosen day is named in order and followed by a space, after the repeat label.
        assertEquals(string(R.string.repeat) + string(R.string.sun) + " " + string(R.string.mon) + " ", text(row(list, 0), R.id.tv_repeat));

        row(list, 0).findViewById(R.id.img_switch).performClick(); // both actions on, on the socket's own channel
        // The count of 102A messages reaches two, and the same TimerBean now reads as switched on.
        await(() -> received(STRIP, "102A") == 2 && timer.isTimerOpen());
        row(list, 0).findViewById(R.id.container).performClick();
        DeviceTimerAddActivity edit = open(DeviceTimerAddActivity.class, nextStarted()).get();
        assertEquals(string(R.string.device_title_edit_timer), text(edit, R.id.toolBar_title));
        assertEquals("08:30", text(edit, R.id.tv_open_time));
        // The editor opens with the saved time and days: Sunday ticked, Tuesday not.
        assertTrue(((CheckBox) edit.findViewById(R.id.ck_0)).isChecked() && !((CheckBox) edit.findViewById(R.id.ck_2)).isChecked());

        await(() -> timers.getItem(0) != timer); // the switch's reply is in: the socket's screen asks for its own
        OutletControlActivity socket = open(OutletControlActivity.class);
        // The socket screen finds the new timer and counts down to its opening.
        await(() -> text(socket, R.id.tv_time_distance).endsWith(string(R.string.after_opening)));
    }

    @Test
    public void settingsShowTheFirmwareAndTheOwnerUpgradesItFromTheCloud() throws Exception {
        use(OUTLET, 0);
        Device outlet = device(OUTLET);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceMoreActivity screen = open(DeviceMoreActivity.class);
        // The version shown is the device's firmware with a leading v.
        await(() -> text(screen, R.id.tv_upgrade_value).equals("v" + outlet.firmware));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_new_flag).getVisibility()); // the cloud has 1.0.3

        tap(screen, R.id.item_upgrade);
        await(() -> string(R.string.upgrade_success).equals(ShadowToast.getTextOfLatestToast()));
        // The image the device received must equal the cloud's firmware file byte for byte.
        try (InputStream image = new URL(CloudServer.ensureStarted().url() + "files/" + CloudServer.FIRMWARE).openStream()) {
            assertArrayEquals(image.readAllBytes(), outlet.firmwareImage);
        }
        // After the upgrade, the new-version flag is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_new_flag).getVisibility());
    }

    /** A device listed online that no longer answers: a screen's progress ends with the failed send. */
    @Test
    public void screensEndTheirProgressWhenTheDeviceCannotBeReached() throws Exception {
        use(PHANTOM, 1).setStatus("1"); // it dropped off after the list was loaded
        OutletControlActivity outlet = open(OutletControlActivity.class);
        tap(outlet, R.id.btn_toggle_switch);
        // The progress dialog closes once the send fails, instead of waiting for a reply.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        BBCActivity bbc = open(BBCActivity.class);
        tap(bbc, R.id.img_light);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("The device is offline", ShadowToast.getTextOfLatestToast());
        DeviceTimerListActivity timers = open(DeviceTimerListActivity.class);
        await(() -> !((SwipeRefreshLayout) timers.findViewById(R.id.refreshLayout)).isRefreshing());
        ElectricityStatisticsActivity electricity = open(ElectricityStatisticsActivity.class);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        ((RadioButton) electricity.findViewById(R.id.rb_week)).setChecked(true);
        // The tap comes before any statistics, so there is no earlier week to page to and the
        // range stays where it is.
        tap(electricity, R.id.img_time_last); // before any statistics: nothing further back
        // 1120 bytes hold 280 four-byte floats, enough for every block offset up to 268 + 12.
        DeviceMessenger.getInstance().onMessageReceive(PHANTOM, "1813", new byte[1120]); // then they come
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM/dd");
        // The range still covers the last complete seven days, a week ago to yesterday, so the
        // early tap did not move the page.
        assertEquals(LocalDate.now().minusDays(7).format(md) + "-" + LocalDate.now().minusDays(1).format(md),
                text(electricity, R.id.tv_date));
    }
}
