/*
 * Stand-in for RxBonjour 2 (de.mannodermaus.rxbonjour), which no registry serves: the members this
 * app calls, handing on to JmDNS.
 */
package de.mannodermaus.rxbonjour;

/**
 * A service found by a discovery.
 */
public class BonjourEvent {

    private final BonjourService service;

    public BonjourEvent(BonjourService service) {
        this.service = service;
    }

    public BonjourService getService() {
        return service;
    }
}
