/*
 * Controls a Roku device over its ECP interface: a WebSocket session on PORT carries
 * authentication, event subscriptions, key presses and cast requests, while HTTP queries through
 * ApiRokuService fetch device info and media-player state. initAddress must run first, because it
 * stores the address, points the HTTP client at it and opens the socket; reconnect reuses that
 * stored address. Socket notifications drive authentication and play-state callbacks, and a
 * buffering event starts getPlayState, a one-second poller held in jobMedia so that casting,
 * stopping, disconnecting or a new poll can cancel it. Results reach the app only through the
 * listener given to setManagerListener.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log

import logging.Logger

import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Community.SeekingInfo
import co.garrebex.fluttv.community.Community.StateInfo
import co.garrebex.fluttv.service.roku.data.AuthenticationCode
import co.garrebex.fluttv.service.roku.data.MediaRoku
import co.garrebex.fluttv.service.roku.data.MediaRokuType
import co.garrebex.fluttv.service.roku.network.ApiRokuService

import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

import java.io.StringReader
import java.net.URL
import java.util.concurrent.TimeUnit

internal class RokuSocket {
    /**
     * The live connection, or null after disconnect or reconnect; onFailure compares against it by
     * identity, so callbacks from a replaced socket cannot trigger a reconnect.
     */
    private var webSocket: WebSocket? = null
    /**
     * Makes sure only the first authenticate notification on a connection is answered; disconnect
     * and reconnect clear it so the next session authenticates again.
     */
    private var isAuth = false
    /**
     * Request counter; starting at -1 makes the first id sent "0".
     */
    private var _id = -1
    /**
     * Kept by initAddress so reconnect can rebuild the socket without being given the address
     * again.
     */
    private var urlAddress: String? = null
    private var managerListener: Community.ManagerListener? = null
    /**
     * Media-state notifications are accepted only when their channel id equals this value or
     * appId; cast also sends this id as param-channel-id.
     */
    private var channelId = "YOUR_CHANNEL_ID"
    private var appId = "YOUR_APP_ID"
    /**
     * Scope of the running getPlayState poller; cancelling it ends the polling loop at its next
     * delay.
     */
    private var jobMedia: CoroutineScope? = null
    private var jobReconnect: CoroutineScope? = null

    private fun connectSocket(address: String) {
        val url = "ws://$address:$PORT/ecp-session"
        Logger.tree.tag(TAG).d(url)
        webSocket = OkHttpClient.Builder().callTimeout(60, TimeUnit.SECONDS).build()
            .newWebSocket(Request.Builder().url(url).addHeader("Sec-WebSocket-Origin", "Android")
                .addHeader("Sec-WebSocket-Protocol", "ecp-2").build(), object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    super.onOpen(webSocket, response)
                    Logger.tree.tag(TAG).d("onOpen: $response")
                }

                // Text frames are parsed as JSON; a missing key read with getString throws
                // JSONException, which the catch below absorbs, so unexpected messages are ignored
                // rather than crashing the listener.
                override fun onMessage(webSocket: WebSocket, text: String) {
                    super.onMessage(webSocket, text)
                    Logger.tree.tag(TAG).d("onMessage: $text}")
                    try {
                        val jsonObject = JSONObject(text)
                        if (!jsonObject.isNull("notify")) {
                            // The device opens the session with an authenticate challenge; the
                            // reply and the event subscription are sent back to back and share one
                            // request id.
                            if (jsonObject.getString("notify") == "authenticate") {
                                if (!isAuth) {
                                    isAuth = true
                                    val id = getRequestId()
                                    val code = jsonObject.getString("param-challenge")
                                    sendSocketAuthenticate(id, code)
                                    sendSocketRequestEvents(id)
                                    jobReconnect?.cancel()
                                }

                            } else if (jsonObject.getString("notify") == "media-player-state-changed") {
                                // State changes from other channels are dropped, so only media
                                // started by this app's channel or app id reach the listener.
                                if (jsonObject.getString("param-channel-id") == channelId || jsonObject.getString(
                                        "param-channel-id"
                                    ) == appId
                                ) {
                                    if (!jsonObject.isNull("param-media-player-state")) {
                                        when (jsonObject.getString("param-media-player-state")) {
                                            "play" -> {
                                                managerListener?.notifyMediaPlayState(
                                                    StateInfo(true)
                                                )
                                            }
                                            "pause" -> {
                                                managerListener?.notifyMediaPlayState(
                                                    StateInfo(false)
                                                )
                                            }
                                            "buffer" -> {
                                                managerListener?.notifyMediaPlayState(
                                                    StateInfo(false)
                                                )
                                                val positionMedia =
                                                    SeekingInfo(0, 0)
                                                getPlayState()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // Binary frames are only logged.
                override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    super.onMessage(webSocket, bytes)
                    Logger.tree.tag(TAG).d("OnMessage byte: $bytes")
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    super.onFailure(webSocket, t, response)
                    Logger.tree.tag(TAG).e("failure: $t")
                    // Only a failure of the current socket reconnects; a socket already cleared by
                    // disconnect or replaced by reconnect no longer matches and is ignored.
                    if (this@RokuSocket.webSocket === webSocket) reconnect()
                }

                // A normal close is only logged and does not reconnect.
                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    super.onClosed(webSocket, code, reason)
                    Logger.tree.tag(TAG).e("onClose: $reason}")
                }
            })
    }

    /**
     * Scans device-info XML for the first is-tv element and parses its text, so "true" in any case
     * gives true and any other text gives false.
     */
    private fun checkTV(xml: String): Boolean {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(xml))
        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && parser.name == "is-tv") {
                parser.next()
                return parser.text.toBoolean()
            }
            eventType = parser.next()
        }
        // Devices that do not report "is-tv" are treated as TVs
        return true
    }

    /**
     * Returns the value of the first decoder_state attribute, e.g. decoder_state="open" gives
     * "open"; with no such attribute both substring calls yield "".
     */
    private fun getDecoderStateMedia(xml: String): String {
        return xml.substringAfter("decoder_state=\"", "").substringBefore("\"")
    }

    /**
     * Extracts the millisecond count from a duration element, e.g. "<duration>125000
     * ms</duration>" gives "125000"; blank input or no match gives "0", so callers can always call
     * toLong.
     */
    private fun getDurationMedia(xml: String): String {
        if (xml.isBlank()) {
            return "0"
        }
        return Regex("<duration>(\\d+) ms</duration>").find(xml)?.groupValues?.get(1)?.trim() ?: "0"
    }

    /**
     * Same attribute extraction as getDecoderStateMedia, applied to the error attribute; the
     * poller compares the result with "true".
     */
    private fun getErrorMedia(xml: String): String {
        return xml.substringAfter("error=\"", "").substringBefore("\"")
    }

    /**
     * Same extraction as getDurationMedia for the position element; "0" when absent.
     */
    private fun getPositionMedia(xml: String): String {
        if (xml.isBlank()) {
            return "0"
        }
        return Regex("<position>(\\d+) ms</position>").find(xml)?.groupValues?.get(1)?.trim() ?: "0"
    }

    /**
     * Returns the state attribute of the first player element, or null when there is no player
     * element, the attribute is missing, or the XML cannot be parsed.
     */
    private fun getStateMedia(xml: String): String? {
        try {
            val factory = XmlPullParserFactory.newInstance()
            val parser: XmlPullParser = factory.newPullParser()
            parser.setInput(StringReader(xml))
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && parser.name == "player") {
                    return parser.getAttributeValue(null, "state")
                }
                eventType = parser.next()
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Messages are dropped silently when no socket is open, because send is only called on a
     * non-null webSocket.
     */
    private fun sendSocket(msg: String) {
        Logger.tree.tag(TAG).d("Send: %s", msg)
        webSocket?.send(msg)
    }

    /**
     * Pre-increment, so successive calls return "0", "1", "2" and so on; callers rely on each
     * request getting a new id.
     */
    private fun getRequestId(): String {
        return (++_id).toString()
    }

    private fun sendSocketAuthenticate(id: String, param: String) {
        // The challenge text from the device is turned into the response value by
        // AuthenticationCode before being sent.
        val code = AuthenticationCode.parseCode(param)
        val map = mapOf(
            "request" to "authenticate", "request-id" to id,
            "param-response" to code
        )
        val json = Gson().toJson(map)
        sendSocket(json)
    }

    /**
     * Subscribes to device events with a comma-separated list of names, each prefixed with "+";
     * only media-player-state-changed is handled by onMessage.
     */
    private fun sendSocketRequestEvents(id: String?) {
        val map = mapOf(
            "request" to "request-events", "request-id" to id, "param-events" to ("+language-changed,+language-changing,+media-player-state-changed,+plugin-ui-run,+plugin-ui-run-script,+plugin-ui-exit,+screensaver-run,+screensaver-exit,+plugins-changed,+sync-completed,+power-mode-changed,+volume-changed,+textedit-opened,+textedit-closed,+textedit-changed,+device-name-changed,+device-location-changed,+audio-setting-changed,+audio-settings-invalidated,+language-changed,+language-changing,+media-player-state-changed,+plugin-ui-run,+plugin-ui-run-script,+plugin-ui-exit,+screensaver-run,+screensaver-exit,+plugins-changed,+sync-completed,+power-mode-changed,+volume-changed,+textedit-opened,+textedit-closed,+textedit-changed,+device-name-changed,+device-location-changed,+audio-setting-changed,+audio-settings-invalidated,+language-changed,+language-changing,+media-player-state-changed,+plugin-ui-run,+plugin-ui-run-script,+plugin-ui-exit,+screensaver-run,+screensaver-exit,+plugins-changed,+sync-completed,+power-mode-changed,+volume-changed,+textedit-opened,+textedit-closed,+textedit-changed,+device-name-changed,+device-location-changed,+audio-setting-changed,+audio-settings-invalidated,+language-changed,+language-changing,+media-player-state-changed,+plugin-ui-run,+plugin-ui-run-script,+plugin-ui-exit,+screensaver-run,+screensaver-exit,+plugins-changed,+sync-completed,+power-mode-changed,+volume-changed,+textedit-opened,+textedit-closed,+textedit-changed,+device-name-changed,+device-location-changed,+audio-setting-changed,+audio-settings-invalidated")
        )
        val json = Gson().toJson(map)
        sendSocket(json)
    }

    /**
     * Clears authentication and stops polling before dropping the socket. The old socket is
     * captured, the field is set to null and only then is the socket cancelled, so its failure
     * callback no longer matches the field and does not reconnect.
     */
    fun disconnect() {
        isAuth = false
        jobMedia?.cancel()
        webSocket?.also { webSocket = null }?.cancel()
    }

    private fun replaceParam(data: String): String {
        return "\\" + data.replace("\\u003d", "=")
    }

    /**
     * Stops any running poller, then builds an ECP input request for this channel. Local video,
     * photo and audio put their parameters as a JSON string under param-params and send at once;
     * online types are handed to castOnline instead. Other types send nothing.
     */
    fun cast(mediaRoku: MediaRoku) {
        jobMedia?.cancel()
        val id = getRequestId()
        val map = mutableMapOf(
            "request" to "input", "request-id" to id,
            "param-channel-id" to channelId
        )
        when (mediaRoku.type) {
            MediaRokuType.Video -> {
                // The url must parse as a URL, otherwise the constructor throws; the host is taken
                // from it.
                val uri = URL(mediaRoku.url)
                // Every !! here requires url, thumbnail, mimeType and title to be present,
                // otherwise a NullPointerException is thrown before anything is sent. Format keeps
                // the part before "/", so "video/mp4" gives "video", and the host gets a trailing
                // colon.
                val parram = mapOf(
                    "a" to "sta", "t" to "v", "u" to mediaRoku.url!!,
                    "h" to uri.host + ":", "k" to mediaRoku.thumbnail!!,
                    "videoformat" to mediaRoku.mimeType?.split("/")?.first()!!,
                    "videoname" to mediaRoku.title!!,
                    "videoresolution" to "720",
                    "framerate" to "30"
                )
                map["param-params"] = replaceParam(Gson().toJson(parram))
                sendSocket(replaceParam(Gson().toJson(map)))
            }
            MediaRokuType.Photo -> {
                // Photos send the same url as both u and prefetch.
                val uri = URL(mediaRoku.url)
                val parram = mapOf(
                    "a" to "sta", "t" to "p", "u" to mediaRoku.url!!, "prefetch" to mediaRoku.url,
                    "h" to uri.host.toString(), "tr" to "cut"
                )
                map["param-params"] = replaceParam(Gson().toJson(parram))
                sendSocket(replaceParam(Gson().toJson(map)))
            }
            MediaRokuType.Audio -> {
                val uri = URL(mediaRoku.url)
                // Missing audio fields become empty strings instead of throwing, and dots are
                // stripped from the title, so "song.mp3" becomes "songmp3" in both album and song
                // name.
                val parram = mapOf(
                    "a" to "sta", "t" to "a", "u" to mediaRoku.url!!,
                    "h" to uri.host.toString(),
                    "albumname" to (mediaRoku.title?.replace(".", "") ?: ""),
                    "songformat" to (mediaRoku.mimeType?.split("/")?.first() ?: ""),
                    "albumarturl" to (mediaRoku.thumbnail ?: ""),
                    "artistname" to (mediaRoku.artist ?: ""),
                    "songname" to (mediaRoku.title?.replace(".", "") ?: "")
                )
                map["param-params"] = replaceParam(Gson().toJson(parram))
                sendSocket(replaceParam(Gson().toJson(map)))
            }
            MediaRokuType.OnlineMedia, MediaRokuType.Youtube, MediaRokuType.IPTV, MediaRokuType.OnlineImages -> {
                jobMedia?.cancel()
                castOnline(mediaRoku)
            }
            else -> {
            }
        }
    }

    /**
     * Starts a background coroutine that collects the launch flow for appId; collectLatest cancels
     * an unfinished collector call whenever the flow emits a new value, so only the latest launch
     * state is acted on.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun castOnline(mediaRoku: MediaRoku) {
        try {
            when (mediaRoku.type) {
                MediaRokuType.OnlineMedia, MediaRokuType.Youtube, MediaRokuType.IPTV -> {
                    CoroutineScope(Dispatchers.IO).launch {
                        isLaunchedChannel(appId).collectLatest(castOnlineCollector(mediaRoku))
                    }
                }
                MediaRokuType.OnlineImages -> {
                    CoroutineScope(Dispatchers.IO).launch {
                        isLaunchedChannel(appId).collectLatest(
                            castOnlineImagesCollector(mediaRoku)
                        )
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            // Failures while starting online casting are ignored
        }
    }

    /**
     * Replaces any running poller with a new one that asks the device for media-player state once
     * a second. The loop checks isActive and delays first, so cancelling jobMedia, including from
     * inside the loop, ends it at the next delay; the rest of the current iteration still runs.
     */
    fun getPlayState() {
        jobMedia?.cancel()
        // Local to this poller, so each new call starts comparing positions from zero.
        var lastPositionMedia: Long = 0
        CoroutineScope(Dispatchers.IO).apply {
            launch {
                while (isActive) {
                    delay(1000)
                    try {
                        // While disconnected the poller keeps running but only logs, resuming
                        // queries once a socket exists again.
                        if (webSocket == null) {
                            Logger.tree.tag(TAG).d("Socket Disconnected")
                        } else {
                            runCatching {
                                ApiRokuService.instance.getRokuClient().queryMediaPlayer()
                            }.onSuccess {
                                // An empty body skips this tick without notifying.
                                val str = it.body()?.charStream()?.use { reader -> reader.readText() } ?: return@onSuccess
                                Logger.tree.tag(TAG).d("Media API: $str")
                                Logger.tree.tag(TAG).d("MediaPlayer: ${getPositionMedia(str)}")
                                val stateMedia = getStateMedia(str) ?: return@onSuccess

                                when (stateMedia) {
                                    "play" -> {
                                        // Position and duration are millisecond strings, "0" when
                                        // missing, so toLong below does not fail on absent
                                        // elements.
                                        val rokuMedia = getPositionMedia(str)
                                        val durationMedia = getDurationMedia(str)
                                        managerListener?.notifyMediaSeeking(
                                            SeekingInfo(
                                                durationMedia.toLong(),
                                                rokuMedia.toLong()
                                            )
                                        )
                                        // A moving position means playing. A position unchanged
                                        // since the last tick, and not zero, is reported as
                                        // finished: e.g. 5000 then 5000 again stops the poller.
                                        // Two ticks at 0 report nothing.
                                        if (lastPositionMedia != rokuMedia.toLong()) {
                                            managerListener?.notifyMediaPlayState(StateInfo(true))
                                            lastPositionMedia = rokuMedia.toLong()
                                        } else if (lastPositionMedia != 0L) {
                                            jobMedia?.cancel()
                                            managerListener?.notifyMediaPlayState(StateInfo(isFinish = true))
                                        }

                                        Logger.tree.tag(TAG).d("MediaPlayer: Playing")

                                        // Also finished when the position text equals a non-zero
                                        // duration text, e.g. both "125000".
                                        if (getDurationMedia(str) == rokuMedia
                                            && getDurationMedia(str) != "0"
                                        ) {
                                            managerListener?.notifyMediaPlayState(StateInfo(isFinish = true))
                                            jobMedia?.cancel()
                                        }
                                    }
                                    "close" -> {
                                        jobMedia?.cancel()
                                    }
                                    "pause" -> {
                                        managerListener?.notifyMediaPlayState(StateInfo(false))
                                        Logger.tree.tag(TAG).d("MediaPlayer: pause")
                                    }
                                    "stop" -> {
                                        managerListener?.notifyMediaPlayState(StateInfo(isFinish = true))
                                        Logger.tree.tag(TAG).d("MediaPlayer: finish")
                                        jobMedia?.cancel()
                                    }
                                    else -> {
                                        // For any other state, only an error attribute of "true"
                                        // is reported, as StateInfo(null, null, false), and stops
                                        // polling.
                                        if (getErrorMedia(str) == "true") {
                                            managerListener?.notifyMediaPlayState(StateInfo(null, null, false))
                                            jobMedia?.cancel()
                                            Logger.tree.tag(TAG).d("MediaPlayer: error")
                                        }
                                    }
                                }
                            }.onFailure {
                                Logger.tree.tag(TAG).d("MediaPlayer Error %s", it)
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions from one tick are logged and the loop carries on with the
                        // next.
                        Logger.tree.tag("_isLaunchedChannel").e(Log.getStackTraceString(e))
                    }
                }
            }
        }.run {
            jobMedia = this
        }
    }

    fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
    }

    /**
     * Points the HTTP client at port PORT of the device, queries device info in the background,
     * and opens the socket right away without waiting for that query. The listener is told whether
     * the device is a TV only when the query succeeds with a body; a failure is only logged.
     */
    fun initAddress(urlAddress: String) {
        this.urlAddress = urlAddress
        ApiRokuService.instance.configService("http://$urlAddress:$PORT", null)
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                ApiRokuService.instance.getRokuClient().queryDeviceInfo()
            }.onSuccess {
                val str = it.body()?.charStream()?.use { reader -> reader.readText() }
                if (str != null) {
                    Logger.tree.tag(TAG).d("Detail success: %s", str)
                    val isTV = checkTV(str)
                    managerListener?.notifyIsTV(isTV)
                }
            }.onFailure {
                Logger.tree.tag(TAG).d("Detail fail %s", it.message)
            }
        }
        connectSocket(urlAddress)
    }

    /**
     * Drops the current socket and authentication and opens a new socket to the stored address;
     * does nothing further when initAddress has never run. Unlike disconnect, it leaves the poller
     * running.
     */
    fun reconnect() {
        Logger.tree.tag(TAG).d("Reconnect")
        isAuth = false
        webSocket?.cancel()
        webSocket = null
        urlAddress?.let {
            connectSocket(it)
        }
    }

    /**
     * Sends one Play key press over the socket with a new request id.
     */
    fun sendPlayPause() {
        val map = mapOf(
            "request" to "key-press",
            "request-id" to getRequestId(),
            "param-key" to "Play"
        )
        val json = Gson().toJson(map)
        sendSocket(json)
    }

    /**
     * Only stops local polling; nothing is sent to the device.
     */
    fun stopMedia() {
        jobMedia?.cancel()
    }

    /**
     * Returns a cold flow, so no check runs until a caller collects it.
     */
    internal fun isInstalledApp(_appId: String): Flow<Boolean> {
        return installedAppFlow(_appId)
    }

    private suspend fun isLaunchedChannel(_appId: String): Flow<Boolean> {
        return launchedChannelFlow(_appId)
    }

    /** Sends the video (title and thumbnail) once the channel reports launched. */
    private fun castOnlineCollector(mediaRoku: MediaRoku): suspend (Boolean) -> Unit =
        { launched -> castOnlineTitle(mediaRoku, launched) }

    /** Sends the photo once the channel reports launched. */
    private fun castOnlineImagesCollector(mediaRoku: MediaRoku): suspend (Boolean) -> Unit =
        { launched -> castOnlinePhoto(mediaRoku, launched) }

    /**
     * Each collection of the returned flow runs CheckInstalledApp(appId) again.
     */
    private fun installedAppFlow(appId: String): Flow<Boolean> = flow { CheckInstalledApp(appId) }

    /**
     * Each collection calls emitLaunchResult with this flow's collector, so the values it emits
     * are the launch states delivered to the cast collectors.
     */
    private fun launchedChannelFlow(appId: String): Flow<Boolean> = flow { emitLaunchResult(appId, this) }

    /**
     * instance is created once when the class loads, and the public API is used through it.
     */
    companion object {
        val instance: RokuSocket = RokuSocket()
        val TAG = "RokuSocketManager"
        /**
         * Port for both the WebSocket and HTTP URLs, read from the tv.roku.port system property
         * with 8060 as default; a non-numeric value makes toInt throw while the class initializes.
         */
        val PORT = System.getProperty("tv.roku.port", "8060").toInt()
    }
}
