/*
 * Stand-in for RxBonjour 2 (de.mannodermaus.rxbonjour), which no registry serves: the members this
 * app calls, handing on to JmDNS.
 */
package de.mannodermaus.rxbonjour;

import de.mannodermaus.rxbonjour.drivers.jmdns.JmDNSDriver;
import de.mannodermaus.rxbonjour.platforms.android.AndroidPlatform;

import io.reactivex.Observable;

/**
 * Entry point: a discovery of one service type on the platform's network, through the driver.
 */
public class RxBonjour {

    private final AndroidPlatform platform;
    private final JmDNSDriver driver;

    private RxBonjour(AndroidPlatform platform, JmDNSDriver driver) {
        this.platform = platform;
        this.driver = driver;
    }

    /**
     * Services of the type (e.g. "_hap._tcp"), one event each time one resolves to an IPv4
     * address. Subscribing opens an mDNS responder; disposing closes it.
     */
    public Observable<BonjourEvent> newDiscovery(String type) {
        // The type is not checked here, whereas the library rejects a malformed type with an error
        // on the stream.
        return driver.discover(platform.getAddress(), type + ".local.");
    }

    public static class Builder {
        private AndroidPlatform platform;
        private JmDNSDriver driver;

        public Builder platform(AndroidPlatform platform) {
            this.platform = platform;
            return this;
        }

        public Builder driver(JmDNSDriver driver) {
            this.driver = driver;
            return this;
        }

        public RxBonjour create() {
            return new RxBonjour(platform, driver);
        }
    }
}
