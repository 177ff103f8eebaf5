/*
 * Disables a text view for one minute, shows the seconds left, then restores its label and enables
 * it.
 */
package com.bradavan.lib.base.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "get code" button: after a code is sent it counts 60 seconds down and stays disabled.
 */
public class VCodeTextView extends TextView {

    public VCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown() {
        // Captured before the first tick replaces the text, so onFinish can put it back.
        final CharSequence label = getText();
        setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,400 ms left shows "60s" and 400 ms shows "1s"; onTick only sees
                // time left above 0, so "0s" never shows.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(label);
                setEnabled(true);
            }
        }.start();
    }
}
