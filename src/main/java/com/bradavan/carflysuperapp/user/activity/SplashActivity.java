/*
 * Splash screen. onCreate registers the DeviceMessenger singleton as DeviceManager's message and
 * state callback. initData then requests location and storage permissions, and after the answer it
 * waits two seconds. It then opens GuideActivity when there is no current user, or MainActivity
 * otherwise, and finishes itself. onDestroy disposes the timer, so leaving early cancels that
 * navigation.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.activity.MainActivity;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.localnet.DeviceMessenger;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.permission.PermissionCallback;
import com.bradavan.lib.base.permission.PermissionRequester;
import com.bradavan.lib.base.permission.PermissionResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    /** The two-second timer to the next screen, disposed if the user leaves first. */
    private Disposable route;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_splash;
    }

    @Override
    protected void onDestroy() {
        // route is still null if the screen is destroyed before the permission callback runs,
        // hence the check.
        if (route != null) {
            route.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        PermissionRequester dtPermission = new PermissionRequester(this);

        dtPermission.request(new PermissionCallback() {
            @Override
            public void onResult(PermissionResult requestResult) {
                // The PermissionResult is not inspected, so routing goes ahead whether the
                // permissions were granted or denied.
                route = Observable.timer(2000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                UserInfo user = App.getInstance().getCurrentUser();

                                // A null current user sends the app to the guide screen; any
                                // stored user goes straight to the main screen.
                                if (user == null) {
                                    ActivityNavigator.startActivity(GuideActivity.class);
                                } else {
                                    ActivityNavigator.startActivity(MainActivity.class);
                                }

                                // The splash screen is finished by class after the next screen
                                // starts, so back navigation does not return to it.
                                ActivityNavigator.finishActivity(SplashActivity.class);
                            }
                        });
            }
        },
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeviceManager.registerDeviceMessageCallback(DeviceMessenger.getInstance());
        DeviceManager.registerDeviceStateCallback(DeviceMessenger.getInstance());
    }
}
