/*
 * Collects the name and password of the home Wi-Fi the device should join, then hands them to
 * AddDeviceMatchingActivity. A scan is started at setup. Its results fill in the Wi-Fi name on
 * each resume, or feed a deduplicated pick list when the change link is tapped. Pressing next
 * checks both fields. It then requires the phone to be on Wi-Fi whose SSID contains the
 * device-type prefix before passing name, password and device type on and finishing.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.device.DeviceUtils;
import com.bradavan.lib.base.network.WifiUtils;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.EditTextUtils;
import com.bradavan.lib.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceInputWifiActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tv_current_wifi)
    TextView tvCurrentWifi;
    @BindView(R.id.tv_change_wifi)
    TextView tvChangeWifi;
    @BindView(R.id.et_wifi_password)
    EditText etWifiPassword;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.layout_has_net)
    View layoutHasNet;
    @BindView(R.id.layout_not_net)
    View layoutNotNet;
    @BindView(R.id.btn_connection_wifi)
    Button btnConnectionWifi;
    /**
     * Taken from the application context, so the service does not hold on to this activity.
     */
    private WifiManager wifiManager;
    @BindView(R.id.cb_visiable)
    CheckBox cbVisiable;
    /**
     * Read from the launching intent, 0 if absent; it selects the SSID prefix used both to filter
     * the scan results and to check the phone's connection.
     */
    private int deviceType;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device_matches;
    }

    @Override
    protected void initData() {
        deviceType = getIntent().getIntExtra(DeviceUtils.deviceTypeKey, 0);
        setTitle(R.string.device_title_add_device);
        cbVisiable.setOnCheckedChangeListener(this);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Starts a scan early so results can be ready when onResume reads them; startScan returns
        // before the scan has finished.
        wifiManager.startScan();
    }

    private void goToMatching(String currentWifi, String pwd) {
        if (!WifiUtils.isWifiConnected(this)) {
            ToastUtils.show(R.string.please_connection_device_ap);
        } else {
            String prefix=DeviceUtils.getSsidPrefix(deviceType);
            String currentSsid = WifiUtils.getSsid(this);
            // Passes only when the phone is already on the device's own access point, whose SSID
            // carries the prefix; both failure cases show the same toast.
            if (!currentSsid.contains(prefix)) {
                ToastUtils.show(R.string.please_connection_device_ap);
            } else {
                Bundle bundle = new Bundle();
                // These keys are the ones AddDeviceMatchingActivity reads back from its extras.
                bundle.putString("ssid", currentWifi);
                bundle.putInt(DeviceUtils.deviceTypeKey, deviceType);
                bundle.putString("password", pwd);
                ActivityNavigator.startActivity(bundle, AddDeviceMatchingActivity.class);
                // Finishing removes this screen, so going back from matching does not return here.
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCurrentWifi();
    }


    @OnClick({R.id.tv_change_wifi, R.id.btn_next, R.id.btn_connection_wifi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_wifi:
                showWifiList();
                break;
            case R.id.btn_next:
                onNextClicked();
                break;
            case R.id.btn_connection_wifi:
                WifiUtils.openWifiSettings(this);
                break;
        }
    }

    /**
     * Shows the first scan result whose SSID is non-empty and lacks the device prefix. Example:
     * with prefix P- and results "", "P-01", "Home", "Guest", it shows Home. If nothing matches,
     * the text is left as it was.
     */
    private void showCurrentWifi() {
        String prefix=DeviceUtils.getSsidPrefix(deviceType);
        List<ScanResult> connectedWifis = wifiManager.getScanResults();
        for (ScanResult scanResult : connectedWifis) {
            if (!TextUtils.isEmpty(scanResult.SSID) && !scanResult.SSID.contains(prefix)) {
                tvCurrentWifi.setText(scanResult.SSID);
                break;
            }
        }
    }

    private void showWifiList() {
        // The scan runs in the background, so the list built next comes from results the system
        // already holds.
        wifiManager.startScan();
        List<ScanResult> ssids = wifiManager.getScanResults();
        List<String> list = new ArrayList<>();
        for (ScanResult scanResult : ssids) {
            if (!TextUtils.isEmpty(scanResult.SSID)) {
                // Several access points can share one SSID; this keeps the first occurrence and
                // preserves scan order.
                if (!list.contains(scanResult.SSID)) {
                    list.add(scanResult.SSID);
                }
            }
        }
        new MaterialDialog.Builder(this)
                .title(R.string.please_select_ap)
                .items(list)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        tvCurrentWifi.setText(text.toString());
                    }
                })
                .show();
    }

    private void onNextClicked() {
        String currentWifi = tvCurrentWifi.getText().toString();
        String pwd = etWifiPassword.getText().toString();

        // The name is checked before the password, and an empty password is rejected, so a network
        // without one cannot be entered here.
        if (TextUtils.isEmpty(currentWifi)) {
            ToastUtils.show(R.string.hint_connnection_wifi);
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(R.string.hint_input_wifi_pwd);
        } else {
            goToMatching(currentWifi, pwd);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        EditTextUtils.setPasswordVisible(etWifiPassword, isChecked);
    }
}
