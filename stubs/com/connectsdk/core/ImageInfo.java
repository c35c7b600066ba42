// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.core;

/** A picture that goes with a media item. */
public class ImageInfo {
    private final String url;

    public ImageInfo(String url) { this.url = url; }

    public String getUrl() { return url; }
}
