/*
 * Stand-in for AndroidPicker's TimePicker (cn.qqtheme.framework), which no registry serves: the
 * members this app calls, written from its callers.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A dialog with an hour wheel (0-23) and a minute wheel (0-59) that reports the picked time when
 * confirmed. The app always asks for mode 3, the library's 24-hour wheels, the only mode written.
 */
public class TimePicker {

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final Activity activity;
    private int gravity = Gravity.CENTER;
    private String hourLabel = "";
    private String minuteLabel = "";
    private int textSize = 16;
    private int selectedHour;
    private int selectedMinute;
    private OnTimePickListener listener;

    /**
     * The mode argument is ignored, so the wheels are always 0–23 hours and 0–59 minutes, whereas
     * in the library the mode chooses 24-hour or 12-hour wheels.
     */
    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** The texts shown after the hour and after the minute wheel. */
    public void setLabel(String hourLabel, String minuteLabel) {
        this.hourLabel = hourLabel;
        this.minuteLabel = minuteLabel;
    }

    /** The labels' size, in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectedItem(int hour, int minute) {
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    /** Hour and minute are passed as plain numbers ("7", "5"). */
    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        final NumberPicker hours = wheel(23, selectedHour);
        final NumberPicker minutes = wheel(59, selectedMinute);
        row.addView(hours);
        row.addView(label(hourLabel));
        row.addView(minutes);
        row.addView(label(minuteLabel));
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onTimePicked(String.valueOf(hours.getValue()), String.valueOf(minutes.getValue()));
                        }
                    }
                })
                .create();
        dialog.getWindow().setGravity(gravity);
        dialog.show();
    }

    private NumberPicker wheel(int max, int value) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        return wheel;
    }

    private TextView label(String text) {
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextSize(textSize);
        return label;
    }
}
