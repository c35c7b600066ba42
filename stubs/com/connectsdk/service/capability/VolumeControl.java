// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface VolumeControl extends CapabilityMethods {
    void volumeUp(ResponseListener<Object> listener);
    void volumeDown(ResponseListener<Object> listener);
    void setVolume(float volume, ResponseListener<Object> listener);
    void getVolume(VolumeListener listener);
    void setMute(boolean isMute, ResponseListener<Object> listener);
    void getMute(MuteListener listener);

    interface VolumeListener extends ResponseListener<Float> { }
    interface MuteListener extends ResponseListener<Boolean> { }
}
