/*
 * One polling loop shared by the tests, alternating runs of the main looper with real-time sleeps.
 */
package com.bradavan.carflysuperapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/**
 * The tests' one wait: runs the main looper, with short real-time sleeps for the answers of the
 * stand-ins and of RxJava's threads, until the condition holds.
 */
public final class Wait {

    public static void until(int seconds, BooleanSupplier condition) throws InterruptedException {
        // seconds * 20 rounds of 50 ms: until(10, …) sleeps up to about 10 s; 0 or less throws at
        // once without checking.
        for (int i = 0; i < seconds * 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) { // asked once a round: some conditions take what they read
                // Runs work that the events behind the condition posted, before the caller
                // asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(50);
        }
        // Names the latest toast to show what the app last reported; null when none was shown.
        throw new AssertionError("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
    }
}
