/*
 * Remote-controls a networked TV over HTTP through SonyService, keeping per-connection state in
 * one shared instance. connect builds the base URL from the device address and either asks the
 * listener to pair (no stored token) or probes the stored token; a good probe loads the app list
 * and reports the device as allowed. Every remote call runs in its own IO coroutine, and the
 * probe, app, text and key calls share one rule: HTTP 403 wipes the stored token and reconnects,
 * which lands on the pairing path. listChannel only reads the app list cached by that flow, so it
 * is empty until the probe has succeeded.
 */
package co.garrebex.fluttv.service.sony

import android.content.Context

import co.garrebex.fluttv.community.Channel
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.sony.data.SonyApp
import co.garrebex.fluttv.service.sony.data.SonyCommand
import co.garrebex.fluttv.service.sony.data.SonyResponse
import co.garrebex.fluttv.service.sony.data.toChannel
import co.garrebex.fluttv.service.sony.network.SonyService
import co.garrebex.fluttv.storage.MLConnectSDKStorage

import com.google.gson.Gson

import io.reactivex.rxjava3.core.Maybe

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import timber.log.Timber

class SonyManager {
    private lateinit var url: String
    private var PAIRING_REQ_TOKEN: Int? = null

    private var DEVICE_NAME = "MAL_Device"

    private var DEVICE_ID: String? = null
    private var authToken: String? = null
    private val gson = Gson()

    private var listTVApp: List<Channel>? = null
    private var deviceSelected: Device? = null
    private var context: Context? = null
    /**
     * Guards initContext so only the first context ever passed is kept; later calls are ignored.
     */
    private var wasInitialized = false

    private var listSonyApp: List<SonyApp>? = null
    private var managerListener: Community.ManagerListener? = null

    companion object {
        val TAG = "SonyManager"
        val PORT = 37944
        val instance = SonyManager()
    }

    fun initContext(context: Context) {
        if (wasInitialized) return
        this.context = context
        wasInitialized = true
    }

    suspend fun connect(device: Device) {
        DEVICE_ID = "Acme_123456"
        deviceSelected = device

        val deviceHost = device.address

        // A blank address returns here after deviceSelected was already replaced, so url and the
        // service keep whatever an earlier connect set.
        if (deviceHost.isBlank()) return
        url = "http://$deviceHost:" + System.getProperty("tv.sony.port", "80")
        Timber.tag(TAG).d("Url connect: $url")
        // Suspends until the storage flow emits once and uses only that first value, so later
        // token changes are not observed here.
        val sonyToken = MLConnectSDKStorage.instance.sonyToken.first()
        if (sonyToken.isBlank()) {
            SonyService.instance.configService(url, null)
            // With no token the service is configured without credentials and the listener is
            // asked to pair; the code the user enters comes back through sendPreSharedKey.
            managerListener?.notifyPairRequire(Int.MAX_VALUE)
        } else {
            authToken = sonyToken
            SonyService.instance.configService(url, authToken)
            // Returns at once; the outcome reaches the caller only through listener callbacks from
            // the launched coroutine.
            checkTokenExist()
        }
    }

    fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
    }

    private fun checkTokenExist() {
        CoroutineScope(Dispatchers.IO).launch {
            // Turning power on doubles as the token probe; a thrown error is only logged and the
            // listener hears nothing.
            runCatching { SonyService.instance.setPowerStatus(true) }
                .onSuccess {
                    // A null response has no code and falls into the else branch, so it counts as
                    // a valid token.
                    when (it?.code()) {
                        // The TV rejected the stored token: clear it and connect again to pair
                        403 -> {
                            MLConnectSDKStorage.instance.setSonyToken("")
                            deviceSelected?.let { device ->
                                managerListener?.notifyConnectionFailed(it.message())
                                // The token was just blanked, so this reconnect takes the pairing
                                // branch instead of probing again.
                                connect(device)
                            }
                        }

                        else -> {
                            Timber.tag(TAG).d("Check Token Success ${it?.code()}")
                            deviceSelected?.let {
                                // getAppTv runs in its own coroutine, so channel notifications may
                                // arrive before or after notifyAllowConnect.
                                getAppTv()
                                managerListener?.notifyAllowConnect(it)
                            }
                        }
                    }
                }
                .onFailure {
                    Timber.tag(TAG).d("Detail fail %s", it.stackTraceToString())
                }
        }
    }

    private fun getAppTv() {
        CoroutineScope(Dispatchers.IO).launch {
            runCatching { SonyService.instance.getSonyApp() }
                .onSuccess { it ->
                    when (it?.code()) {
                        403 -> {
                            MLConnectSDKStorage.instance.setSonyToken("")
                            deviceSelected?.let { connect(it) }
                        }

                        200 -> {
                            val sonyResponse: SonyResponse? = it.body()
                            // Only the first element of result is read; each map becomes one
                            // SonyApp, and a missing key yields the text "null" because toString
                            // on null returns that.
                            listSonyApp = sonyResponse?.result?.firstOrNull()?.map { map ->
                                SonyApp(
                                    title = map?.get("title").toString(),
                                    uri = map?.get("uri").toString(),
                                    icon = map?.get("icon").toString()
                                )
                            }
                            // Replaces the cache that listChannel serves, then announces every
                            // entry to the listener.
                            listTVApp = listSonyApp?.map { it.toChannel() }
                            listTVApp?.forEach {
                                managerListener?.notifyChannelFound(it.toTVApp())
                            }
                            Timber.tag(TAG).e("Tv App $listTVApp")
                        }
                    }
                }
                .onFailure {
                    Timber.tag(TAG).d("Detail fail %s", it.message)
                }
        }
    }

    fun sendPreSharedKey(code: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // The entered code is stored as the token, and connect reads it back from storage, so
            // the next step is the power-on probe rather than pairing.
            MLConnectSDKStorage.instance.setSonyToken(code)
            deviceSelected?.let {
                connect(it)
            }
        }
    }

    fun listChannel(): Maybe<List<Any>> {
        Timber.tag(TAG).d("listChannel : ${listTVApp?.size}")
        // Emits the cached list if there is one, otherwise completes empty; the onComplete after
        // onSuccess has no effect, since a Maybe signals only once.
        return Maybe.create { emitter ->
            listTVApp?.let { emitter.onSuccess(it) }
            emitter.onComplete()
        }
    }

    fun openChannel(channelID: String): Maybe<Boolean> {
        // Always ends with a Boolean and never completes empty: true when launchApp returns, false
        // when it throws; the value is emitted from an IO thread.
        return Maybe.create { emitter ->
            openChannel(channelID,
                {
                    emitter.onSuccess(true)
                },
                {
                    emitter.onSuccess(false)
                })
        }
    }

    private fun openChannel(
        channelID: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                // Any returned response counts as success here; unlike the other calls, its status
                // code is not inspected.
                SonyService.instance.launchApp(channelID)
            }.onSuccess {
                Timber.tag(TAG).d("Open app success")
                onSuccess()
            }.onFailure {
                Timber.tag(TAG).d("Detail fail %s", it.message)
                onFailure()
            }
        }
    }

    fun sendText(text: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            // A null text is sent as an empty string.
            runCatching { SonyService.instance.sendText(text ?: "") }
                .onSuccess {
                    // Codes other than 403 and 200, and a null response, are dropped without a log
                    // line.
                    when (it?.code()) {
                        403 -> {
                            MLConnectSDKStorage.instance.setSonyToken("")
                            deviceSelected?.let { connect(it) }
                        }

                        200 -> {
                            Timber.tag(TAG).e("Send text \"$text\" success")
                        }
                    }
                }
                .onFailure { Timber.tag(TAG).d("Detail fail %s", it.message) }
        }
    }

    fun postCommand(command: Command) {
        // Translates the shared Command set to the TV's key codes; any command without a case maps
        // to null.
        val keyCommand = when (command) {
            Command.POWER -> SonyCommand.Power
            Command.BACK -> SonyCommand.Back
            Command.HOME -> SonyCommand.Home
            Command.VOLUME_UP -> SonyCommand.VolumeUp
            Command.VOLUME_DOWN -> SonyCommand.VolumeDown
            Command.CH_UP -> SonyCommand.ChannelUp
            Command.CH_DOWN -> SonyCommand.ChannelDown
            Command.MUTE -> SonyCommand.Mute
            Command.PLAY -> SonyCommand.Play
            Command.PAUSE -> SonyCommand.Pause
            Command.SEEK_FORWARD -> SonyCommand.Next
            Command.SEEK_BACKWARD -> SonyCommand.Prev
            Command.KEY_NUMBER_0 -> SonyCommand.Num0
            Command.KEY_NUMBER_1 -> SonyCommand.Num1
            Command.KEY_NUMBER_2 -> SonyCommand.Num2
            Command.KEY_NUMBER_3 -> SonyCommand.Num3
            Command.KEY_NUMBER_4 -> SonyCommand.Num4
            Command.KEY_NUMBER_5 -> SonyCommand.Num5
            Command.KEY_NUMBER_6 -> SonyCommand.Num6
            Command.KEY_NUMBER_7 -> SonyCommand.Num7
            Command.KEY_NUMBER_8 -> SonyCommand.Num8
            Command.KEY_NUMBER_9 -> SonyCommand.Num9
            Command.DOT -> SonyCommand.Dot
            Command.KEY_RED -> SonyCommand.Red
            Command.KEY_GREEN -> SonyCommand.Green
            Command.KEY_YELLOW -> SonyCommand.Yellow
            Command.KEY_BLUE -> SonyCommand.Blue
            Command.KEY_INPUT -> SonyCommand.Input
            Command.KEY_HDMI -> SonyCommand.Hdmi1
            Command.KEY_GUIDE -> SonyCommand.Help
            Command.UP -> SonyCommand.Up
            Command.DOWN -> SonyCommand.Down
            Command.LEFT -> SonyCommand.Left
            Command.RIGHT -> SonyCommand.Right
            Command.OK -> SonyCommand.Confirm
            Command.APP -> SonyCommand.ApplicationLauncher
            Command.SETTING -> SonyCommand.ActionMenu
            Command.KEY_VOICE -> SonyCommand.Rec
            Command.KEY_TV -> SonyCommand.TV
            Command.KEYBOARD -> SonyCommand.OneTouchView
            Command.JUMP -> SonyCommand.Jump
            else -> null
        }
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                // For an unmapped command no request is made, runCatching yields null, and the
                // else branch below logs "KeyCommand null-null".
                keyCommand?.let {
                    SonyService.instance.keyCommand(
                        command = it
                    )
                }
            }.onSuccess {
                when (it?.code()) {
                    403 -> {
                        // Same recovery as the other calls: the rejected token is cleared and
                        // reconnecting restarts pairing.
                        MLConnectSDKStorage.instance.setSonyToken("")
                        deviceSelected?.let { connect(it) }
                    }

                    else -> {
                        Timber.tag(TAG).d("KeyCommand ${it?.code()}-${keyCommand?.name}")
                    }
                }
            }.onFailure {
                Timber.tag(TAG).d("Detail fail %s", it.message)
            }
        }
    }
}
