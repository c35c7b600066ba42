// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.sessions;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.listeners.ResponseListener;

public class LaunchSession {
    private String appId;
    private DeviceService service;

    public LaunchSession() { }

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public DeviceService getService() { return service; }
    public void setService(DeviceService service) { this.service = service; }

    /** Closes the launched app on the TV; with no service behind the session there is nothing to close. */
    public void close(ResponseListener<Object> listener) {
        if (listener != null) listener.onSuccess(null);
    }
}
