// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.core;

import org.json.JSONObject;

public class AppInfo {
    private String id;
    private String name;
    private JSONObject raw;

    public AppInfo() { }
    public AppInfo(String id) { this.id = id; }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public JSONObject getRawData() { return raw; }
    public void setRawData(JSONObject raw) { this.raw = raw; }
}
