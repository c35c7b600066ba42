// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface TVControl extends CapabilityMethods {
    void channelUp(ResponseListener<Object> listener);
    void channelDown(ResponseListener<Object> listener);
}
