/*
 * Checks TimerBean against zeroed 112-byte tables. The first test fills a free slot, writes it out
 * as hex, reads it back into a new bean at index 1, flips its switch and clears it. The second
 * test compares getNearCloseTimer and getNearOpenTimer with minute counts computed independently
 * from java.time, for each weekday and for a time that has already passed today.
 */
package com.bradavan.carflysuperapp.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradavan.carflysuperapp.device.model.bean.TimerBean;
import com.bradavan.lib.base.utils.BytesUtil;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 112-byte timer table as TimerBean writes and reads it, and the time to a slot's next switch. */
@RunWith(RobolectricTestRunner.class)
public class TimerRulesTest {

    @Test
    public void aSlotIsWrittenIntoTheFirstFreePlaceAndReadBackTheSame() {
        byte[] table = new byte[112];
        table[56 + 3] = 1; // slot 0 holds an open record
        // Index -1 marks an unplaced slot. checkedNotSetTimerIndex picks the first free one, and
        // since slot 0 is taken the result is 1.
        TimerBean added = new TimerBean(table, -1);
        added.checkedNotSetTimerIndex();
        assertEquals(1, added.getIndex());
        added.setOpenTime("7", "5");
        added.setCloseTime("22", "45");
        added.setRepeat(0x41); // Monday and Sunday
        added.setSwitch(true);

        // getData returns the whole table as hex. Parsing it into a fresh bean at index 1 proves
        // the fields live in the bytes, not in the bean.
        TimerBean read = new TimerBean(BytesUtil.hexToBytes(added.getData()), 1);
        assertEquals("07:05", read.getOpenTime());
        assertEquals("22:45", read.getCloseTime());
        assertEquals(0x41, read.getRepeat());
        assertTrue(read.isOpenTimerRepeat() && read.isCloseTimerRepeat() && read.isTimerOpen());
        // 0x41 sets bits 0 and 6, Monday and Sunday. The text puts Sunday first and ends with a
        // trailing space.
        assertEquals("Repeat: Sun Mon ", read.getWeekStr());
        read.setOpenSwitch(false);
        assertFalse(read.isTimerOpen());
        byte[] left = new byte[112];
        left[56 + 3] = 1; // deleting slot 1 leaves slot 0 alone
        assertEquals(BytesUtil.toHexString(left), read.clearItem());
    }

    /** A close timer at 12:00 on one weekday counts down to the next such day, Sunday included. */
    @Test
    public void theNextSwitchFallsOnTheSlotsWeekday() {
        for (DayOfWeek day : DayOfWeek.values()) {
            TimerBean timer = new TimerBean(new byte[112], 0);
            timer.setCloseTime("12", "0");
            timer.setCloseSwitch(true);
            // Wednesday, for example, has value 3, which gives 1 << 2 = 0x04.
            timer.setRepeat(1 << (day.getValue() - 1)); // Monday 0x01 .. Sunday 0x40
            // Seconds and nanos are zeroed so the expected gap is a whole number of minutes.
            LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
            LocalDateTime next = now.with(TemporalAdjusters.nextOrSame(day)).withHour(12).withMinute(0);
            // nextOrSame returns today when today is that weekday. If 12:00 today is now or
            // already past, the next switch is a week on. For example, Monday 14:30 to the
            // following Monday 12:00 is 10080 - 150 = 9930 minutes.
            if (!next.isAfter(now)) {
                next = next.plusWeeks(1);
            }
            assertEquals(day.toString(), Duration.between(now, next).toMinutes(), timer.getNearCloseTimer());
            assertEquals(-1, timer.getNearOpenTimer()); // the open action is off
        }
        // An open timer on today's weekday only, at this minute (already passed): a week from now.
        TimerBean today = new TimerBean(new byte[112], 0);
        LocalDateTime now = LocalDateTime.now();
        today.setOpenTime("" + now.getHour(), "" + now.getMinute());
        today.setOpenSwitch(true);
        today.setRepeat(1 << (now.getDayOfWeek().getValue() - 1));
        // An open time equal to the current minute counts as passed, so the answer is a full week
        // of minutes.
        assertEquals(7 * 24 * 60, today.getNearOpenTimer(), 1); // 1: the minute may turn meanwhile
    }
}
