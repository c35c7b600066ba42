// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.core;

public class MediaInfo {
    private final String url;
    private final String mimeType;
    private String title;
    private String description;
    private String icon;
    private SubtitleInfo subtitleInfo;

    private MediaInfo(Builder b) {
        subtitleInfo = b.subtitleInfo;
        url = b.url; mimeType = b.mimeType; title = b.title; description = b.description; icon = b.icon;
    }

    public String getUrl() { return url; }
    public String getMimeType() { return mimeType; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getIcon() { return icon; }
    public SubtitleInfo getSubtitleInfo() { return subtitleInfo; }
    /** The icon, if any, as the single image. */
    public java.util.List<ImageInfo> getImages() {
        // A new list is made from the icon on each call, whereas Connect SDK's MediaInfo returns
        // the image list it holds.
        java.util.List<ImageInfo> list = new java.util.ArrayList<>();
        if (icon != null) list.add(new ImageInfo(icon));
        return list;
    }

    public static class Builder {
        private final String url;
        private final String mimeType;
        private String title;
        private String description;
        private String icon;
        private SubtitleInfo subtitleInfo;

        public Builder(String url, String mimeType) { this.url = url; this.mimeType = mimeType; }
        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setDescription(String description) { this.description = description; return this; }
        public Builder setIcon(String icon) { this.icon = icon; return this; }
        public Builder setSubtitleInfo(SubtitleInfo subtitleInfo) { this.subtitleInfo = subtitleInfo; return this; }
        public MediaInfo build() { return new MediaInfo(this); }
    }
}
