/*
 * Runs the pairing step. It sends the home Wi-Fi credentials to the device over the local API and
 * moves the phone onto that network. It then finds the device by Bonjour discovery and binds it
 * through the cloud API. A 150-second timer and a spinning image run meanwhile. On timeout or a
 * failed bind, the failure view replaces the progress view and discovery, the UDP receiver and
 * Wi-Fi connecting stop. Success sends the setup commands for the device type and returns to
 * MainActivity.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.net.nsd.NsdManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.activity.MainActivity;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.localnet.DeviceMessenger;
import com.bradavan.carflysuperapp.commond.reveiver.UdpConnection;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.commond.utils.RxBonjourUtils;
import com.bradavan.carflysuperapp.device.DeviceUtils;
import com.bradavan.carflysuperapp.device.api.DeviceParams;
import com.bradavan.carflysuperapp.device.wifilibrary.WiFiManager;
import com.bradavan.carflysuperapp.device.wifilibrary.callback.DeviceConnectListener;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lib.base.network.WifiUtils;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDeviceMatchingActivity extends BaseActivity implements DeviceConnectListener {

    @BindView(R.id.toolBar_title)
    TextView toolBarTitle;
    @BindView(R.id.rl_load)
    RelativeLayout rlLoad;
    @BindView(R.id.img_scan)
    ImageView imgScan;
    @BindView(R.id.tv_hint_timer)
    TextView tvHintTimer;
    @BindView(R.id.btn_re_conn)
    Button btnReConn;
    @BindView(R.id.rl_failed)
    View llFailed;

    CountDownTimer countDownTimer;
    @BindView(R.id.rl_connecting)
    View rlConnecting;
    @BindView(R.id.btn_cancel_conn)
    Button btnCancelConn;
    WiFiManager wiFiManager = null;
    private String deviceSetupUrl = "http://192.168.10.1/network";
    private String lsPrefix = "Acme-LS1-";
    private String bbcPrefix = "Globex-BBC-";
    private String o1Prefix = "Acme-O1-";
    private String p1Prefix = "Acme-P1-";
    private String lb1Prefix = "Acme-LB1-";
    private String ssid;
    private String password;
    private int deviceType;
    int responseCount = 0;
    private String hapServiceType = "_hap._tcp.";
    private NsdManager.DiscoveryListener discoveryListener;
    private NsdManager nsdManager;
    private String pendingMac = "";
    public String initialSsid = "";
    boolean searching = false;
    private String defaultMac = "10000000001";
    /**
     * The SSID the phone is on when this screen opens, expected to be the device's access point;
     * discovered device names are matched against it.
     */
    private String connectedSsid;
    private boolean connecting = false;
    private UdpConnection receiver;
    private Disposable discoveryStart;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device_matching;
    }

    @Override
    protected void initData() {

        wiFiManager = WiFiManager.getInstance(this);
        initialSsid = WifiUtils.getSsid(this);
        wiFiManager.init();
        wiFiManager.setListener(this);

        Bundle bundle = getIntent().getExtras();
        ssid = bundle.getString("ssid");
        password = bundle.getString("password");
        // Defaults to 2363 when the extra is absent; the value chooses which setup commands follow
        // binding.
        deviceType = bundle
                .getInt(DeviceUtils.deviceTypeKey, 2363);
        setTitle(R.string.device_title_connecting);
        connectedSsid =WifiUtils.getSsid(this);
        // Credentials go out first, while the phone is still on the device's access point; the
        // timer then starts, and discovery begins two seconds later.
        sendWifiCredentials();
        startTimerAndAnimation();
        startDiscovery();
    }

    @Override
    public void onConnected(String SSID) {
        Log.d("AddDeviceMatchingActivi", "onWiFiConnectLog: -------" + SSID);
    }

    @Override
    public void onDisconnected(String SSID) {
    }

    @Override
    public void onConnectError(String SSID) {
        Log.d("AddDeviceMatchingActivi", "onWiFiConnectFailure: ---" + SSID);
        // After a failed connect with a non-empty SSID, retries joining two seconds later, using
        // the stored ssid and password rather than the SSID reported here.
        if (!TextUtils.isEmpty(SSID))
            Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            wiFiManager.connectWifi(ssid, password);
                        }
                    });
    }

    @Override
    protected void onDestroy() {
        stopTimerAndAnimation();
        // Left before a result: discovery starts no more and reports to no one.
        if (discoveryStart != null) {
            discoveryStart.dispose();
        }
        RxBonjourUtils.clearListener();
        // Closes the UDP receiver and drops the reference so no late packet is handled after
        // destroy.
        if (receiver != null) {
            receiver.close();
        }
        receiver = null;
        if (nsdManager != null) {
            // stopServiceDiscovery throws when the listener is not registered, so the exception is
            // caught and only logged.
            try {
                if (discoveryListener != null)
                    nsdManager.stopServiceDiscovery(discoveryListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any Wi-Fi connect in progress; nothing here restarts it on
        // resume.
        if (wiFiManager != null) {
            wiFiManager.stopConnecting();
        }
    }

    @OnClick({R.id.btn_re_conn, R.id.btn_cancel_conn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_re_conn:
            case R.id.btn_cancel_conn:
                // Both buttons only close this screen, returning to whatever lies beneath it.
                ActivityNavigator.finishActivity(this);
                break;
        }
    }

    @OnClick(R.id.btn_re_conn)
    public void onViewClicked() {
    }

    private void sendMessage(String mac, final String messageType, final String messageBody) {
        // Only failure is acted on, by dismissing any progress dialog; success is ignored, and the
        // caller never waits for either.
        DeviceMessenger.sendMessage(mac, messageType, messageBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {

            }

            @Override
            public void onFail(Object o, int i, String s) {
                dismissProgress();
            }
        });
    }

    private void showConnectFailed() {
        // Posted to the UI thread because it changes views and may be called from callbacks on
        // other threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RxBonjourUtils.clearListener();
                setTitle(R.string.device_title_connecting_timeout);
                stopTimerAndAnimation();
                rlConnecting.setVisibility(View.GONE);
                llFailed.setVisibility(View.VISIBLE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (receiver != null) {
                    receiver.close();
                }
                receiver = null;
                wiFiManager.stopConnecting();
                if (nsdManager != null) {
                    try {
                        if (discoveryListener != null)
                            nsdManager.stopServiceDiscovery(discoveryListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void goToMain() {
        ActivityNavigator.returnToActivity(MainActivity.class, false);
    }

    private void startTimerAndAnimation() {
        final String string = getString(R.string.device_hint_connecting);
        // Counts 150000 ms in 1000 ms ticks and shows elapsed seconds. At 149000 ms left the text
        // ends in 1s; at 148500 it ends in 2s, because integer division drops the remainder.
        countDownTimer = new CountDownTimer(150000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvHintTimer.setText(string + (150 - millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // A timeout shows the failure view and also opens AddDeviceTimeoutActivity on top
                // of it.
                showConnectFailed();
                ActivityNavigator.startActivity(AddDeviceTimeoutActivity.class);
            }
        };

        countDownTimer.start();

        // One full turn about the image centre every 2000 ms at constant speed, repeating without
        // end until clearAnimation.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setFillAfter(true);
        rotate.setStartOffset(10);
        imgScan.setAnimation(rotate);
    }

    private void stopTimerAndAnimation() {
        // Requires startTimerAndAnimation to have run first, since countDownTimer is used here
        // without a null check.
        countDownTimer.cancel();
        imgScan.clearAnimation();
    }

    /**
     * Synchronized together with the connecting flag, so only the first matching discovery result
     * starts a bind; later calls return until a failure resets connecting. An empty MAC goes
     * straight to the failure view, and a finishing activity never binds.
     */
    private synchronized void bindDevice(final String mac) {
        if (TextUtils.isEmpty(mac)) {
            showConnectFailed();
            return;
        }
        if (connecting || isFinishing()) {
            return;
        }
        connecting = true;
        Observable<BaseResult<String>> baseResultObservable = RetrofitHelper.getDeviceApi().bindDevice(DeviceParams.buildDeviceParams(mac, deviceType));
        baseResultObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult<String>>() {
                    @Override
                    public void accept(BaseResult<String> stringBaseResult) throws Exception {
                        //success, 400010 is handled the same way
                        if (stringBaseResult.getErrcode() == 0 || stringBaseResult.getErrcode() == 400010) {
                            // Setup commands are sent before leaving, but their results are not
                            // awaited.
                            sendSetupCommands(mac);
                            goToMain();
                        } else {
                            //failed
                            connecting = false;
                            showConnectFailed();
                        }
                        RxBonjourUtils.clearListener();
                        // The server's message is shown for success and failure alike.
                        ToastUtils.show(stringBaseResult.getErrmsg());
                    }
                }, new Consumer<Throwable>() {
                    //failed
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        connecting = false;
                        showConnectFailed();
                    }
                });
    }

    private void startDiscovery() {
        searching = true;
        // Observable.timer runs on RxJava's computation scheduler by default, so discoverDevices
        // is called off the main thread after 2000 ms.
        discoveryStart = Observable.timer(2000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                discoverDevices();
            }
        });
    }

    private void sendSetupCommands(final String mac) {
        // Type 2604 gets three messages and 2605 gets two; any other type gets one message whose
        // body DeviceUtils.getControlMessage builds. All of them use message type 10FC.
        if (deviceType == 2604) {
            sendModeACommands(mac);
        } else if(deviceType == 2605){
            sendModeBCommands(mac);
        }
        else {
            String type = "10FC";
            String body=DeviceUtils.getControlMessage(deviceType);
            sendMessage(mac, type,body);
        }
    }



    private void discoverDevices() {
        RxBonjourUtils.startDiscovery(new RxBonjourUtils.DiscoveryDeviceListener() {
            @Override
            public void onDeviceFound(String mac, String name) {
                Log.d("AddDeviceMatchingActivi", "onDiscoveryListener: ----" + mac + "---" + name);
                System.out.println("AddDeviceMatchingActivi" + "onDiscoveryListener: ----" + mac + "---" + name);
                // Binds only a device whose advertised name contains the access-point SSID
                // recorded at start, with double quotes removed; for example, a stored "Dev-1"
                // with quotes matches any name containing Dev-1.
                if (name.contains(connectedSsid.replace("\"",""))) {
                    bindDevice(mac);
                }
            }
        });
    }

    private void sendModeBCommands(String m) {
        String mt="10FC";
        sendMessage(m, mt,"41");
        sendMessage(m, mt,"42");

    }


    private void sendWifiCredentials() {
        // make a network request
        JSONObject params = new JSONObject();
        try {
            Calendar cal = Calendar.getInstance();
            // ZONE_OFFSET is in milliseconds and is converted to seconds: UTC+8 gives 28800000 /
            // 1000 = 28800. timeval is likewise seconds since the epoch.
            int tz = cal.get(Calendar.ZONE_OFFSET) / 1000;
            params.put("ssid", ssid);
            params.put("passphrase", password);
            params.put("timezone", tz);
            params.put("timeval", cal.getTimeInMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        Call<ResponseBody> wifiCredentials = RetrofitHelper.getLocalDeviceApi().postNetwork(body);
        wifiCredentials.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failure still moves on: the phone tries to join the home network just as it does
                // after a response.
                Log.d("AddDeviceMatchingActivi", "Throwable-----------" + t.toString());
                ToastUtils.show("请求超时");
                wiFiManager.connectWifi(ssid, password);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("AddDeviceMatchingActivi", "onResponse: ----" + response.toString());
                // Any HTTP response counts here, error statuses included; the phone then tries to
                // join the home network with the entered credentials.
                if (response != null) {
                    responseCount++;
                    wiFiManager.connectWifi(ssid, password);
                }
            }
        });
    }

    private void sendModeACommands(String m) {
        String mt="10FC";
        sendMessage(m, mt,"21");
        sendMessage(m, mt,"22");
        sendMessage(m, mt,"23");
    }
}
