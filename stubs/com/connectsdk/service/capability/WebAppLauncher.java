// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.capability;

import com.connectsdk.service.sessions.WebAppSession;

public interface WebAppLauncher extends CapabilityMethods {
    void launchWebApp(String webAppId, WebAppSession.LaunchListener listener);
}
