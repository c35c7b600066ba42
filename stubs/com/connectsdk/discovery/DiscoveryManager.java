// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds TVs on the local network with the registered discovery providers (SSDP multicast, mDNS)
 * and groups the services they answer for into ConnectableDevices by address. Listeners are called
 * on the main thread.
 */
public class DiscoveryManager implements DiscoveryProviderListener {
    public enum PairingLevel { OFF, ON }

    /** What each service is searched for with: an SSDP search target or an mDNS service type. */
    private static final Map<String, String> FILTERS = new HashMap<>();
    static {
        FILTERS.put("RokuService", "roku:ecp");
        FILTERS.put("DIALService", "urn:dial-multiscreen-org:service:dial:1");
        FILTERS.put("WebOSTVService", "urn:lge-com:service:webos-second-screen:1");
        FILTERS.put("NetcastTVService", "urn:schemas-upnp-org:device:MediaRenderer:1");
        FILTERS.put("DLNAService", "urn:schemas-upnp-org:device:MediaRenderer:1");
        FILTERS.put("CastService", "_googlecast._tcp.");
        FILTERS.put("FireTVService", "_amzn-wplay._tcp.");
    }

    private static DiscoveryManager instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Class<? extends DiscoveryProvider>, DiscoveryProvider> providers = new LinkedHashMap<>();
    private final Map<String, Class<? extends DeviceService>> serviceClassById = new ConcurrentHashMap<>();
    private final Map<String, ConnectableDevice> devices = new ConcurrentHashMap<>();
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private boolean started;

    public static synchronized void init(Context context) {
        if (instance == null) instance = new DiscoveryManager(context.getApplicationContext());
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) throw new IllegalStateException("Call DiscoveryManager.init(Context) first");
        return instance;
    }

    private DiscoveryManager(Context context) { this.context = context; }

    public Context getContext() { return context; }
    public PairingLevel getPairingLevel() { return pairingLevel; }
    public void setPairingLevel(PairingLevel pairingLevel) { this.pairingLevel = pairingLevel; }

    public void addListener(DiscoveryManagerListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        // A new listener hears of the devices already found.
        for (ConnectableDevice d : devices.values()) main.post(() -> listener.onDeviceAdded(this, d));
    }

    public void removeListener(DiscoveryManagerListener listener) { listeners.remove(listener); }

    public synchronized void registerDefaultDeviceTypes() {
        registerDeviceService(com.connectsdk.service.RokuService.class, com.connectsdk.discovery.provider.SSDPDiscoveryProvider.class);
        registerDeviceService(com.connectsdk.service.DIALService.class, com.connectsdk.discovery.provider.SSDPDiscoveryProvider.class);
        registerDeviceService(com.connectsdk.service.WebOSTVService.class, com.connectsdk.discovery.provider.SSDPDiscoveryProvider.class);
        registerDeviceService(com.connectsdk.service.DLNAService.class, com.connectsdk.discovery.provider.SSDPDiscoveryProvider.class);
        registerDeviceService(com.connectsdk.service.CastService.class, com.connectsdk.discovery.provider.CastDiscoveryProvider.class);
        registerDeviceService(com.connectsdk.service.FireTVService.class, com.connectsdk.discovery.provider.FireTVDiscoveryProvider.class);
    }

    public synchronized void registerDeviceService(Class<? extends DeviceService> serviceClass,
                                                   Class<? extends DiscoveryProvider> providerClass) {
        String name = serviceClass.getSimpleName();
        String filter = FILTERS.get(name);
        if (filter == null) return;
        DiscoveryProvider provider = providers.get(providerClass);
        if (provider == null) {
            try {
                provider = providerClass.getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                return;
            }
            provider.addListener(this);
            providers.put(providerClass, provider);
            if (started) provider.start();
        }
        // The service id is the class name less its "Service" ending, so RokuService gives "Roku"
        // and WebOSTVService gives "WebOSTV", and a class missing from FILTERS was dropped above
        // without notice; Connect SDK reads both the id and the search filter from the service
        // class's own discovery filter instead.
        String serviceId = name.substring(0, name.length() - "Service".length());
        serviceClassById.put(serviceId, serviceClass);
        provider.addDeviceFilter(serviceId, filter);
    }

    public synchronized void start() {
        started = true;
        for (DiscoveryProvider p : new ArrayList<>(providers.values())) p.start();
    }

    public synchronized void stop() {
        started = false;
        for (DiscoveryProvider p : new ArrayList<>(providers.values())) p.stop();
    }

    @Override
    public void onServiceAdded(DiscoveryProvider provider, ServiceDescription description) {
        String ip = description.getIpAddress();
        if (ip == null) return;
        Class<? extends DeviceService> serviceClass = serviceClassById.get(description.getServiceID());
        DeviceService service = serviceClass == null ? new DeviceService(description)
                : DeviceService.forClassName(serviceClass.getSimpleName(), description);
        ConnectableDevice device = devices.get(ip);
        if (device == null) {
            ConnectableDevice added = new ConnectableDevice(description);
            added.addService(service);
            devices.put(ip, added);
            for (DiscoveryManagerListener l : listeners) main.post(() -> l.onDeviceAdded(this, added));
        } else {
            device.addService(service);
            for (DiscoveryManagerListener l : listeners) main.post(() -> l.onDeviceUpdated(this, device));
        }
    }

    @Override
    public void onServiceRemoved(DiscoveryProvider provider, ServiceDescription description) {
        // Any one service going away drops the whole device, its other services too; Connect SDK
        // removes only that service, drops the device once none is left, and otherwise reports it
        // updated.
        ConnectableDevice device = description.getIpAddress() == null ? null : devices.remove(description.getIpAddress());
        if (device == null) return;
        for (DiscoveryManagerListener l : listeners) main.post(() -> l.onDeviceRemoved(this, device));
    }

    @Override
    public void onServiceDiscoveryFailed(DiscoveryProvider provider, ServiceCommandError error) {
        for (DiscoveryManagerListener l : listeners) main.post(() -> l.onDiscoveryFailed(this, error));
    }
}
