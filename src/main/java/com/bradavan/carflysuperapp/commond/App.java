/*
 * Keeps the process-wide state: a static handle to the Application, the signed-in user, the chosen
 * device and the weather. getInstance returns null until onCreate has run. onCreate sets the
 * handle, sets up the libraries and restores the user whose uid the session preferences hold.
 * setCurrentUser writes that uid back and logout clears it, while the device and weather live only
 * in memory and start as null after each restart.
 */
package com.bradavan.carflysuperapp.commond;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.utils.RxBonjourUtils;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.carflysuperapp.user.activity.LoginActivity;
import com.bradavan.carflysuperapp.user.model.bean.WeatherBean;
import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.lib.base.LibInitializer;
import com.bradavan.lib.base.utils.ActivityNavigator;

/**
 * Holds the signed-in user (kept across restarts), the device being controlled and the weather,
 * sets up the cloud SDK (its requests signed with the app's key) and starts finding the devices on
 * the local network.
 */
public class App extends Application {

    private static App instance;

    private UserInfo currentUser;

    private DeviceBean currentDevice;

    private WeatherBean weather;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, since UserInfo.findByUid below reaches its preferences through
        // App.getInstance().
        instance = this;
        LibInitializer.init(this);
        LibInitializer.configure(AppConfig.productId, AppConfig.aesKey);
        ActivityNavigator.init(this);
        DtCloudManager.init(this, AppConfig.productId, AppConfig.enterpriseId, AppConfig.aesKey,
                AppConfig.baseUrl, AppConfig.baseUrl, false);
        RxBonjourUtils.startDiscoveryThread();
        // Null when no uid is stored or nothing was saved under it, so a user must have been
        // stored with save() to be found here.
        currentUser = UserInfo.findByUid(session().getString("uid", null));
    }

    private SharedPreferences session() {
        return getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserInfo user) {
        currentUser = user;
        // Only the uid is kept, and a null user stores null, which removes the key; apply writes
        // in the background.
        session().edit().putString("uid", user == null ? null : user.uid).apply();
    }

    /**
     * Forgets the user and leaves every screen for the login screen.
     */
    public void logout() {
        setCurrentUser(null);
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK is required when starting from the Application context, and CLEAR_TASK finishes
        // every open screen so back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public DeviceBean getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(DeviceBean device) {
        currentDevice = device;
    }

    public WeatherBean getWeather() {
        return weather;
    }

    public void setWeather(WeatherBean weather) {
        this.weather = weather;
    }
}
