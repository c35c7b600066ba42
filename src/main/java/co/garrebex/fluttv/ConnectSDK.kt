/*
 * Declares the operations a TV-casting client exposes: device discovery, connecting and pairing,
 * remote key presses, launching apps, media playback and seeking, volume and text input. Only
 * connect returns a value; every other member returns Unit. All parameters are nullable, so any
 * null handling belongs to the implementing class.
 */
package co.garrebex.fluttv

import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.SocketCommand
import co.garrebex.fluttv.service.roku.data.MediaRoku

public interface ConnectSDK {
    public abstract fun closeMedia()
    /**
     * isUniversal defaults to false, so callers may pass only the device.
     */
    public abstract fun connect(
        device: Device?,
        isUniversal: Boolean? = false
    ): Community.ApiResult?
    public abstract fun connectBroadcast(request: Community.OpenAppRequest?)
    public abstract fun disconnect(device: Device?)
    public abstract fun discover(filter: Community.DeviceFilter?)
    public abstract fun initRepository()
    /**
     * keyHold and keyRelease take the same Command type, so a held key is described by a press
     * through one and a release through the other.
     */
    public abstract fun keyHold(command: Command?)
    public abstract fun keyRelease(command: Command?)
    public abstract fun listApp()
    public abstract fun openApp(app: Community.TVApp?)
    public abstract fun openBrowser(request: Community.OpenAppRequest?)
    public abstract fun openHulu(request: Community.OpenAppRequest?)
    public abstract fun openNetflix(request: Community.OpenAppRequest?)
    public abstract fun openYoutube(request: Community.OpenAppRequest?)
    /**
     * With two playMedia overloads, a bare null argument is ambiguous and will not compile; the
     * caller must pass a typed value.
     */
    public abstract fun playMedia(request: Community.PlayMediaRequest?)
    public abstract fun playMedia(url: MediaRoku?)
    public abstract fun playPauseMedia()
    public abstract fun postCommand(command: Command?)
    public abstract fun postCommandSocket(command: SocketCommand?)
    public abstract fun seek(request: Community.SeekingInfo?)
    public abstract fun sendFrameData(frame: Community.FrameInfo?)
    public abstract fun sendPairKey(request: Community.PairKeyRequest?)
    public abstract fun sendText(request: Community.SendTextRequest?)
    public abstract fun setManagerListener(listener: Community.ManagerListener?)
    public abstract fun setVolume(request: Community.VolumeRequest?)
    public abstract fun stopDiscover()
}
