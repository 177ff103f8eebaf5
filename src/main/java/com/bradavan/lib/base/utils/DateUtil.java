/*
 * Formats and shifts dates with SimpleDateFormat and Calendar, always in the default locale and
 * time zone. A new formatter is made on each call because SimpleDateFormat is not thread-safe.
 */
package com.bradavan.lib.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Formats a time given in seconds since 1970, as the cloud sends it.
     */
    public static String format(String seconds, String pattern) {
        // Seconds times 1000 gives milliseconds. Text that is not a whole number throws a
        // NumberFormatException.
        return formatTime(Long.parseLong(seconds) * 1000, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Formats a time given in milliseconds since 1970.
     */
    public static String formatTime(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries across the ends of months and years, so adding one day to day 31 moves
        // into the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date getDateBefore(Date date, int days) {
        return addDays(date, -days);
    }

    public static Date nextDay(Date date) {
        return addDays(date, 1);
    }

    /**
     * Whole minutes from now to later, both "yyyy-MM-dd HH:mm".
     */
    public static int minutesBetween(String later, String now) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            // Integer division drops partial minutes. On the same day, a later time of 10:30 and a
            // now of 09:15 give 75, and swapping them gives -75.
            return (int) ((format.parse(later).getTime() - format.parse(now).getTime()) / 60000);
        } catch (ParseException e) {
            // Text that does not match the pattern is rethrown as an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * Today's weekday: Monday 1 to Sunday 7.
     */
    public static int getWeek() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7. Sunday moves to 7 and the other days shift
        // down by one, so Monday goes from 2 to 1.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Today's day of the month, as text.
     */
    public static String getDayOfMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    public static int getDaysOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Gives the real length of that month, from 28 to 31, with leap years counted.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getDaysOfCurrentMonth() {
        return getDaysOfMonth(new Date());
    }

    public static int getDaysOfLastMonth() {
        Calendar calendar = Calendar.getInstance();
        // Moving to day 1 before stepping back a month keeps the step from depending on today's
        // day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return getDaysOfMonth(calendar.getTime());
    }

    public static String getCurrentTime() {
        return formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }
}
