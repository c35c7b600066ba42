// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.capability;

public interface TextInputControl extends CapabilityMethods {
    void sendText(String input);
    void sendEnter();
}
