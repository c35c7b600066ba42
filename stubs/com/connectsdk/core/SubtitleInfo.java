// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.core;

/** A subtitle track that goes with a media item. */
public class SubtitleInfo {
    private final String url;

    public SubtitleInfo(String url) { this.url = url; }

    public String getUrl() { return url; }

    @Override
    public String toString() { return url; }
}
