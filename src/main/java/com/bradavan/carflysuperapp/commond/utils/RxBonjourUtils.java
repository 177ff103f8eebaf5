/*
 * Finds devices on the local network by mDNS, browsing for "_hap._tcp" services through RxBonjour
 * with the JmDNS driver, and connects to each one found over TCP. discoverDevices does the work.
 * It holds a Wi-Fi multicast lock and rebuilds the RxBonjour instance. For each added service
 * whose name contains one of two prefixes, it builds a device MAC, tells the listener and hands
 * the IPv4 address to that MAC's TcpClient in TcpClientManager. Discovery runs once from
 * startDiscovery or repeatedly from DiscoveryThread, and both callers set rxBonjour before
 * discoverDevices needs it. All state is static and shared between these callers.
 */
package com.bradavan.carflysuperapp.commond.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.localnet.TcpClient;
import com.bradavan.carflysuperapp.commond.localnet.TcpClientManager;

import de.mannodermaus.rxbonjour.BonjourEvent;
import de.mannodermaus.rxbonjour.BonjourService;
import de.mannodermaus.rxbonjour.RxBonjour;
import de.mannodermaus.rxbonjour.drivers.jmdns.JmDNSDriver;
import de.mannodermaus.rxbonjour.platforms.android.AndroidPlatform;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;

public class RxBonjourUtils {
    /**
     * Subscription of the current browse; disposing it ends that discovery, and each
     * discoverDevices run replaces it.
     */
    private static Disposable discoveryDisposable;
    private static RxBonjour rxBonjour;
    /**
     * Receives onDeviceFound on an io thread; while it is non-null, DiscoveryThread also uses its
     * shorter interval.
     */
    public static DiscoveryDeviceListener listener;
    private static String serviceType = "_hap._tcp";
    /**
     * Prepended to the last six characters of a service name to form a 12-character MAC string.
     */
    private static String macPrefix = "A09DC1";//设备的mac头部
    private static String ssidPrefix = "ChampOn-";//下挂设备的ssid头部

    private static String etonSsidPrefix = "Eton-BBC-";//BBC下挂设备的ssid头部

    private static WifiManager.MulticastLock multicastLock;

    private static DiscoveryThread discoveryThread;

    public interface DiscoveryDeviceListener {
        void onDeviceFound(String deviceMac, String ssid);
    }

    /**
     * Starts the DiscoveryThread, which never ends; later calls do nothing.
     */
    public static void startDiscoveryThread() {
        if (discoveryThread != null) {
            return;
        }
        initRxBonjour();
        discoveryThread = new DiscoveryThread();
        discoveryThread.start();
    }

    /**
     * Runs one discovery right away for the caller, apart from the thread's loop; the listener
     * stays set until clearListener.
     */
    public static void startDiscovery(DiscoveryDeviceListener discoveryDeviceListener) {
        listener = discoveryDeviceListener;
        rxBonjour = new RxBonjour.Builder()
                .platform(AndroidPlatform.create(App.getInstance()))
                .driver(JmDNSDriver.create())
                .create();

        discoverDevices();
    }

    public static void log(String logGroup, String log) {
        System.out.println(logGroup + ": " + log);
    }

    /**
     * Try to acquire a {@link android.net.wifi.WifiManager.MulticastLock} to listen
     * for mDNS multicast messages.
     */
    public static void acquireMulticastLock() {
        Context context = App.getInstance().getApplicationContext();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // One lock, made on the first call. Not reference counted, so acquiring it again does
        // not need a matching release.
        if (multicastLock == null) {
            multicastLock = wifi.createMulticastLock(RxBonjourUtils.class.getSimpleName());
            multicastLock.setReferenceCounted(false);
        }
        multicastLock.acquire();
    }

    /**
     * Disposes the running browse without nulling discoveryDisposable, then builds a fresh
     * RxBonjour so the next newDiscovery starts from a new instance.
     */
    public static void restartBonjour() {
        if (discoveryDisposable != null) {
            discoveryDisposable.dispose();
        }
        rxBonjour = new RxBonjour.Builder()
                .platform(AndroidPlatform.create(App.getInstance()))
                .driver(JmDNSDriver.create())
                .create();
    }

    public static void clearListener() {
        listener = null;
    }

    private static void initRxBonjour() {
        acquireMulticastLock();
        rxBonjour = new RxBonjour.Builder()
                .platform(AndroidPlatform.create(App.getInstance()))
                .driver(JmDNSDriver.create())
                .create();
    }

    /**
     * Does nothing while rxBonjour is null, that is, before startDiscoveryThread or startDiscovery
     * has run.
     */
    private static void discoverDevices() {
        if (rxBonjour != null) {
            log("RxBonjourUtils", "discoveryDevice: ---");
            acquireMulticastLock();
            restartBonjour();
            // Subscription happens on the main thread while events arrive on an io thread, so the
            // listener and TcpClient calls below run off the main thread.
            discoveryDisposable = rxBonjour.newDiscovery(serviceType)
                    .observeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BonjourEvent>() {
                        @Override
                        public void accept(BonjourEvent bonjourEvent) throws Exception {
                            BonjourService service = bonjourEvent.getService();
                            String serviceName = service.getName();

                            // A service that left the network is not connected to.
                            if (bonjourEvent instanceof BonjourEvent.Added && !TextUtils.isEmpty(serviceName)) {
                                log("RxBonjourUtils", "accept: -----" + serviceName);
                                if (serviceName.contains(ssidPrefix) || serviceName.contains(etonSsidPrefix)) {
                                    // 服务名末尾6位为mac后半部分
                                    String tempMac = serviceName.substring(serviceName.length() - 6);
                                    String mac = macPrefix + tempMac;
                                    if (null != listener) {
                                        listener.onDeviceFound(mac, serviceName);

                                    }

                                    // One TcpClient per MAC is made on first sight and reused by
                                    // later events, so repeated finds only update its address.
                                    TcpClient client = TcpClientManager.getInstance().getClient(mac);
                                    if (client == null) {
                                        client = new TcpClient(mac);
                                        TcpClientManager.getInstance().putClient(mac, client);
                                    }

                                    // A service with no IPv4 address is left for a later event.
                                    InetAddress v4Host = service.getV4Host();
                                    if (v4Host != null) {
                                        log("RxBonjourUtils", "accept: -----" + serviceName + "----" + mac + "----" + v4Host.getHostAddress());
                                        client.updateIpAndConnect(v4Host.getHostAddress());
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // After an error the stream ends and this discovery stops; the next
                            // DiscoveryThread pass starts a new one.
                            log("RxBonjourUtils", "accept: ---" + throwable.toString());
                        }
                    });
        }

    }


    /**
     * Each pass disposes the previous browse, starts a new one, then sleeps. An interrupt during
     * the sleep returns from run, and discoveryThread stays set, so startDiscoveryThread will not
     * start another thread.
     */
    static class DiscoveryThread extends Thread {
        private int retryIntervalMs = 15000;

        @Override
        public void run() {
            while (true) {
                log("RxBonjourUtils", "run: ------");
                if (null != discoveryDisposable) {
                    discoveryDisposable.dispose();
                    discoveryDisposable = null;
                }

                discoverDevices();
                // Runs every 5 s while a listener is registered, otherwise every 15 s. Thread.sleep,
                // as under Robolectric SystemClock.sleep only moves its clock and returns at once.
                try {
                    if (null != listener) {
                        Thread.sleep(5000);
                    } else {
                        Thread.sleep(retryIntervalMs);
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
