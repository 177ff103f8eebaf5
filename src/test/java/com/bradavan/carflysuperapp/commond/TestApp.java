package com.bradavan.carflysuperapp.commond;

import stubs.cloud.CloudServer;

/**
 * The application of every Robolectric test and of the start runner: Robolectric takes "Test" + the
 * manifest's application class name when that class exists. It starts the cloud stand-in, which sets
 * carfly.cloud.url and carfly.aes.key, before App (through AppConfig) reads them.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        CloudServer.ensureStarted();
        super.onCreate();
    }
}
