// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service;

import com.connectsdk.service.capability.CapabilityMethods;
import com.connectsdk.service.config.ServiceDescription;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * One protocol a TV speaks (Roku ECP, DIAL, webOS, DLNA, Cast, Fire TV). The stand-in knows the
 * device's address and names but speaks no protocol: it offers no capabilities, so the app's
 * getCapability calls answer null and its commands are skipped.
 */
public class DeviceService {
    public enum PairingType { NONE, FIRST_SCREEN, PIN_CODE, MIXED }

    protected ServiceDescription serviceDescription;
    protected boolean connected;

    public DeviceService(ServiceDescription serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public ServiceDescription getServiceDescription() { return serviceDescription; }
    public String getServiceName() { return getClass().getSimpleName().replace("Service", ""); }
    public List<String> getCapabilities() { return new ArrayList<>(); }
    public <T extends CapabilityMethods> T getAPI(Class<T> clazz) { return null; }
    public boolean isConnected() { return connected; }
    public void connect() { connected = true; }
    public void disconnect() { connected = false; }

    public JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("class", getClass().getSimpleName());
            o.put("description", serviceDescription == null ? new JSONObject() : serviceDescription.toJSONObject());
        } catch (Exception ignored) { }
        return o;
    }

    /** Rebuilds a service from its toJSONObject() form (or a map of them keyed by service id). */
    public static DeviceService getService(JSONObject json) {
        if (json == null) return null;
        JSONObject o = json;
        if (!o.has("class")) {
            java.util.Iterator<String> keys = o.keys();
            if (!keys.hasNext()) return null;
            o = o.optJSONObject(keys.next());
            if (o == null || !o.has("class")) return null;
        }
        ServiceDescription d = ServiceDescription.fromJSONObject(o.optJSONObject("description"));
        return forClassName(o.optString("class"), d);
    }

    public static DeviceService forClassName(String simpleName, ServiceDescription d) {
        try {
            Class<?> c = Class.forName("com.connectsdk.service." + simpleName);
            return (DeviceService) c.getConstructor(ServiceDescription.class).newInstance(d);
        } catch (Exception e) {
            return new DeviceService(d);
        }
    }
}
