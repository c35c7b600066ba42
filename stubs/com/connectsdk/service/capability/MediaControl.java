// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceSubscription;

public interface MediaControl extends CapabilityMethods {
    String Any = "MediaControl.Any";
    String Play = "MediaControl.Play";
    String Pause = "MediaControl.Pause";
    String Stop = "MediaControl.Stop";
    String Seek = "MediaControl.Seek";
    String Duration = "MediaControl.Duration";
    String Position = "MediaControl.Position";
    String PlayState = "MediaControl.PlayState";
    String PlayState_Subscribe = "MediaControl.PlayState.Subscribe";
    void play(ResponseListener<Object> listener);
    void pause(ResponseListener<Object> listener);
    void stop(ResponseListener<Object> listener);
    void rewind(ResponseListener<Object> listener);
    void fastForward(ResponseListener<Object> listener);
    void seek(long position, ResponseListener<Object> listener);
    void getDuration(DurationListener listener);
    void getPosition(PositionListener listener);
    void getPlayState(PlayStateListener listener);
    ServiceSubscription<PlayStateListener> subscribePlayState(PlayStateListener listener);

    enum PlayStateStatus { Unknown, Idle, Playing, Paused, Buffering, Finished }

    interface PlayStateListener extends ResponseListener<PlayStateStatus> { }
    interface DurationListener extends ResponseListener<Long> { }
    interface PositionListener extends ResponseListener<Long> { }
}
