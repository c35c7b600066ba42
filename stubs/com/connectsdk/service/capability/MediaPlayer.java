// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.capability;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.sessions.LaunchSession;

public interface MediaPlayer extends CapabilityMethods {
    void displayImage(MediaInfo mediaInfo, LaunchListener listener);
    void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener);
    void closeMedia(LaunchSession launchSession, ResponseListener<Object> listener);

    interface LaunchListener extends ResponseListener<MediaLaunchObject> { }

    class MediaLaunchObject {
        public LaunchSession launchSession;
        public MediaControl mediaControl;
        public PlaylistControl playlistControl;

        public MediaLaunchObject(LaunchSession launchSession, MediaControl mediaControl) {
            this.launchSession = launchSession;
            this.mediaControl = mediaControl;
        }
    }

    /**
     * Empty and nested here, unlike Connect SDK, whose PlaylistControl is a separate capability
     * with track commands.
     */
    interface PlaylistControl extends CapabilityMethods { }
}
