/*
 * Starts the CloudServer ahead of App's own startup, then re-arms ButterKnife's static click guard
 * for each test's new application.
 */
package com.bradavan.carflysuperapp.commond;

import butterknife.internal.DebouncingOnClickListener;

import stubs.cloud.CloudServer;

/**
 * The application of every Robolectric test and of the start runner: Robolectric takes "Test" + the
 * manifest's application class name when that class exists. It starts the cloud stand-in, which sets
 * carfly.cloud.url and carfly.aes.key, before App (through AppConfig) reads them.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // Must precede super.onCreate, which reads the properties the server sets.
        CloudServer.ensureStarted();
        super.onCreate();
        // ButterKnife's click guard is static and re-armed by a posted runnable, which the end of the
        // previous test may have dropped with its looper.
        try {
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the application's creation, and with it every test.
            throw new IllegalStateException(e);
        }
    }
}
