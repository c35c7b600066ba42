/*
 * Drives a networked TV over HTTPS: connect builds the base url, configures VizioService, and
 * either starts pairing or probes a stored auth token, then loads bundled app lists in the
 * background. Pairing runs startPairing, then cancelPair on a Blocked result, then sendPairCode
 * with the user's code, which stores the returned token and tells the listener the device may
 * connect. postCommand turns a Command into a key press or an app launch, and runs connect again
 * when the TV answers 403. Network calls run in Dispatchers.IO coroutines and report only through
 * the listener, logs, or the Observables of listChannel and openChannel. initContext must be
 * called before connect, because getAppTv reads the assets through context.
 */
package co.garrebex.fluttv.service.vizio

import timber.log.Timber
import io.reactivex.rxjava3.core.Observable

import android.content.Context

import co.garrebex.fluttv.community.Channel
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.vizio.data.AppAvailability
import co.garrebex.fluttv.service.vizio.data.AppValue
import co.garrebex.fluttv.service.vizio.data.AppVizioRequest
import co.garrebex.fluttv.service.vizio.data.CommandRqt
import co.garrebex.fluttv.service.vizio.data.KeyList
import co.garrebex.fluttv.service.vizio.data.StartRequest
import co.garrebex.fluttv.service.vizio.data.VizioApp
import co.garrebex.fluttv.service.vizio.data.toChannel
import co.garrebex.fluttv.service.vizio.network.VizioService
import co.garrebex.fluttv.storage.MLConnectSDKStorage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Callers share one instance through the companion, and the fields below are written from IO
 * coroutines while other threads read them.
 */
class VizioManager {
    /**
     * connect sets this even when the address is blank; checkTokenExist, postCommand and
     * sendPairCode use it to reconnect or to notify the listener.
     */
    var deviceSelected: Device? = null
    private lateinit var url: String
    /**
     * Holds either the stored token or the token from the last successful pairing; sendPairCode
     * checks it after a Success result.
     */
    private var authToken: String? = null
    private lateinit var context: Context
    /**
     * Keeps the first context passed to initContext and ignores later calls.
     */
    private var wasInitialized = false
    /**
     * startPairing fills this field, and sendPairCode does nothing while it is null, so pairing
     * must start first.
     */
    private var PAIRING_REQ_TOKEN: Int? = null
    /**
     * Assigned at the start of connect, so startPairing, cancelPair and sendPairCode must run
     * after connect.
     */
    private lateinit var DEVICE_ID: String
    /**
     * getAppTv builds this from listVizioApp, and it stays null until that background load
     * finishes.
     */
    private var listTVApp: MutableList<Channel>? = null
    private var listVizioApp: List<VizioApp>? = null
    /**
     * openChannel and openAppKeyboard look up entries here by string id to find the launch
     * payload.
     */
    var listAvailabilityApp: List<AppAvailability>? = null
    private var DEVICE_NAME = "MAL_Device"
    private val gson = Gson()

    companion object {
        val instance: VizioManager = VizioManager()
        val TAG = "VizioManager"
        // postCommand and checkTokenExist pass this port to connect when they reconnect.
        val PORT = 7345
    }

    private var managerListener: Community.ManagerListener? = null

    /**
     * The context stored here is later used by getAppTv when connect loads the asset lists.
     */
    fun initContext(context: Context) {
        if (wasInitialized) return
        this.context = context
        wasInitialized = true
    }

    /**
     * Emits the channel list once and completes; if the assets are not loaded yet, it completes
     * without emitting any item.
     */
    fun listChannel(): Observable<List<Any>> {
        Timber.tag(TAG)
        Timber.d("listChannel : ${listTVApp?.size}")
        return Observable.create<List<Any>> { emitter ->
            listTVApp?.let { emitter.onNext(it) }
            emitter.onComplete()
        }
    }

