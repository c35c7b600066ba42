// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.capability;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.sessions.LaunchSession;
import java.util.List;

public interface Launcher extends CapabilityMethods {
    void launchApp(String appId, AppLaunchListener listener);
    void launchBrowser(String url, AppLaunchListener listener);
    void launchYouTube(String contentId, float startTime, AppLaunchListener listener);
    void launchYouTube(String contentId, AppLaunchListener listener);
    void launchNetflix(String contentId, AppLaunchListener listener);
    void launchHulu(String contentId, AppLaunchListener listener);
    void getAppList(AppListListener listener);

    interface AppLaunchListener extends ResponseListener<LaunchSession> { }
    interface AppListListener extends ResponseListener<List<AppInfo>> { }
}
