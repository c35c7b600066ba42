// Stand-in for the Samsung multiscreen (Smart View) SDK (com.samsung.multiscreen, not served by any registry): only the members the app calls.
package com.samsung.multiscreen;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONObject;

/**
 * A TV's Smart View service, read from its REST endpoint (http://<tv>:8001/api/v2/), which answers
 * with the TV's id, name, type and uri.
 */
public class Service {
    private final String id;
    private final String name;
    private final String type;
    private final Uri uri;

    Service(String id, String name, String type, Uri uri) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.uri = uri;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getType() { return type; }
    public Uri getUri() { return uri; }

    /** Reads the service at uri on a background thread; the result comes on that thread. */
    public static void getByURI(final Uri uri, final int timeoutMs, final Result<Service> result) {
        new Thread(() -> {
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(uri.toString()).openConnection();
                con.setConnectTimeout(timeoutMs);
                con.setReadTimeout(timeoutMs);
                con.setRequestMethod("GET");
                int code = con.getResponseCode();
                if (code != 200) {
                    result.onError(Error.create(code, "http", "HTTP " + code));
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = con.getInputStream()) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                String serviceUri = json.optString("uri", uri.toString());
                result.onSuccess(new Service(json.optString("id"), json.optString("name"),
                        json.optString("type"), Uri.parse(serviceUri)));
            } catch (Exception e) {
                result.onError(Error.create(-1, "network", String.valueOf(e.getMessage())));
            }
        }, "multiscreen-getByURI").start();
    }

    @Override
    public String toString() { return "Service(" + id + ", " + name + ", " + uri + ")"; }
}
