/*
 * Stand-in for RxBonjour 2 (de.mannodermaus.rxbonjour), which no registry serves: the members this
 * app calls, handing on to JmDNS.
 */
package de.mannodermaus.rxbonjour;

import java.net.Inet4Address;

/**
 * A resolved service: its instance name and IPv4 address.
 */
public class BonjourService {

    private final String name;
    private final Inet4Address v4Host;

    /**
     * Only name and IPv4 host are kept; the library's service also carries type, IPv6 host, port
     * and TXT records.
     */
    public BonjourService(String name, Inet4Address v4Host) {
        this.name = name;
        this.v4Host = v4Host;
    }

    public String getName() {
        return name;
    }

    public Inet4Address getV4Host() {
        return v4Host;
    }
}
