// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.discovery.provider;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import com.connectsdk.discovery.DiscoveryProvider;
import com.connectsdk.discovery.DiscoveryProviderListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** mDNS discovery through Android's NsdManager: browses each service type and resolves what it finds. */
public class MdnsDiscoveryProvider implements DiscoveryProvider {
    private final Context context;
    private final Map<String, String> filters = new ConcurrentHashMap<>(); // service type -> service id
    private final CopyOnWriteArrayList<DiscoveryProviderListener> listeners = new CopyOnWriteArrayList<>();
    private final List<NsdManager.DiscoveryListener> browsing = new ArrayList<>();

    public MdnsDiscoveryProvider(Context context) { this.context = context; }

    @Override public void addDeviceFilter(String serviceId, String filter) { filters.put(filter, serviceId); }
    @Override public void addListener(DiscoveryProviderListener l) { listeners.addIfAbsent(l); }
    @Override public void removeListener(DiscoveryProviderListener l) { listeners.remove(l); }
    @Override public void reset() { }

    private NsdManager nsd() {
        return context == null ? null : (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }

    @Override
    public synchronized void start() {
        if (!browsing.isEmpty()) return;
        NsdManager nsd = nsd();
        if (nsd == null) return;
        for (Map.Entry<String, String> f : filters.entrySet()) {
            NsdManager.DiscoveryListener l = new Browser(nsd, f.getValue());
            try {
                nsd.discoverServices(f.getKey(), NsdManager.PROTOCOL_DNS_SD, l);
                browsing.add(l);
            } catch (RuntimeException e) {
                fail(e.getMessage());
            }
        }
    }

    @Override
    public synchronized void stop() {
        NsdManager nsd = nsd();
        for (NsdManager.DiscoveryListener l : browsing) {
            try { if (nsd != null) nsd.stopServiceDiscovery(l); } catch (RuntimeException ignored) { }
        }
        browsing.clear();
    }

    private void fail(String message) {
        for (DiscoveryProviderListener l : listeners)
            l.onServiceDiscoveryFailed(this, new ServiceCommandError(0, String.valueOf(message), null));
    }

    private class Browser implements NsdManager.DiscoveryListener {
        private final NsdManager nsd;
        private final String serviceId;

        Browser(NsdManager nsd, String serviceId) { this.nsd = nsd; this.serviceId = serviceId; }

        @Override public void onStartDiscoveryFailed(String type, int errorCode) { fail("mDNS browse failed: " + errorCode); }
        @Override public void onStopDiscoveryFailed(String type, int errorCode) { }
        @Override public void onDiscoveryStarted(String type) { }
        @Override public void onDiscoveryStopped(String type) { }
        /**
         * Lost services are ignored, so listeners never get onServiceRemoved in this stub, unlike
         * Connect SDK's mDNS provider, which tells its listeners when a service disappears.
         */
        @Override public void onServiceLost(NsdServiceInfo info) { }

        @Override
        public void onServiceFound(NsdServiceInfo info) {
            nsd.resolveService(info, new NsdManager.ResolveListener() {
                @Override public void onResolveFailed(NsdServiceInfo i, int errorCode) { }

                @Override
                public void onServiceResolved(NsdServiceInfo i) {
                    if (i.getHost() == null) return;
                    ServiceDescription d = new ServiceDescription();
                    d.setIpAddress(i.getHost().getHostAddress());
                    d.setPort(i.getPort());
                    d.setServiceID(serviceId);
                    d.setServiceFilter(i.getServiceType());
                    d.setUUID(i.getServiceName());
                    d.setFriendlyName(i.getServiceName());
                    for (DiscoveryProviderListener l : listeners) l.onServiceAdded(MdnsDiscoveryProvider.this, d);
                }
            });
        }
    }
}
