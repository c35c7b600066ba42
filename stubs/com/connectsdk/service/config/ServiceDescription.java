// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.config;

import org.json.JSONObject;

/** What discovery learnt about one service of a device: its address, port and names. */
public class ServiceDescription {
    /**
     * Only address, port, names and filter are kept, unlike Connect SDK's description, which also
     * carries the version, location XML, response headers and service list.
     */
    private String uuid;
    private String ipAddress;
    private int port;
    private String serviceID;
    private String friendlyName;
    private String manufacturer;
    private String modelName;
    private String modelNumber;
    private String serviceFilter;

    public ServiceDescription() { }

    public String getUUID() { return uuid; }
    public void setUUID(String uuid) { this.uuid = uuid; }
    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getServiceID() { return serviceID; }
    public void setServiceID(String serviceID) { this.serviceID = serviceID; }
    public String getFriendlyName() { return friendlyName; }
    public void setFriendlyName(String friendlyName) { this.friendlyName = friendlyName; }
    public String getManufacturer() { return manufacturer; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public String getModelName() { return modelName; }
    public void setModelName(String modelName) { this.modelName = modelName; }
    public String getModelNumber() { return modelNumber; }
    public void setModelNumber(String modelNumber) { this.modelNumber = modelNumber; }
    public String getServiceFilter() { return serviceFilter; }
    public void setServiceFilter(String serviceFilter) { this.serviceFilter = serviceFilter; }

    public JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("uuid", uuid); o.put("ipAddress", ipAddress); o.put("port", port);
            o.put("serviceId", serviceID); o.put("friendlyName", friendlyName);
            o.put("manufacturer", manufacturer); o.put("modelName", modelName);
            o.put("modelNumber", modelNumber); o.put("filter", serviceFilter);
        } catch (Exception ignored) { }
        return o;
    }

    public static ServiceDescription fromJSONObject(JSONObject o) {
        ServiceDescription d = new ServiceDescription();
        if (o == null) return d;
        d.uuid = o.optString("uuid", null);
        d.ipAddress = o.optString("ipAddress", null);
        d.port = o.optInt("port", 0);
        d.serviceID = o.optString("serviceId", null);
        d.friendlyName = o.optString("friendlyName", null);
        d.manufacturer = o.optString("manufacturer", null);
        d.modelName = o.optString("modelName", null);
        d.modelNumber = o.optString("modelNumber", null);
        d.serviceFilter = o.optString("filter", null);
        return d;
    }
}
