// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.device;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.CapabilityMethods;
import com.connectsdk.service.config.ServiceDescription;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

/** A TV found on the network, with the services (protocols) it answered for. */
public class ConnectableDevice {
    private String id;
    private String ipAddress;
    private String friendlyName;
    private String modelName;
    private String modelNumber;
    private String manufacturer;
    private DeviceService.PairingType pairingType = DeviceService.PairingType.NONE;
    private final Map<String, DeviceService> services = new LinkedHashMap<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private boolean connected;

    public ConnectableDevice() { id = UUID.randomUUID().toString(); }

    public ConnectableDevice(ServiceDescription d) {
        this();
        ipAddress = d.getIpAddress();
        friendlyName = d.getFriendlyName();
        modelName = d.getModelName();
        modelNumber = d.getModelNumber();
        manufacturer = d.getManufacturer();
    }

    /** Rebuilds a device from its toJSONObject() form. */
    public ConnectableDevice(JSONObject json) {
        id = json.optString("id", UUID.randomUUID().toString());
        ipAddress = json.optString("lastKnownIPAddress", null);
        friendlyName = json.optString("friendlyName", null);
        modelName = json.optString("modelName", null);
        modelNumber = json.optString("modelNumber", null);
        manufacturer = json.optString("manufacturer", null);
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public String getFriendlyName() { return friendlyName; }
    public void setFriendlyName(String friendlyName) { this.friendlyName = friendlyName; }
    public String getModelName() { return modelName; }
    public void setModelName(String modelName) { this.modelName = modelName; }
    public String getModelNumber() { return modelNumber; }
    public void setModelNumber(String modelNumber) { this.modelNumber = modelNumber; }
    public String getManufacturer() { return manufacturer; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public DeviceService.PairingType getPairingType() { return pairingType; }
    public void setPairingType(DeviceService.PairingType pairingType) { this.pairingType = pairingType; }

    /** The ids of the services, joined with ", " (e.g. "Roku, DIAL"). */
    public String getServiceId() {
        StringBuilder sb = new StringBuilder();
        for (DeviceService s : services.values()) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(s.getServiceDescription() != null && s.getServiceDescription().getServiceID() != null
                    ? s.getServiceDescription().getServiceID() : s.getServiceName());
        }
        return sb.toString();
    }

    /** The description of the first service the device answered for, or null. */
    public ServiceDescription getServiceDescription() {
        for (DeviceService s : services.values()) if (s.getServiceDescription() != null) return s.getServiceDescription();
        return null;
    }

    public Collection<DeviceService> getServices() { return new ArrayList<>(services.values()); }

    /**
     * Services are keyed by class name, so a later service of the same class replaces the earlier
     * one; unlike in Connect SDK, no listener hears onCapabilityUpdated here.
     */
    public void addService(DeviceService service) {
        if (service == null) return;
        services.put(service.getClass().getSimpleName(), service);
        ServiceDescription d = service.getServiceDescription();
        if (d != null) {
            if (ipAddress == null) ipAddress = d.getIpAddress();
            if (friendlyName == null) friendlyName = d.getFriendlyName();
            if (modelName == null) modelName = d.getModelName();
            if (modelNumber == null) modelNumber = d.getModelNumber();
            if (manufacturer == null) manufacturer = d.getManufacturer();
        }
    }

    public void removeService(DeviceService service) { services.values().remove(service); }

    public List<String> getCapabilities() {
        List<String> all = new ArrayList<>();
        // A capability that two services share is listed twice here, where Connect SDK lists it
        // once.
        for (DeviceService s : services.values()) all.addAll(s.getCapabilities());
        return all;
    }

    /**
     * Only an exact match counts; Connect SDK asks each service, which also accepts names ending
     * in Any.
     */
    public boolean hasCapability(String capability) { return getCapabilities().contains(capability); }

    public <T extends CapabilityMethods> T getCapability(Class<T> clazz) {
        for (DeviceService s : services.values()) {
            T api = s.getAPI(clazz);
            if (api != null) return api;
        }
        return null;
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public List<ConnectableDeviceListener> getListeners() { return new ArrayList<>(listeners); }

    public void removeListener(ConnectableDeviceListener listener) { listeners.remove(listener); }

    public boolean isConnected() { return connected; }

    /** Connects every service; the device is ready once they all are. One with no service has none to connect and never gets ready. */
    public void connect() {
        if (services.isEmpty()) return;
        for (DeviceService s : services.values()) s.connect();
        // Ready is announced as soon as each service's connect() returns, with no wait for the
        // services to report back, and isConnected() reads only this flag; in Connect SDK the
        // device is connected and ready only once its services report success.
        connected = true;
        for (ConnectableDeviceListener l : listeners) l.onDeviceReady(this);
    }

    public void disconnect() {
        for (DeviceService s : services.values()) s.disconnect();
        connected = false;
        for (ConnectableDeviceListener l : listeners) l.onDeviceDisconnected(this);
    }

    public JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", id);
            o.put("lastKnownIPAddress", ipAddress);
            o.put("friendlyName", friendlyName);
            o.put("modelName", modelName);
            o.put("modelNumber", modelNumber);
            o.put("manufacturer", manufacturer);
            JSONObject s = new JSONObject();
            for (DeviceService service : services.values()) {
                String key = service.getServiceDescription() != null && service.getServiceDescription().getUUID() != null
                        ? service.getServiceDescription().getUUID() : service.getClass().getSimpleName();
                s.put(key, service.toJSONObject());
            }
            o.put("services", s);
        } catch (Exception ignored) { }
        return o;
    }

    @Override
    public String toString() { return toJSONObject().toString(); }
}
