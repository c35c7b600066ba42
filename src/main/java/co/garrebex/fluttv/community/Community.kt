/*
 * Declares the event and request shapes used around device discovery, connection, pairing, volume,
 * media playback and app launching, all nested inside Community. Api offers one notify method per
 * event, each taking a Device or one of the nested data classes. ManagerListener is an interface
 * that implementers fill in to receive similar events, plus reconnect, Wi-Fi and error signals.
 * The data classes hold no logic, and most of their fields are nullable with a null default, so
 * null means the value was not supplied.
 */
package co.garrebex.fluttv.community

class Community {

    /**
     * Each method takes exactly one argument and returns Unit, so any answer has to arrive through
     * a later call rather than as a return value.
     */
    class Api {
        fun notifyDeviceFound(deviceArg: Device) {}
        fun notifyDeviceRemoved(deviceArg: Device) {}
        fun notifyDeviceConnected(deviceArg: Device) {}
        fun notifyDeviceDisconnected(deviceArg: Device) {}
        fun notifyPairRequire(resultArg: ApiResult) {}
        fun notifyConnectionFailed(resultArg: ApiResult) {}
        fun notifyVolumeState(infoArg: VolumeInfo) {}
        fun notifyMediaSeeking(infoArg: SeekingInfo) {}
        fun notifyMediaPlayState(infoArg: StateInfo) {}
        fun notifyWebAppState(stateArg: WebAppState) {}
        fun notifyMediaLoading(mediaResultArg: MediaResult) {}
        fun notifyAppFound(appArg: TVApp) {}
        fun notifyConnectionError(connectionErrorArg: ConnectionError) {}
        fun buildUrlFromPath(requestArg: FileRequest) {}
    }

    /**
     * Unlike Api, these callbacks carry bare values: a pair requirement arrives as an Int code and
     * a failure as a String reason, not wrapped in ApiResult.
     */
    interface ManagerListener {

        fun reconnect()

        fun notifyDeviceConnected(device: Device)
        fun notifyDeviceDisconnected(device: Device)
        fun notifyDeviceFound(device: Device)
        fun notifyConnectionFailed(reason: String)
        fun notifyAllowConnect(device: Device)
        fun notifyRemoteTV(remoteTV: String)
        fun notifyIsTV(isTV: Boolean)
        fun notifyPairRequire(code: Int)
        fun notifyWifiConnecting(connecting: Boolean)
        fun notifyError(message: String)
        fun notifyChannelFound(app: TVApp)

        fun notifyVolumeState(volume: VolumeInfo)
        fun notifyMediaSeeking(seeking: SeekingInfo)
        fun notifyMediaPlayState(state: StateInfo)

    }

    /**
     * As data classes with var properties, equality and hash follow the current field values, so
     * changing a field of an instance stored in a hash set or used as a map key breaks lookup.
     */
    data class TVApp(
        var id: String,
        var name: String,
        var iconURL: String,
        var appType: Int? = null
    )

    data class DeviceFilter(
        var type: String? = null,
        var services: Map<String, String>
    )

    data class PairKeyRequest(
        var key: String
    )

    data class OpenAppRequest(
        var content: String? = null,
        var startTime: Long? = null

    )

    data class SendTextRequest(
        var text: String? = null,
    )

    data class VolumeRequest (
        var volume: Double? = null
    )

    data class PlayMediaRequest(
        var url: String? = null,
        var mimeType: String? = null,
        var title: String? = null,
        var icon: String? = null,
        var loop: Boolean? = null,
        var description: String? = null,
        var inPlaylist: Boolean? = null
    )

    data class VolumeInfo(
        var volume: Double? = null
    )

    data class SeekingInfo(
        var totalMilliSeconds: Long? = null,
        var position: Long? = null
    )

    /**
     * The three flags are independent nullable values, and nothing here prevents contradictory
     * combinations such as isPlaying and isFinish both true.
     */
    data class StateInfo(
        var isPlaying: Boolean? = null,
        var isFinish: Boolean? = null,
        var isLive: Boolean? = null
    )

    data class FrameInfo(
        var frameUrl: String? = null
    )

    data class WebAppState(
        var launched: Boolean? = null,
        var hasError: Boolean? = null
    )

    data class ApiResult(
        var isSuccess: Boolean? = null
    )

    data class MediaResult(
        var isCompleted: Boolean? = null
    )

    data class AddressResult(
        var address: String? = null
    )

    data class FileRequest(
        var path: String
    )

    /**
     * Every field defaults to null, so a ConnectionError can be built with no arguments, and
     * readers must check each field.
     */
    data class ConnectionError(
        var device: Device? = null,
        var category: String? = null,
        var cause: String? = null,
        var serviceType: String? = null
    )
}
