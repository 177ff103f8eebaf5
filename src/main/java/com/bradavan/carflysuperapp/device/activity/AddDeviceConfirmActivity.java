/*
 * Confirms the chosen device type, then gets the phone onto that device's own Wi-Fi network before
 * moving on to AddDeviceInputWifiActivity. The type code from the intent picks an image and an
 * SSID prefix. The confirm button asks for Wi-Fi and location permissions and requires location
 * services. It then goes straight on when the current network already carries the prefix, or
 * offers nearby matching networks to join. Joining runs through the shared WiFiManager, whose
 * callbacks reach this activity only between onResume and onPause; selectedSsid and connectRetries
 * track the pending join.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.device.DeviceUtils;
import com.bradavan.carflysuperapp.device.wifilibrary.WiFiManager;
import com.bradavan.carflysuperapp.device.wifilibrary.callback.DeviceConnectListener;
import com.bradavan.lib.base.network.WifiUtils;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.SettingsUtil;
import com.bradavan.lib.base.utils.ToastUtils;
import com.bradavan.lib.base.permission.PermissionCallback;
import com.bradavan.lib.base.permission.PermissionRequester;
import com.bradavan.lib.base.permission.PermissionResult;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceConfirmActivity extends BaseActivity implements DeviceConnectListener {


    @BindView(R.id.img_device_flag)
    ImageView imgDeviceFlag;
    @BindView(R.id.btn_device_confirm)
    Button btnDeviceConfirm;
    @BindView(R.id.tv_entry_hint)
    TextView tvEntryHint;


    /**
     * Obtained from WiFiManager.getInstance; this activity sets itself as its listener while
     * resumed.
     */
    private WiFiManager wifiManager;
    /**
     * Set only by updateDeviceView, and left unset for a type code not listed there.
     */
    private String ssidPrefix;
    private int deviceType = 0;
    /**
     * Empty until a network is picked from the list; while it is empty, onConnected and
     * onConnectError take no action.
     */
    public String selectedSsid = "";//当前选择的ssid
    /** Joins of the chosen network tried again after a failure; after 3 the user is told. */
    private int connectRetries;

    /**
     * True when either the GPS or the network location provider is enabled. Otherwise the confirm
     * flow stops here, since recent Android versions need location services on to scan Wi-Fi and
     * read the current SSID.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gps || network;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_confirm;
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_title_add_device);


        wifiManager = WiFiManager.getInstance(this);
        // Started as soon as the screen opens, so a scan is already under way before the user
        // presses confirm.
        wifiManager.startScan();
        deviceType = getIntent().getIntExtra(DeviceUtils.deviceTypeKey, 0);

        updateDeviceView();
    }


    /**
     * Picks the image and SSID prefix for deviceType; for example, 2603 gives icon_socket and its
     * own prefix. An unlisted code keeps list_icon_lamp and sets no prefix. The button text is the
     * same for every type.
     */
    private void updateDeviceView() {
        int imgResourceId = R.mipmap.list_icon_lamp;
        int btnStrId = R.string.device_add_btn_confirm;
        switch (deviceType) {
            case 2605:
                imgResourceId = R.mipmap.add_equipment_icon_bbc;
                ssidPrefix = "Eton-BBC-";
                break;
            case 2602:
                imgResourceId = R.mipmap.add_equipment_icon_lamp;
                ssidPrefix = "ChampOn-LS1-";
                break;
            case 2603:
                imgResourceId = R.mipmap.icon_socket;
                ssidPrefix = "ChampOn-P1-";
                break;
            case 2606:
                imgResourceId = R.mipmap.add_equipment_icon_lamp;
                ssidPrefix = "ChampOn-LB1-";
                break;
            case 2604:
                imgResourceId = R.mipmap.icon_platooninsert;
                ssidPrefix = "ChampOn-O1-";
                break;
        }
        imgDeviceFlag.setImageResource(imgResourceId);
        btnDeviceConfirm.setText(btnStrId);
    }

    @OnClick({R.id.btn_device_confirm, R.id.tv_entry_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_device_confirm:
                // All four Wi-Fi and location permissions are requested together; any result other
                // than SUCCESS only shows a toast.
                PermissionRequester dtPermission = new PermissionRequester(this);
                dtPermission.request(new PermissionCallback() {
                    @Override
                    public void onResult(PermissionResult requestResult) {
                        if (requestResult == PermissionResult.SUCCESS) {
                            // With location off, the dialog's positive button opens location
                            // settings and nothing else happens, so the user must press confirm
                            // again after returning.
                            if (!isLocationEnabled(AddDeviceConfirmActivity.this)) {
                                new MaterialDialog.Builder(AddDeviceConfirmActivity.this)
                                        .title(R.string.hint)
                                        .content(R.string.please_open_gps)
                                        .positiveText(R.string.confirm)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                SettingsUtil.openLocationSettings();
                                            }
                                        }).negativeText(R.string.cancel).show();
                            }else {
                                checkWifiSsid();
                            }
                        } else {
                            ToastUtils.show(R.string.device_please_get_wifi_permission);
                        }

                    }
                }, "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE"

                        , "android.permission.ACCESS_COARSE_LOCATION"

                        , "android.permission.ACCESS_FINE_LOCATION");

                break;
            case R.id.tv_entry_hint:
                // The hint screen receives the same extras, so it sees the same type code.
                ActivityNavigator.startActivity(getIntent().getExtras(), AddDeviceHintActivity.class);
                break;
        }
    }

    /**
     * 检测当前的Wifi是否为智能硬件的wifi
     */
    private void checkWifiSsid() {
        String wifiSSID = WifiUtils.getSsid(this);

        // Already being on a network whose name starts with the prefix skips the list and the
        // join; otherwise nearby networks are offered.
        if (!TextUtils.isEmpty(wifiSSID) && wifiSSID.startsWith(ssidPrefix)) {
            ActivityNavigator.startActivity(getIntent().getExtras(), AddDeviceInputWifiActivity.class);
        } else {

            showMatchingDevices();
        }
    }

    /**
     * 显示匹配的设备列表，选择后连接到该设备的wifi
     */
    private void showMatchingDevices() {
        // Scan results are read right after this scan is started.
        wifiManager.startScan();
        List<ScanResult> scanResults = wifiManager.getScanResults();


        List<String> ssids=new ArrayList<>();
        for (ScanResult result : scanResults) {

            // Unlike checkWifiSsid, this uses contains, so the prefix may appear anywhere in a
            // scanned name.
            if (!TextUtils.isEmpty(result.SSID)
                    && result.SSID.contains(ssidPrefix)) {
                ssids.add(result.SSID);
            }

        }

        // An empty match list ends with a toast and no dialog.
        if(ssids.size() ==0){
            ToastUtils.show(R.string.not_matching_device);
        }else {
            new MaterialDialog.Builder(this)
                    .title(R.string.please_select_matching_device)
                    .items(ssids)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            showProgress(R.string.loading);
                            // The picked name is kept before connecting so the callbacks can tell
                            // events for it from others, and the retry count restarts for each new
                            // pick.
                            selectedSsid=text.toString();
                            connectRetries = 0;
                            wifiManager.connect(text.toString());
                        }
                    }).show();
        }


    }

    @Override
    public void onDisconnected(String log) {

    }

    @Override
    public void onConnected(String SSID) {
        Log.d("AddDeviceConfirmActivit", "onWiFiConnectSuccess: ---"+SSID+"---"+selectedSsid);
        // Success needs the reported SSID to contain the picked name. If another network connects
        // while a pick exists, the picked one is joined again and the progress stays shown.
        if (!TextUtils.isEmpty(SSID) && !TextUtils.isEmpty(selectedSsid)
                && SSID.contains(selectedSsid)) {
            dismissProgress();
            ActivityNavigator.startActivity(getIntent().getExtras(), AddDeviceInputWifiActivity.class);
        }else if(!TextUtils.isEmpty(selectedSsid)) {
            wifiManager.connect(selectedSsid);
        }
    }

    @Override
    public void onConnectError(String SSID) {

        Log.d("AddDeviceConfirmActivit", "onWiFiConnectFailure: ---"+SSID);
        // Retries only when the failure concerns the chosen network, up to 3 times.
        if (!TextUtils.isEmpty(SSID) &&
                !TextUtils.isEmpty(selectedSsid)
                && SSID.contains(selectedSsid)) {
            // The post-increment compares the old count: failures seeing 0, 1 and 2 each retry,
            // and the fourth failure sees 3 and gives up. The pick therefore gets four join
            // attempts in all.
            if (connectRetries++ < 3) {
                wifiManager.connect(selectedSsid);
            } else {
                dismissProgress();
                ToastUtils.show(R.string.please_connection_device_ap);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, no listener is set, so callbacks in that time are not handled here;
        // onResume sets it again.
        wifiManager.removeListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wifiManager.setListener(this);
    }
}