    /**
     * Emits false when no launch payload exists for channelID. Otherwise it sends the launch and
     * then emits true whether the call succeeded or failed, with any error only logged.
     */
    fun openChannel(channelID: String): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            CoroutineScope(Dispatchers.IO).launch {
                // Takes the first availability entry with a matching id, then the first element of
                // chipsets.x, and reads its appTypePayload, a JSON string that is parsed into
                // AppValue below.
                val linkAppId =
                    listAvailabilityApp?.firstOrNull { it.id == channelID }?.chipsets?.x?.firstOrNull()?.appTypePayload
                if (linkAppId.isNullOrBlank()) {
                    emitter.onNext(false)
                    emitter.onComplete()
                    return@launch
                }
                val appValueqt = gson.fromJson(linkAppId, AppValue::class.java)
                val requestBody = AppVizioRequest(appValueqt)

                kotlin.runCatching {
                    VizioService.instance.vizioClient.appLaunch(requestBody)
                }.onSuccess {
                    Timber.tag(TAG)
                    Timber.d("Open app success")
                }.onFailure {
                    Timber.tag(TAG)
                    Timber.d("Detail fail %s", it.message)
                }
                emitter.onNext(true)
                emitter.onComplete()
            }
        }
    }

    /**
     * App shortcut commands are checked first and passed to openAppKeyboard with an availability
     * id, returning without sending a key press.
     */
    fun postCommand(command: Command) {
        if (command == Command.KEY_VUDU) {
            openAppKeyboard("6")
            return
        }

        if (command == Command.KEY_NETFLIX) {
            openAppKeyboard("34")
            return
        }
        if (command == Command.KEY_PRIME_VIDEO) {
            openAppKeyboard("33")
            return
        }
        if (command == Command.KEY_XUMO) {
            openAppKeyboard("27")
            return
        }
        if (command == Command.KEY_HULU) {
            openAppKeyboard("19")
            return
        }
        if (command == Command.KEY_IHEART_RADIO) {
            openAppKeyboard("11")
            return
        }

        // Every other command maps to a (codeSet, code) pair; for example, UP gives keyCommand(3,
        // 8), which is sent as KeyList("KEYPRESS", 8, 3). HOME and EXIT share a pair, as do
        // KEY_INPUT and KEY_WIDE, and unlisted commands fall back to (0, 0).
        val keyList =  when (command) {
            Command.UP -> keyCommand(3, 8)
            Command.DOWN -> keyCommand(3, 0)
            Command.RIGHT -> keyCommand(3, 7)
            Command.LEFT -> keyCommand(3, 1)
            Command.OK-> keyCommand(3,2)
            Command.VOLUME_UP-> keyCommand(5,1)
            Command.VOLUME_DOWN-> keyCommand(5,0)
            Command.CH_UP-> keyCommand(8,1)
            Command.CH_DOWN-> keyCommand(8,0)
            Command.MUTE-> keyCommand(5,4)
            Command.EXIT-> keyCommand(4,15)
            Command.KEY_CC-> keyCommand(13,1)
            Command.KEY_PIC-> keyCommand(6,0)
            Command.KEY_NUMBER_0-> keyCommand(0,48)
            Command.KEY_NUMBER_1-> keyCommand(0,49)
            Command.KEY_NUMBER_2-> keyCommand(0,50)
            Command.KEY_NUMBER_3-> keyCommand(0,51)
            Command.KEY_NUMBER_4-> keyCommand(0,52)
            Command.KEY_NUMBER_5-> keyCommand(0,53)
            Command.KEY_NUMBER_6-> keyCommand(0,54)
            Command.KEY_NUMBER_7-> keyCommand(0,55)
            Command.KEY_NUMBER_8-> keyCommand(0,56)
            Command.KEY_NUMBER_9-> keyCommand(0,57)
            Command.KEY_MINUS-> keyCommand(0,45)
            Command.KEY_INPUT-> keyCommand(7,1)
            Command.HOME -> keyCommand(4,15)
            Command.BACK-> keyCommand(4,0)
            Command.POWER-> keyCommand(11,2)
            Command.KEY_WIDE-> keyCommand(7,1)
            Command.KEY_RELOAD-> keyCommand(8,2)
            Command.KEY_MENU-> keyCommand(4,8)
            else -> {
                keyCommand(0,0)
            }
        }
        // The request body carries a list that holds only this one key event.
        val keyCommands: MutableList<KeyList> = mutableListOf()
        keyCommands.add(keyList)
        val rqt = CommandRqt(keyCommands)
        CoroutineScope(Dispatchers.IO).launch {
            kotlin.runCatching {
                VizioService.instance.vizioClient.keyCommand(rqt)
            }
                .onSuccess {
                    // Any HTTP status other than 403 counts as accepted and ends the handler here.
                    if (it.code() != 403) {
                        Timber.tag(TAG)
                        Timber.d("Cancel Command success")
                        return@launch
                    }
                    // The TV rejected the stored token: clear it and connect again
                    MLConnectSDKStorage.instance.setVizioToken("")
                    // connect reads the token from storage and takes the pairing branch when the
                    // token is blank; the listener's reconnect is called after connect returns.
                    deviceSelected?.let {
                        connect(it, PORT)
                    }
                    managerListener?.reconnect()
                }
                .onFailure {
                    Timber.tag(TAG)
                    Timber.d("Detail fail %s", it.message)
                }
        }
    }

    // Probes the stored token with a volume-up key press; a 403 means the token is no longer accepted
    private fun checkTokenExist() {
        // Uses the same pair that postCommand maps to VOLUME_UP.
        val keyCommand: KeyList = keyCommand(5,1)
        val keyCommands: MutableList<KeyList> = mutableListOf()
        keyCommands.add(keyCommand)
        val rqt = CommandRqt(keyCommands)
        CoroutineScope(Dispatchers.IO).launch {
            // Set for any HTTP response, but it reaches the check below only on a 403, because the
            // accepted branch returns first; a thrown exception leaves it false.
            var hasError = false
            kotlin.runCatching {
                VizioService.instance.vizioClient.keyCommand(rqt)
            }
                .onSuccess {
                    hasError = true
                    if (it.code() != 403) {
                        // Sends the matching volume-down key so the probe does not leave the
                        // volume changed.
                        postCommand(Command.VOLUME_DOWN)
                        Timber.tag(TAG)
                        Timber.d("Cancel Command success")
                        deviceSelected?.let {
                            managerListener?.notifyAllowConnect(it)
                        }
                        return@launch
                    }
                    MLConnectSDKStorage.instance.setVizioToken("")
                }
                .onFailure {
                    Timber.tag(TAG)
                    Timber.d("Detail fail %s", it.message)
                }

            // After a 403 the token has been cleared, so this connect call starts pairing once
            // storage returns the blank token.
            if (hasError) {
                deviceSelected?.let {
                    connect(it, PORT)
                }
            }
        }
    }

    /**
     * A Blocked result hands off to cancelPair, which calls back here on Success, so the two calls
     * alternate until the TV stops reporting Blocked or a call fails.
     */
    private fun startPairing() {
        CoroutineScope(Dispatchers.IO).launch {
            val rqt = StartRequest(DEVICE_NAME, DEVICE_ID)
            kotlin.runCatching {
                VizioService.instance.vizioClient.pairingStart(rqt)
            }
                .onSuccess {
                    val resData = it.body()
                    if (resData?.sTATUS?.result == PairingStatus.Blocked.value) {
                        cancelPair()
                        return@onSuccess
                    }
                    // The request token is saved to storage for cancelPair and to the field for
                    // sendPairCode, and then the listener is asked for the pairing code.
                    resData?.iTEM?.run {
                        MLConnectSDKStorage.instance.setPairingReqToken(pAIRINGREQTOKEN)
                        PAIRING_REQ_TOKEN = pAIRINGREQTOKEN
                        managerListener?.notifyPairRequire(4)
                    }
                    Timber.tag(TAG)
                    Timber.d("Token  %s", resData?.iTEM?.pAIRINGREQTOKEN)
                }
                .onFailure {
                    Timber.tag(TAG)
                    Timber.d("Detail fail %s", it.message)
                }
        }
    }

    private fun cancelPair() {
        CoroutineScope(Dispatchers.IO).launch {
            // Reads the token that startPairing saved to storage, not the field.
            val token = MLConnectSDKStorage.instance.pairingReqToken.first()
            val rqt = StartRequest(
                deviceId = DEVICE_ID,
                CHALLENGE_TYPE = 1,
                PAIRING_REQ_TOKEN = token,
                RESPONSE_VALUE = "1111",
            )
            kotlin.runCatching {
                VizioService.instance.vizioClient.pairingCancel(rqt)
            }
                .onSuccess {
                    it.body()?.let { body ->
                        val resData = JSONObject(body.string())
                        // Only a Success result restarts pairing; any other result is only logged.
                        if (resData.getJSONObject(
                                "STATUS"
                            ).getString("RESULT") == PairingStatus.Success.value) {
                            startPairing()
                        }
                        Timber.tag(TAG)
                        Timber.d("Cancel pair: ${body.toString()}")
                    }
                }
                .onFailure {
                    Timber.tag(TAG)
                    Timber.d("Detail fail %s", it.message)
                }
        }
    }

    /**
     * Needs an earlier startPairing response and a url set by connect.
     */
    fun sendPairCode(code: String) {
        PAIRING_REQ_TOKEN?.run {
            CoroutineScope(Dispatchers.IO).launch {
                val rqt = StartRequest(
                    deviceId = DEVICE_ID,
                    CHALLENGE_TYPE = 1,
                    PAIRING_REQ_TOKEN = PAIRING_REQ_TOKEN,
                    RESPONSE_VALUE = code,
                )
                kotlin.runCatching {
                    VizioService.instance.vizioClient.pairingPair(rqt)
                }
                    .onSuccess {
                        // An empty body ends the handler without any listener call.
                        val response = JSONObject(it.body()?.string() ?: return@onSuccess)
                        val resData = response.getJSONObject(
                            "STATUS"
                        )
                        // Success reads AUTH_TOKEN from ITEM; Blocked and Denied pass DETAIL to
                        // notifyError; any other result is dropped without notice.
                        if (resData.getString("RESULT") == PairingStatus.Success.value) {
                            val data = response.getJSONObject("ITEM")
                            authToken = data.getString("AUTH_TOKEN")
                        } else if (resData.getString("RESULT") == PairingStatus.Blocked.value) {
                            managerListener?.notifyError(resData.getString("DETAIL"))
                            return@onSuccess
                        } else if (resData.getString("RESULT") == PairingStatus.Denied.value) {
                            managerListener?.notifyError(resData.getString("DETAIL"))
                            return@onSuccess
                        } else {
                            return@onSuccess
                        }

                        // A non-blank token is saved, the service is configured again with it, and
                        // the selected device is reported as allowed to connect.
                        if (authToken?.isBlank() == false) {
                            Timber.tag(TAG)
                            Timber.d("authToken received")
                            MLConnectSDKStorage.instance.setVizioToken(authToken!!)
                            VizioService.instance.configService(url, authToken)
                            deviceSelected?.let {
                                managerListener?.notifyAllowConnect(it)
                            }
                        }

                    }
                    .onFailure {
                        Timber.tag(TAG)
                        Timber.d("Detail fail %s", it.message)

                    }
            }
        }
    }

    /**
     * Suspends only to read the stored token; pairing, the token probe and the asset load each run
     * in their own coroutine, so connect returns before any of them finishes.
     */
    suspend fun connect(device: Device, port: Int) {
        DEVICE_ID = "Remote_123456"
        deviceSelected = device
        // A blank address stops here after deviceSelected has been set, which leaves url
        // unassigned and skips the app load.
        if(device.address.isBlank()){
            return
        }
        url = "https://" + device.address  + ":" + port
        Timber.tag(TAG)
        Timber.d("Url connect: $url")

        val token = MLConnectSDKStorage.instance.vizioToken.first()
        // A blank stored token means no pairing has succeeded or the token was cleared after a
        // 403, so pairing starts on a service with no token; otherwise the stored token is probed.
        if (token.isBlank()) {
            VizioService.instance.configService(url, null)
            startPairing()
        } else {
            authToken = token
            VizioService.instance.configService(url, authToken)
            checkTokenExist()
        }
        // Runs on each connect with a non-blank address, including the reconnects from postCommand
        // and checkTokenExist, and reloads both lists.
        getAppTv()
    }

    // Builds a KEYPRESS event for the given code set and key code
    private fun keyCommand(codeSet: Int, code: Int): KeyList {
        return KeyList("KEYPRESS", code, codeSet)
    }

    /**
     * Replaces all three app lists after parsing; until then, readers see the previous lists or
     * null.
     */
    private fun getAppTv() {
        CoroutineScope(Dispatchers.IO).launch {
            val apps = loadJSONFromAsset("vizio_apps.json", context)
            val availability = loadJSONFromAsset("vizio_apps_availability.json", context)

            val typeVizioApp = object : TypeToken<List<VizioApp>>() {}.type
            listVizioApp = gson.fromJson(apps, typeVizioApp)

            val typeAvailabilityApp = object : TypeToken<List<AppAvailability>>() {}.type
            listAvailabilityApp = gson.fromJson(availability, typeAvailabilityApp)

            // Each VizioApp becomes a Channel for listChannel; a null listVizioApp leaves
            // listTVApp null.
            listTVApp = listVizioApp?.map {
                it.toChannel()
            }?.toMutableList()
        }
    }

    /**
     * Uses the same lookup as openChannel, but does nothing when no payload is found and returns
     * no result to the caller.
     */
    private fun openAppKeyboard(channelID: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val linkAppId =
                listAvailabilityApp?.firstOrNull { it.id == channelID }?.chipsets?.x?.firstOrNull()?.appTypePayload
            if (linkAppId.isNullOrBlank().not()) {
                val appValueqt = gson.fromJson(linkAppId, AppValue::class.java)
                val requestBody = AppVizioRequest(appValueqt)

                kotlin.runCatching {
                    VizioService.instance.vizioClient.appLaunch(requestBody)
                }.onSuccess {
                    Timber.tag(TAG)
                    Timber.d("Open app success")
                }.onFailure {
                    Timber.tag(TAG)
                    Timber.d("Detail fail %s", it.message)
                }
            }
        }
    }

    /**
     * The listener receives pairing, connect, error and reconnect notifications; until it is set,
     * those notifications are dropped.
     */
    fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
    }

}
