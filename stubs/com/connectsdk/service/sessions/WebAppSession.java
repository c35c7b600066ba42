// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.sessions;

import com.connectsdk.service.capability.listeners.ResponseListener;

public class WebAppSession {
    public LaunchSession launchSession;

    public WebAppSession(LaunchSession launchSession) { this.launchSession = launchSession; }

    public void connect(ResponseListener<Object> listener) {
        if (listener != null) listener.onSuccess(null);
    }

    public void sendMessage(String message, ResponseListener<Object> listener) {
        if (listener != null) listener.onSuccess(null);
    }

    public void disconnectFromWebApp() { }

    public interface LaunchListener extends ResponseListener<WebAppSession> { }
}
