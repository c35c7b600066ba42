// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.capability.listeners;

import com.connectsdk.service.command.ServiceCommandError;

public interface ErrorListener {
    void onError(ServiceCommandError error);
}
