// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface KeyControl extends CapabilityMethods {
    void up(ResponseListener<Object> listener);
    void down(ResponseListener<Object> listener);
    void left(ResponseListener<Object> listener);
    void right(ResponseListener<Object> listener);
    void ok(ResponseListener<Object> listener);
    void back(ResponseListener<Object> listener);
    void home(ResponseListener<Object> listener);
}
