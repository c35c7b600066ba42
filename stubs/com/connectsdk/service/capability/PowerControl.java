// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface PowerControl extends CapabilityMethods {
    void powerOff(ResponseListener<Object> listener);
    void powerOn(ResponseListener<Object> listener);
}
