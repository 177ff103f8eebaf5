/*
 * Only the nested per-day row is declared here; the outer class has no fields of its own.
 */
package com.bradavan.carflysuperapp.device.model.result;

/**
 * The sensor's alarm counts by day.
 */
public class BBCAlarmStatisticResult {

    /**
     * One day: its "M.dd" date and how many 5-minute slots had an alarm.
     */
    public static class DataBean {

        /**
         * A plain int, so Moshi leaves a missing count at 0.
         */
        private int alarm_count;
        private String alarm_date;

        public int getAlarm_count() {
            return alarm_count;
        }

        public void setAlarm_count(int alarm_count) {
            this.alarm_count = alarm_count;
        }

        public String getAlarm_date() {
            return alarm_date;
        }

        public void setAlarm_date(String alarm_date) {
            this.alarm_date = alarm_date;
        }
    }
}
