// Stand-in for the Samsung multiscreen (Smart View) SDK (com.samsung.multiscreen, not served by any registry): only the members the app calls.
package com.samsung.multiscreen;

import android.net.Uri;
import java.util.Map;

/**
 * An application on the TV (a native app id, or a web app url). The stand-in holds no channel to
 * the TV, so its calls answer with an error.
 */
public class Application {
    private final Service service;
    private final Uri uri;
    private final String id;

    public Application(Service service, Uri uri, String id) {
        this.service = service;
        this.uri = uri;
        this.id = id;
    }

    public Service getService() { return service; }
    public String getId() { return id; }

    /** A web application is one given by an http(s) url. */
    public boolean isWebapp() {
        String s = uri == null ? null : uri.getScheme();
        return s != null && (s.equals("http") || s.equals("https"));
    }

    public void invokeMethod(String method, Map<String, Object> params, Result<Boolean> result) {
        if (result != null) result.onError(Error.create(-1, "stand-in", "no channel to the TV: " + method));
    }
}
