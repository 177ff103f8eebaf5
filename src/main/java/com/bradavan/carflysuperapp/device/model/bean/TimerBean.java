/*
 * Wraps a raw device timer table and reads and edits one slot of it in place. The table holds
 * seven close records followed by seven open records of eight bytes each, so slot i's close record
 * starts at i*8 and its open record at i*8+56; byte 0 of each record holds the weekday repeat
 * mask. Setters write straight into the wrapped array, and getData returns the whole table as hex,
 * so edits show up there. The near-timer methods turn the selected slot into minutes until its
 * next open or close time, using DateUtil for dates and clock values.
 */
package com.bradavan.carflysuperapp.device.model.bean;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.lib.base.utils.BytesUtil;
import com.bradavan.lib.base.utils.DateUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class TimerBean implements Serializable {
    /**
     * Selected slot, 0 to 6; -1 marks no slot, for which the time strings and the hour and minute
     * getters return placeholders.
     */
    private int index;

    /**
     * The whole 112-byte table, not one slot; the constructor keeps the caller's array, so writes
     * here are visible through it.
     */
    private byte[] data;

    public TimerBean(byte[] data, int index) {
        this.data = data;
        this.index = index;
    }

    // 1    HH
    // 2    mm
    // 3    repeat flag
    // 4    on/off
    public String getData() {
        // Hex of all 14 records, reflecting any setter calls made since construction.
        return BytesUtil.toHexString(data);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Formats as HH:mm with zero padding, e.g. hour 7 and minute 5 give "07:05".
     */
    public String getCloseTime() {
        if (index == -1) {
            return "--:--";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(checkedLength(getCloseHour()));
        builder.append(":");
        builder.append(checkedLength(getCloseMin()));
        return builder.toString();
    }

    public String getOpenTime() {
        if (index == -1) {
            return "--:--";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(checkedLength(getOpenHour()));
        builder.append(":");
        builder.append(checkedLength(getOpenMin()));
        return builder.toString();
    }

    public String getString(int id) {
        return App.getInstance().getResources().getString(id);
    }

    public String getWeekStr() {
        // Reads the mask from byte 0 of the close record; bits 1 to 6 are Monday to Saturday, bit
        // 7 is Sunday, and bit 0 is not read. Sunday is appended first, so bits 7 and 1 set give
        // the repeat label, then Sunday, then Monday, each followed by a space.
        byte timer = data[index * 8];
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.repeat));
        boolean canDo = false;
        if (BytesUtil.isBitSet(timer, 7)) {
            builder.append(getString(R.string.sun));
            builder.append(" ");
            canDo = true;
        }
        if (BytesUtil.isBitSet(timer, 1)) {
            builder.append(getString(R.string.mon));
            builder.append(" ");
            canDo = true;
        }
        if (BytesUtil.isBitSet(timer, 2)) {
            builder.append(getString(R.string.tue));
            builder.append(" ");
            canDo = true;
        }
        if (BytesUtil.isBitSet(timer, 3)) {
            builder.append(getString(R.string.wed));
            builder.append(" ");
            canDo = true;
        }
        if (BytesUtil.isBitSet(timer, 4)) {
            builder.append(getString(R.string.thu));
            builder.append(" ");
            canDo = true;
        }
        if (BytesUtil.isBitSet(timer, 5)) {
            builder.append(getString(R.string.fri));
            builder.append(" ");
            canDo = true;
        }
        if (BytesUtil.isBitSet(timer, 6)) {
            builder.append(getString(R.string.sat));
            builder.append(" ");
            canDo = true;
        }
        // Only when none of bits 1 to 7 is set does the no-repeat label follow the repeat label.
        if (!canDo) {
            builder.append(getString(R.string.no_repeat));
        }
        return builder.toString();
    }

    public boolean isValidTimer() {
        // 112 bytes is 14 records of 8 bytes: seven close records and seven open records.
        return data != null && data.length == 112;
    }

    public int getRepeat() {
        // The byte is widened with its sign, so a mask with bit 7 set comes back negative; bits 7
        // and 1 together give -126.
        return data[index * 8];
    }

    public void setRepeat(int repeat) {
        // Writes the mask into both records so they agree, then sets each record's repeat flag to
        // 1 when any bit is set and to 0 for mask 0.
        data[index * 8 + 56] = (byte) repeat;
        data[index * 8] = (byte) repeat;
        setOpenTimerRepeat(repeat!=0);
        setCloseTimerRepeat(repeat!=0);
    }

    public int getOpenHour() {
        return index == -1 ? 0 : (int) data[index * 8 + 56 + 1];
    }

    public void setOpenHour(byte openHour) {
        data[index * 8 + 56 + 1] = openHour;
    }

    public int getOpenMin() {
        return index == -1 ? 0 : (int) data[index * 8 + 56 + 2];
    }

    public void setOpenMin(byte openMin) {
        data[index * 8 + 56 + 2] = openMin;
    }

    public boolean isOpenTimerRepeat() {
        return data[index * 8 + 56 + 3] == 1;
    }

    public void setOpenTimerRepeat(boolean repeat) {
        data[index * 8 + 56 + 3] = (byte) (repeat ? 1 : 0);
    }

    public boolean isOpenTimerSwitch() {
        return data[index * 8 + 56 + 4] == 1;
    }

    public void setOpenSwitch(boolean open) {
        data[index * 8 + 4 + 56] = (byte) (open ? 1 : 0);
    }

    public int getCloseHour() {
        return index == -1 ? 0 : (int) data[index * 8 + 1];
    }

    public void setCloseHour(byte closeHour) {
        data[index * 8 + 1] = closeHour;
    }

    public int getCloseMin() {
        return index == -1 ? 0 : (int) data[index * 8 + 2];
    }

    public void setCloseMin(byte closeMin) {
        data[index * 8 + 2] = closeMin;
    }

    public boolean isCloseTimerRepeat() {
        return data[index * 8 + 3] == 1;
    }

    public void setCloseTimerRepeat(boolean repeat) {
        data[index * 8 + 3] = (byte) (repeat ? 1 : 0);
    }

    public boolean isCloseTimerSwitch() {
        return data[index * 8 + 4] == 1;
    }

    public void setCloseSwitch(boolean open) {
        data[index * 8 + 4] = (byte) (open ? 1 : 0);
    }

    public String checkedLength(int value) {
        // Pads only values below 10: 5 gives "05", 23 gives "23".
        return value < 10 ? ("0" + value) : String.valueOf(value);
    }

    public void checkedNotSetTimerIndex() {
        // Scans slots 0 to 6 and selects the first whose close and open records both match the
        // all-zero hex literal; if every slot holds data, index keeps its previous value.
        for (int i = 0; i < 7; i++) {
            byte[] closeBytes = Arrays.copyOfRange(data, i * 8, i * 8 + 8);
            byte[] openBytes = Arrays.copyOfRange(data, i * 8 + 56, i * 8
                    + 56 + 8);
            String closeHexString = BytesUtil.toHexString(closeBytes);
            String openHexString = BytesUtil.toHexString(openBytes);
            if (("0000000000000000".equals(closeHexString))
                    && ("0000000000000000".equals(openHexString))) {
                index = i;
                break;
            }
        }
    }

    public String clearItem() {
        // Zeroes both records of the selected slot together, so checkedNotSetTimerIndex will later
        // treat the slot as free; the return value is the whole table as hex.
        for (int i = index * 8; i < index * 8 + 8; i++) {
            data[i] = 0;
            data[i + 56] = 0;
        }
        return BytesUtil.toHexString(data);
    }

    public boolean isTimerOpen() {
        // True only when both the open and the close switch bytes are 1; isSwitchOpen makes the
        // same check in the other order.
        return data[index * 8 + 56 + 4] == 1 && data[index * 8 + 4] == 1;
    }

    public boolean isSwitchOpen() {
        return data[index * 8 + 4] == 1 && data[index * 8 + 56 + 4] == 1;
    }

    public void setSwitch(boolean open) {
        // Sets both switch bytes together, so isTimerOpen and isSwitchOpen follow the single value
        // passed in.
        data[index * 8 + 4] = (byte) (open ? 1 : 0);
        data[index * 8 + 56 + 4] = (byte) (open ? 1 : 0);
    }

    public void setOpenTime(String hour, String minute) {
        // Integer.parseInt throws NumberFormatException on non-numeric text; "07" parses to 7
        // before the cast to byte.
        int h = Integer.parseInt(hour);
        int m = Integer.parseInt(minute);
        setOpenHour((byte) h);
        setOpenMin((byte) m);
    }

    public void setCloseTime(String hour, String minute) {
        int h = Integer.parseInt(hour);
        int m = Integer.parseInt(minute);
        setCloseHour((byte) h);
        setCloseMin((byte) m);
    }

    private String getCurrentTimeStr() {
        return DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
    }

    private String getOpenTime(String timeStr) {
        // Prefixes today's date to timeStr, giving the same yyyy-MM-dd HH:mm shape as
        // getCurrentTimeStr.
        return DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd ") + timeStr;
    }

    private boolean isGreaterThanCurrentTime(int hour, int min) {
        int currentHour = DateUtil.getHour();
        int currentMin = DateUtil.getMinute();
        // Strictly later than now at minute resolution: with the clock at 08:30, a target of 08:31
        // gives true, while 08:30 and 08:29 give false.
        boolean isGreaterThanCurrentTime = true;
        if (currentHour < hour) {
            isGreaterThanCurrentTime = true;
        } else if (currentHour == hour) {
            if (currentMin < min) {
                isGreaterThanCurrentTime = true;
            } else {
                isGreaterThanCurrentTime = false;
            }
        } else {
            isGreaterThanCurrentTime = false;
        }
        return isGreaterThanCurrentTime;
    }

    private String getDateStr(Date date, String timeStr) {
        // Joins a date with an HH:mm string, e.g. a date and "07:05" give that date's yyyy-MM-dd
        // followed by " 07:05", matching getCurrentTimeStr's pattern so minutesBetween compares
        // like with like.
        String dateStr = DateUtil.formatTime(date.getTime(), "yyyy-MM-dd ") + timeStr;
        return dateStr;
    }


    /**
     * Returns the minutes from now to the next open time, as reported by DateUtil.minutesBetween,
     * or -1 when the open switch is off. A one-shot time that has already passed today is moved
     * seven days ahead. For a repeating time, the method walks eight days from today, skips today
     * if its time has passed and the eighth day if it has not, and keeps the smallest value. The
     * first match seeds minTime.
     */
    public int getNearOpenTimer() {
        int minTime = -1;
        if (!isOpenTimerSwitch()) {
            return -1;
        }
        int currentWeek = DateUtil.getWeek();
        // Zero-padded HH:mm from the open record, joined to each candidate date below.
        String openTime = getOpenTime();
        String currentTimeStr = getCurrentTimeStr();
        Date currentDate = Calendar.getInstance().getTime();
        if (!isOpenTimerRepeat()) {
            if (!isGreaterThanCurrentTime(getOpenHour(), getOpenMin())) {
                // A one-shot time at or before now is placed on the same weekday next week rather
                // than tomorrow.
                currentDate = DateUtil.addDays(currentDate, 7);
            }
            String tim = getDateStr(currentDate, openTime);
            int time = DateUtil.minutesBetween(tim, currentTimeStr);
            // calculate the nearest open timer
            if (minTime == -1) {
                minTime = time;
            }
            if (minTime > time) {
                minTime = time;
            }
        } else {
            for (int i = currentWeek; i < currentWeek + 8; i++) {
                // Weekday numbers from getWeek map to mask bits, with 7 and its multiples going to
                // bit 7; with currentWeek 5, i runs from 5 to 12 and checks bits 5, 6, 7, 1, 2, 3,
                // 4, 5, so today's bit is tested twice, once for today and once for a week later.
                if (BytesUtil.isBitSet(getRepeat(), i % 7 == 0 ? 7 : i % 7)) {
                    // Today is dropped if its time has passed, and the eighth day is dropped if
                    // today's time is still ahead, so exactly one of the two same-weekday
                    // candidates is used.
                    if ((i == currentWeek && !isGreaterThanCurrentTime(
                            getOpenHour(), getOpenMin()))
                            || (i == currentWeek + 7 && isGreaterThanCurrentTime(
                            getOpenHour(), getOpenMin()))) {
                        // currentDate must still advance on a skip, or every later candidate would
                        // be dated one day early.
                        currentDate = DateUtil.nextDay(currentDate);
                        continue;
                    }
                    String tim = getDateStr(currentDate, openTime);
                    int time = DateUtil.minutesBetween(tim, currentTimeStr);
                    // calculate the nearest open timer
                    if (minTime == -1) {
                        minTime = time;
                    }
                    if (minTime > time) {
                        minTime = time;
                    }
                }
                // Advances by one day on every iteration, whether or not the bit was set, keeping
                // currentDate aligned with i.
                currentDate = DateUtil.nextDay(currentDate);
            }
        }
        return minTime;
    }

    /**
     * Works like getNearOpenTimer but for the close record. The branch is chosen by the open
     * record's repeat flag.
     */
    public int getNearCloseTimer() {
        int minTime = -1;
        if (!isCloseTimerSwitch()) {
            return -1;
        }
        int currentWeek = DateUtil.getWeek();
        String closeTime = getCloseTime();
        String currentTimeStr = getCurrentTimeStr();
        Date currentDate = Calendar.getInstance().getTime();
        // The branch reads the open record's repeat flag, so the close record follows it even if
        // its own flag differs; setRepeat keeps both flags equal.
        if (!isOpenTimerRepeat()) {
            if (!isGreaterThanCurrentTime(getCloseHour(), getCloseMin())) {
                currentDate = DateUtil.addDays(currentDate, 7);
            }
            String tim = getDateStr(currentDate, closeTime);
            int time = DateUtil.minutesBetween(tim, currentTimeStr);
            // calculate the nearest close timer
            if (minTime == -1) {
                minTime = time;
            }
            if (minTime > time) {
                minTime = time;
            }
        } else {
            for (int i = currentWeek; i < currentWeek + 8; i++) {
                // Applies the same weekday-to-bit mapping and the same today and eighth-day rule
                // as getNearOpenTimer, using the close hour and minute.
                if (BytesUtil.isBitSet(getRepeat(), i % 7 == 0 ? 7 : i % 7)) {
                    if ((i == currentWeek && !isGreaterThanCurrentTime(
                            getCloseHour(), getCloseMin()))
                            || (i == currentWeek + 7 && isGreaterThanCurrentTime(
                            getCloseHour(), getCloseMin()))) {
                        currentDate = DateUtil.nextDay(currentDate);
                        continue;
                    }
                    String tim = getDateStr(currentDate, closeTime);
                    int time = DateUtil.minutesBetween(tim, currentTimeStr);
                    // calculate the nearest close timer
                    if (minTime == -1) {
                        minTime = time;
                    }
                    if (minTime > time) {
                        minTime = time;
                    }
                }
                currentDate = DateUtil.nextDay(currentDate);
            }
        }
        return minTime;
    }
}
