/*
 * Stand-in for RxBonjour 2 (de.mannodermaus.rxbonjour), which no registry serves: the members this
 * app calls, handing on to JmDNS.
 */
package de.mannodermaus.rxbonjour.drivers.jmdns;

import de.mannodermaus.rxbonjour.BonjourEvent;
import de.mannodermaus.rxbonjour.BonjourService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * Discovery through JmDNS: a responder on the address, a listener for the type, an Added event for
 * each service the first time it resolves to an IPv4 address, and a Removed event when it leaves.
 */
public class JmDNSDriver {

    public static JmDNSDriver create() {
        return new JmDNSDriver();
    }

    public Observable<BonjourEvent> discover(final InetAddress address, final String type) {
        return Observable.create(new ObservableOnSubscribe<BonjourEvent>() {
            @Override
            public void subscribe(final ObservableEmitter<BonjourEvent> emitter) throws Exception {
                final JmDNS jmdns = JmDNS.create(address);
                final Set<String> found = Collections.synchronizedSet(new HashSet<String>());
                final ServiceListener listener = new ServiceListener() {
                    @Override
                    public void serviceAdded(ServiceEvent event) {
                        jmdns.requestServiceInfo(event.getType(), event.getName(), 1);
                    }

                    @Override
                    public void serviceRemoved(ServiceEvent event) {
                        if (found.remove(event.getName())) {
                            emitter.onNext(new BonjourEvent.Removed(new BonjourService(event.getName(), null)));
                        }
                    }

                    @Override
                    public void serviceResolved(ServiceEvent event) {
                        ServiceInfo info = event.getInfo();
                        Inet4Address[] hosts = info.getInet4Addresses();
                        // Only services with an IPv4 address give an Added event; the library's
                        // driver also reports services that resolve to IPv6 alone.
                        if (hosts.length > 0 && found.add(info.getName())) {
                            emitter.onNext(new BonjourEvent.Added(new BonjourService(info.getName(), hosts[0])));
                        }
                    }
                };
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        jmdns.removeServiceListener(type, listener);
                        jmdns.close();
                    }
                });
                jmdns.addServiceListener(type, listener);
            }
        });
    }
}
