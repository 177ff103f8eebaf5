/*
 * Stand-in for RxBonjour 2 (de.mannodermaus.rxbonjour), which no registry serves: the members this
 * app calls, handing on to JmDNS.
 */
package de.mannodermaus.rxbonjour;

/**
 * A service that a discovery found (Added) or saw leave (Removed).
 */
public abstract class BonjourEvent {

    private final BonjourService service;

    BonjourEvent(BonjourService service) {
        this.service = service;
    }

    public BonjourService getService() {
        return service;
    }

    public static class Added extends BonjourEvent {
        public Added(BonjourService service) {
            super(service);
        }
    }

    public static class Removed extends BonjourEvent {
        public Removed(BonjourService service) {
            super(service);
        }
    }
}
