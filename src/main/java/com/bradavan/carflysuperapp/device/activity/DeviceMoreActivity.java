/*
 * Shows the current device's details and firmware version, and runs a firmware upgrade over the
 * local network. While the screen is started it listens to DeviceMessenger. Each onResume sends a
 * 10FC/FB query, and the 18fb reply lands in onMessage, which stores the device's own version in
 * firmwareVersion and compares it with the DeviceBean version to show the new flag. For an admin
 * with storage permission, tapping upgrade runs startUpgrade. That downloads the bin file on a
 * background thread and posts it to the device's /fwupdate HTTP path at the IP of its TCP
 * connection. Results reach the screen through runOnUiThread helpers that close the progress
 * dialog and show toasts.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.AppConfig;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.localnet.DeviceMessenger;
import com.bradavan.carflysuperapp.commond.localnet.TcpClient;
import com.bradavan.carflysuperapp.commond.localnet.TcpClientManager;
import com.bradavan.carflysuperapp.device.DeviceUtils;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.ToastUtils;
import com.bradavan.lib.base.permission.PermissionCallback;
import com.bradavan.lib.base.permission.PermissionRequester;
import com.bradavan.lib.base.permission.PermissionResult;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DeviceMoreActivity extends BaseActivity implements DeviceMessenger.MessageListener {
    @BindView(R.id.tv_version_info)
    TextView tvVersionInfo;
    @BindView(R.id.item_share_device)
    TextView itemShareDevice;
    @BindView(R.id.tv_upgrade_value)
    TextView tvUpgradeValue;
    @BindView(R.id.tv_new_flag)
    TextView tvNewFlag;
    @BindView(R.id.item_upgrade)
    LinearLayout itemUpgrade;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.item_device_name)
    LinearLayout itemDeviceName;
    @BindView(R.id.tv_device_mac)
    TextView tvDeviceMac;
    @BindView(R.id.item_device_mac)
    LinearLayout itemDeviceMac;
    @BindView(R.id.item_electricity_statistics)
    TextView tvElectricityStatistics;
    @BindView(R.id.item_dnd_mode)
    TextView itemDndMode;
    @BindView(R.id.toolBar_title_back)
    TextView toolBarTitleBack;
    @BindView(R.id.toolBar_title)
    TextView toolBarTitle;
    @BindView(R.id.toolBar_right)
    TextView toolBarRight;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.line_electricity)
    View lineElectricity;
    @BindView(R.id.line_dnd)
    View lineDnd;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_device_more;
    }

    /**
     * Version text reported by the device itself; it is null until the first 18fb reply arrives,
     * and startUpgrade treats null or empty as not checked yet. It is written by onMessage and by
     * showUpgradedVersion.
     */
    private String firmwareVersion;

    @Override
    public void onMessage(String device, String msgType, byte[] msgBody) {
        Log.d("DeviceMoreActivity", "onMessage: -----" + msgType);
        DeviceBean currentDevice = App.getInstance().getCurrentDevice();
        // Replies from other devices or with other message types are ignored, so only the current
        // device's version reply changes the screen.
        if (currentDevice.getMac().equals(device) && "18fb".equalsIgnoreCase(msgType)) {
            // The body bytes are decoded with the platform default charset and used verbatim, e.g.
            // a body of the bytes for 1.2.3 gives firmwareVersion 1.2.3 and the label v1.2.3.
            firmwareVersion = new String(msgBody);
            tvUpgradeValue.setText("v" + firmwareVersion);
            Log.d("DeviceMoreActivity", "onMessage: ----" + firmwareVersion);
            refreshNewFlag();
        }
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_title_more);

        int currentType = App.getInstance().getCurrentDevice().getType();
        // Type codes are compared as plain ints. Only 2603 and 2604 show the electricity
        // statistics row and its divider; any other type sets both to GONE, so they take no space
        // in the layout.
        boolean isOutlet = currentType == 2603 || currentType == 2604;
        tvElectricityStatistics.setVisibility(isOutlet ? View.VISIBLE : View.GONE);
        lineElectricity.setVisibility(isOutlet ? View.VISIBLE : View.GONE);

        // isBBC needs type 2605 and sub-type 0x03 together; a 2605 device with any other sub-type
        // hides the item_dnd_mode row and its divider.
        boolean isBBC = (currentType == 2605 && App.getInstance().getCurrentDevice().getSub_device_type() == 0x03);
        itemDndMode.setVisibility(isBBC ? View.VISIBLE : View.GONE);
        lineDnd.setVisibility(isBBC ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks in order. With no device version yet, it toasts and re-sends the version query, so a
     * later tap can proceed. If the device version equals the DeviceBean version, ignoring case,
     * it reports already current. With no connected TCP client it reports offline. Otherwise it
     * needs a bin file URL, then shows progress and starts the download.
     */
    private void startUpgrade() {
        DeviceBean currentDevice = App.getInstance().getCurrentDevice();
        if (TextUtils.isEmpty(firmwareVersion)) {
            ToastUtils.show(R.string.not_checked_version);
            sendCommand("10FC", "FB");
        } else if (currentDevice.getVersion().equalsIgnoreCase(firmwareVersion)) {
            ToastUtils.show(R.string.is_new_version);
        } else {
            // The TCP connection is used only to learn the device's LAN IP; the firmware itself
            // travels over HTTP in uploadFirmware.
            TcpClient tcpClient = TcpClientManager.getInstance().getClient(currentDevice.getMac());
            if (tcpClient != null && tcpClient.isConnected()) {
                String ip = tcpClient.getEndpoint().getIp();
                if (TextUtils.isEmpty(currentDevice.getBin_file())) {
                    ToastUtils.show(R.string.net_error);
                } else {

                    String downloadUrl = currentDevice.getBin_file();
                    showProgress(R.string.upgrade_ing);
                    downloadAndUpgrade(ip, downloadUrl);
                }
            } else {
                ToastUtils.show(R.string.near_offline);
            }
        }
    }

    /**
     * Both steps block on network I/O, so they run on a plain background thread. The file is saved
     * under the external storage root, which is why the click handler asks for storage permissions
     * first. A null file means the download failed, so the dialog is closed here; on success
     * uploadFirmware closes it itself.
     */
    private void downloadAndUpgrade(final String ip, final String downLoadUrl) {
        new Thread() {
            @Override
            public void run() {
                File file = downloadFile(downLoadUrl, Environment.getExternalStorageDirectory().getAbsolutePath());
                if (file == null) {
                    hideProgress();
                    showNetError();
                } else {
                    uploadFirmware(ip, file.getAbsolutePath());
                }
            }
        }.start();
    }

    /**
     * Fetches httpUrl and writes the body to saveFile/<name>, creating the parent directory if
     * absent. It returns null on any IO or other error. A malformed URL also yields null, because
     * new URL throws before file is assigned. The finally block closes both streams even when the
     * copy fails midway.
     */
    public static File downloadFile(String httpUrl, String saveFile) {
        File file = null;
        try {
            URL url = new URL(httpUrl);
            URLConnection conn = url.openConnection();
            HttpURLConnection httpConnection = (HttpURLConnection) conn;
            httpConnection.setRequestProperty("Charset", "UTF-8");
            httpConnection.connect();
            int fileLength = httpConnection.getContentLength();
            // 根据url获取文件名
            String filePathUrl = httpConnection.getURL().getFile();
            // Keeps what follows the last File.separatorChar in the URL's path-plus-query, e.g.
            // /fw/v2/app.bin gives app.bin, saved as <saveFile>/app.bin.
            String fileFullName = filePathUrl.substring(filePathUrl.lastIndexOf(File.separatorChar) + 1);
            System.out.println("file length---->" + fileLength);
            url.openConnection();
            BufferedInputStream bin = new BufferedInputStream(httpConnection.getInputStream());
            String path = saveFile + File.separatorChar + fileFullName;
            file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            int size = 0;
            int len = 0;
            byte[] buf = new byte[1024];
            try {
                while ((size = bin.read(buf)) != -1) {
                    len += size;
                    out.write(buf, 0, size);
                    // The logged value is an integer percentage, e.g. 51200 of 102400 bytes logs
                    // 50%.
                    Log.d("DeviceMoreActivity", "下载了-------> " + len * 100 / fileLength + "%\n");
                }
            } finally {
                bin.close();
                out.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            file = null; // a partly downloaded file is not returned
        } catch (Throwable e) {
            // Other errors are not printed; a partly downloaded file is not returned either.
            file = null;
        }
        return file;
    }

    /**
     * Runs on the download thread, so its UI updates go through the runOnUiThread helpers. It
     * sends the file bytes as the POST body, then reads and logs the whole response. Only after
     * that does it update the version label, toast success and close the progress dialog. Any IO
     * failure, including a connect attempt longer than 20 seconds, closes the dialog and shows the
     * network error toast instead.
     */
    public void uploadFirmware(String ip, String file) {
        try {
            String BOUNDARY = "---------7d4a6d158c9";

            // The device serves HTTP on the port of its set-up address (80 on a real device).
            URL url = new URL("http", ip, new URL(AppConfig.deviceUrl).getPort(), "/fwupdate");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
                    + BOUNDARY);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            int bytes;
            byte[] bufferOut = new byte[1024];

            // Copies the file into the request body in 1 KB chunks; the streams are closed before
            // the response is read.
            while ((bytes = in.read(bufferOut)) != -1) {
                out.write(bufferOut, 0, bytes);
            }

            out.flush();
            out.close();
            in.close();
            Log.d("DeviceMoreActivity", "uploadFileToDevice: -----sendFinish");
            // getInputStream throws for an HTTP error status, which lands in the IOException
            // branch, so success is reported only after a non-error response.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Log.d("DeviceMoreActivity", "uploadFileToDevice: ----" + line);
            }
            reader.close();
            conn.disconnect();
            showUpgradedVersion();
            ToastUtils.show(R.string.upgrade_success);
            hideProgress();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            hideProgress();
            showNetError();
            Log.d("DeviceMoreActivity", "uploadFileToDevice: -1------" + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            showNetError();
            Log.d("DeviceMoreActivity", "uploadFileToDevice: -2-------" + e.toString());
            hideProgress();
        }
    }

    /**
     * Copies the DeviceBean version into firmwareVersion, so refreshNewFlag and startUpgrade treat
     * the device as current until the next 18fb reply overwrites it.
     */
    private void showUpgradedVersion() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The device now runs the version the cloud offered.
                firmwareVersion = App.getInstance().getCurrentDevice().getVersion();
                tvNewFlag.setVisibility(View.GONE);
                tvUpgradeValue.setText("v" + firmwareVersion);
            }
        });
    }

    /**
     * Fire-and-forget: both callbacks are empty, so a failed send is silent. The answer the screen
     * uses arrives separately through onMessage.
     */
    public void sendCommand(String msgType, String msgBody) {
        DeviceBean currentDevice = App.getInstance().getCurrentDevice();
        DeviceMessenger.sendMessage(currentDevice.getMac(), msgType, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object data, int requestCode) {
            }

            @Override
            public void onFail(Object data, int requestCode, String message) {
            }
        });
    }

    /**
     * This helper and showNetError post to the main thread, so the download and upload code can
     * call them from its background thread.
     */
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    public void showNetError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(R.string.net_error);
            }
        });
    }

    /**
     * The flag shows whenever the two versions differ other than by case, e.g. 1.0.A against 1.0.a
     * hides it. equalsIgnoreCase returns false for a null argument, so a null firmwareVersion
     * would show it.
     */
    private void refreshNewFlag() {
        DeviceBean currentDevice = App.getInstance().getCurrentDevice();
        if (currentDevice.getVersion().equalsIgnoreCase(firmwareVersion)) {
            tvNewFlag.setVisibility(View.GONE);
        } else {
            tvNewFlag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refills the labels each time the screen comes back to the front, so changes made on screens
     * opened from here appear. It also re-queries the version, so the flag follows the device.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DeviceBean currentDevice = App.getInstance().getCurrentDevice();
        tvDeviceMac.setText(currentDevice.getMac());
        tvDeviceName.setText(currentDevice.getName());
        tvVersionInfo.setText(getString(R.string.maker) + currentDevice.getManufacturer() + "\n" +
                getString(R.string.model) + currentDevice.getModel() + "\n" +
                "MAC:" + currentDevice.getMac());
        // 请求设备固件版本
        sendCommand("10FC", "FB");
    }

    /**
     * Registering here and removing in onStop keeps the listener live across onResume, so the
     * reply to the query sent there is received; replies after onStop are missed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        DeviceMessenger.addMessageListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceMessenger.removeMessageListener(this);
    }

    /**
     * The MAC ids are bound to this handler but have no case, so tapping them does nothing.
     * Upgrade and rename act only for the device admin, and a non-admin gets no feedback. Upgrade
     * first asks for external storage read and write permission, because the firmware file is
     * saved there.
     */
    @OnClick({R.id.item_share_device, R.id.item_device_mac, R.id.tv_device_name, R.id.item_device_name,
            R.id.item_upgrade, R.id.tv_device_mac, R.id.item_dnd_mode, R.id.item_electricity_statistics})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_share_device:
                ActivityNavigator.startActivity(DeviceShareActivity.class);
                break;
            case R.id.item_electricity_statistics:
                ActivityNavigator.startActivity(ElectricityStatisticsActivity.class);
                break;
            case R.id.item_upgrade:
                if (DeviceUtils.isCurrentDeviceAdmin()) {
                    PermissionRequester dtPermission = new PermissionRequester(this);
                    dtPermission.request(new PermissionCallback() {
                        @Override
                        public void onResult(PermissionResult requestResult) {
                            if (requestResult == PermissionResult.SUCCESS) {
                                startUpgrade();
                            } else {
                                ToastUtils.show(R.string.not_permission);
                            }
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                }
                break;
            case R.id.item_device_name:
            case R.id.tv_device_name:
                if (DeviceUtils.isCurrentDeviceAdmin()) {
                    ActivityNavigator.startActivity(EditDeviceNameActivity.class);
                }
                break;
            case R.id.item_dnd_mode:
                ActivityNavigator.startActivity(DndActivity.class);
                break;
        }
    }

    private int maxRetries = 22;
}
