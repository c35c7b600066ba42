/*
 * Dispatches TV discovery, connection, remote-control and media calls to one of several per-brand
 * repositories or helper objects. The brand is chosen by the device type passed in or by a
 * remembered current type. Every brand repository is built with the same device emitter and device
 * list, and AllRepository receives that list as well. `_deviceType` is set by `discoverDevices`
 * (except for ALL) and by `connectDevice`, and handled disconnects reset it to NONE; most other
 * calls route on that value. Call `initContext`, `setManagerListener` and `setFlutterApi` before
 * discovery, and call `initAllRepositoryContext` before discovering with ALL.
 */
package co.garrebex.fluttv.service

import android.content.Context
import android.util.Log

import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.SocketCommand
import co.garrebex.fluttv.service.all.AllRepository
import co.garrebex.fluttv.service.chromecast.ChromeCastRepository
import co.garrebex.fluttv.service.firetv.FireTVRepository
import co.garrebex.fluttv.service.lg.LGRepository
import co.garrebex.fluttv.service.roku.RokuRepository
import co.garrebex.fluttv.service.roku.RokuSocket
import co.garrebex.fluttv.service.roku.data.MediaRoku
import co.garrebex.fluttv.service.samsung.SamsungRepository
import co.garrebex.fluttv.service.samsung.SamsungSmartViewService
import co.garrebex.fluttv.service.sony.SonyManager
import co.garrebex.fluttv.service.sony.SonyRepository
import co.garrebex.fluttv.service.vizio.VizioManager
import co.garrebex.fluttv.service.vizio.VizioRepository

import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single



/**
 * Implements ConnectionService by delegation alone. Calls for a brand without a handler do
 * nothing, return an Observable that completes without items, return `Single.just(false)`, or
 * return null (`displayImage` only).
 */
class TVConnectionService(val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>) :
    ConnectionService {
    private val TAG = "TVConnectionService"
    /**
     * Selects the backend for commands, playback and app launches. It starts as NONE, and while it
     * is NONE the routing methods fall through to their do-nothing or empty result.
     */
    private var _deviceType: DeviceType? = DeviceType.NONE

    /**
     * Stays null until `initAllRepositoryContext` runs. Discovering with ALL needs it. While it is
     * non-null, `connectDevice` also switches the DiscoveryManager pairing level.
     */
    private var allRepository: AllRepository? = null

    /**
     * The same list instance is passed to each brand repository constructor and to AllRepository.
     */
    private val listDevice: MutableList<ConnectableDevice> = ArrayList()

    /**
     * Kept so that an AllRepository created later by `initAllRepositoryContext` can receive the
     * listener set earlier.
     */
    private var managerListener: Community.ManagerListener? = null

    private val rokuRepo = RokuRepository(deviceEmitter, listDevice)
    /**
     * Used alongside rokuRepo: `connectDevice` gives it the TV address, and it handles play/pause,
     * casting MediaRoku and socket disconnect.
     */
    private val rokuSmart = RokuSocket.instance

    private val chromecastRepo = ChromeCastRepository(deviceEmitter, listDevice)

    private val samsungRepo = SamsungRepository(deviceEmitter, listDevice)
    /**
     * Connected in the background by `connectDevice`. It also serves app launches by type and
     * socket commands for Samsung.
     */
    private val samsungSmart = SamsungSmartViewService.instance

    private val vizioRepo =  VizioRepository(deviceEmitter, listDevice)
    /**
     * Gets its own context and listener. For Vizio it handles commands, pair codes, channel
     * listing and channel opening, while vizioRepo handles the rest.
     */
    private val vizioSmart = VizioManager.instance

    private val sonyRepo = SonyRepository(deviceEmitter, listDevice)
    /**
     * Gets no context here. For Sony it handles commands, text, the pre-shared key, channel
     * listing and channel opening.
     */
    private val sonyManager = SonyManager.instance

    private val lgRepo = LGRepository(deviceEmitter, listDevice)

    private val fireTVRepo = FireTVRepository(deviceEmitter,listDevice)


    /**
     * Passes the context to the brand repositories and to vizioSmart. sonyRepo and the Roku,
     * Samsung and Sony helper objects get no context from this method.
     */
    override fun initContext(context: Context) {
        rokuRepo.initContext(context)
        chromecastRepo.initContext(context)
        samsungRepo.initContext(context)
        lgRepo.initContext(context)
        vizioRepo.initContext(context)
        fireTVRepo.initContext(context)
        vizioSmart.initContext(context)
    }

    /**
     * Creates AllRepository only on the first call, so later calls ignore their context. It copies
     * `managerListener` only if one was already set. `setManagerListener` does not update
     * AllRepository, so a listener set after this call never reaches it.
     */
    fun initAllRepositoryContext(context: Context) {
        if (allRepository == null) {
            allRepository = AllRepository(listDevice)
            allRepository?.initContext(context)
            if (managerListener != null && allRepository != null) {
                allRepository?.managerListener = managerListener
            }
        }
    }

    /**
     * Saves the listener for a later AllRepository and hands it to the brand repositories and
     * helper objects. Some of them take it through a property and others through a setter.
     */
    override fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener

        lgRepo.managerListener = managerListener
        rokuSmart.setManagerListener(managerListener)
        fireTVRepo.setManagerListener(managerListener)
        samsungRepo.setManagerListener(managerListener)

        samsungSmart.managerListener = managerListener

        chromecastRepo.setManagerListener(managerListener)
        vizioRepo.setManagerListener(managerListener)
        vizioSmart.setManagerListener(managerListener)

        sonyManager.setManagerListener(managerListener)
        sonyRepo.setManagerListener(managerListener)
    }

    /**
     * Only chromecast, roku, samsung, lg, vizio and fireTV repositories receive the API. sonyRepo
     * does not.
     */
    override fun setFlutterApi(flutterApi: Community.Api) {
        chromecastRepo.setFlutterApi(flutterApi)
        rokuRepo.setFlutterApi(flutterApi)
        samsungRepo.setFlutterApi(flutterApi)
        lgRepo.setFlutterApi(flutterApi)
        vizioRepo.setFlutterApi(flutterApi)
        fireTVRepo.setFlutterApi(flutterApi)
    }

    /**
     * For example, `discoverDevices(LG, map)` sets `_deviceType` to LG before returning lgRepo's
     * stream. A call with ALL leaves the earlier type in place, so commands still go to the last
     * specific brand.
     */
    override fun discoverDevices(deviceType: DeviceType, services: Map<String, String>): Observable<Device> {
        Log.d("ConnectionService", "discoverDevices: " + deviceType.type)
        if (deviceType != DeviceType.ALL) {
            _deviceType = deviceType
        }
        if (deviceType == DeviceType.ROKU) {
            return (rokuRepo.discover(deviceType, services))
        } else if (deviceType == DeviceType.CHROMECAST) {
            return (chromecastRepo.discover(services))
        } else if (deviceType == DeviceType.SAMSUNG) {
            return (samsungRepo.discover(deviceType, services))
        } else if (deviceType == DeviceType.LG) {
            return (lgRepo.discover(deviceType, services))
        } else if (deviceType == DeviceType.VIZIO) {
            // `toMutableMap()` gives vizioRepo a new mutable map, so the caller's map is not the
            // one it receives.
            return (vizioRepo.discover(deviceType, services.toMutableMap()))
        } else if (deviceType == DeviceType.FIRETV) {
            return (fireTVRepo.discover(deviceType, services))
        } else if (deviceType == DeviceType.SONY) {
            return (sonyRepo.discover(deviceType, services))
        } else if (deviceType == DeviceType.ALL) {
            // Throws NullPointerException right away if `initAllRepositoryContext` has not run.
            return allRepository!!.discover(deviceType, services)
        } else {
            // Type values with no branch, such as NONE, get a stream that completes at once with
            // no devices.
            return Observable.empty<Any>() as Observable<Device>
        }
    }

    /**
     * Stops discovery on every brand repository. AllRepository is stopped only if it was ever
     * created.
     */
    override fun stopDiscover() {
        chromecastRepo.stopDiscover()
            rokuRepo.stopDiscover()
            samsungRepo.stopDiscover()
            lgRepo.stopDiscover()
            vizioRepo.stopDiscover()
            fireTVRepo.stopDiscover()
            sonyRepo.stopDiscover()
            if (allRepository != null) {
                allRepository?.stopDiscover()
            }
    }

    /**
     * Routes on the device's own type, not on `_deviceType`. Only Roku and Chromecast support
     * pairing, and any other type gets a stream that completes without a value.
     */
    override fun pair(device: Device): Observable<Boolean> {
        if (device.deviceType == DeviceType.ROKU) {
            return rokuRepo.pair(device)
        } else if (device.deviceType == DeviceType.CHROMECAST) {
            return chromecastRepo.pair(device)
        } else {
            return Observable.empty<Any>() as Observable<Boolean>
        }
    }

    override fun connectDevice(device: Device): Single<Boolean> {
        // Set before the brand check, so even a type that falls through to `Single.just(false)`
        // becomes the routing target for later commands.
        _deviceType = device.deviceType
        if (device.deviceType == DeviceType.ROKU) {
            if (allRepository != null){
                // Roku is the only branch that turns pairing OFF; every other handled brand turns
                // it ON. The switch happens only when AllRepository exists.
                DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.OFF)
            }
            // The Roku socket needs the device address before the repository connects, so commands
            // sent through rokuSmart reach the same TV. A malformed address fails the connect.
            try {
                rokuSmart.initAddress(device.address)
            } catch (e: Exception) {
                return Single.error(e)
            }
            return rokuRepo.connect(device)
        } else if (device.deviceType == DeviceType.CHROMECAST) {
            if (allRepository != null){
                DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON)
            }
            return chromecastRepo.connect(device)
        } else if (device.deviceType == DeviceType.SAMSUNG) {
            if (allRepository != null){
                DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON)
            }
            // Samsung's SmartView connection runs as a fire-and-forget coroutine. The returned
            // Single reflects only `samsungRepo.connect`, not whether this launch succeeds.
            GlobalScope.launch {
                samsungSmart.connect(device, "Samsung Remote")
            }
            return samsungRepo.connect(device)

        } else if (device.deviceType == DeviceType.LG) {
            if (allRepository != null){
                DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON)
            }
            return lgRepo.connect(device)
        } else if (device.deviceType == DeviceType.VIZIO) {
            if (allRepository != null){
                DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON)
            }
            // The Vizio manager connects on the IO dispatcher with VizioManager.PORT without being
            // awaited. A pair code sent later through `sendPairKey` goes to this manager.
            CoroutineScope(Dispatchers.IO).launch {
                vizioSmart.connect(device, VizioManager.PORT)
            }
            return vizioRepo.connect(device)
        } else if (device.deviceType == DeviceType.FIRETV) {
            if (allRepository != null){
                DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON)
            }
            return fireTVRepo.connect(device)
        }  else if (device.deviceType == DeviceType.SONY) {
            if (allRepository != null){
                DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON)
            }
            // The Sony manager connects in the background alongside `sonyRepo.connect`. Its result
            // does not affect the returned Single.
            CoroutineScope(Dispatchers.IO).launch {
                sonyManager.connect(device)
            }
            return sonyRepo.connect(device)
        } else {
            return Single.just(false)
        }
    }

    /**
     * Resets `_deviceType` to NONE only for handled brands; an unhandled type leaves it unchanged
     * and returns false. Roku and Samsung also disconnect their helper objects first, while the
     * Vizio and Sony managers are not told to disconnect.
     */
    override fun disconnectDevice(device: Device): Single<Boolean> {
        if (device.deviceType == DeviceType.ROKU) {
            _deviceType = DeviceType.NONE
            rokuSmart.disconnect()
            return rokuRepo.disconnect(device)
        } else if (device.deviceType == DeviceType.CHROMECAST) {
            _deviceType = DeviceType.NONE
            return chromecastRepo.disconnect(device)
        } else if (device.deviceType == DeviceType.SAMSUNG) {
            _deviceType = DeviceType.NONE
            samsungSmart.disconnect()
            // Samsung's repository disconnect takes no device argument.
            return samsungRepo.disconnect()
        } else if (device.deviceType == DeviceType.LG) {
            _deviceType = DeviceType.NONE
            return lgRepo.disconnect(device)
        } else if (device.deviceType == DeviceType.VIZIO) {
            _deviceType = DeviceType.NONE
            return vizioRepo.disconnect(device)
        } else if (device.deviceType == DeviceType.FIRETV) {
            _deviceType = DeviceType.NONE
            return fireTVRepo.disconnect(device)
        } else if (device.deviceType == DeviceType.SONY) {
            _deviceType = DeviceType.NONE
            return sonyRepo.disconnect(device)
        }  else {
            return Single.just(false)
        }
    }

    /**
     * A null address is ignored. Only Samsung, LG and Chromecast take a broadcast, chosen by
     * `_deviceType`.
     */
    fun connectBroadcast(address: String?) {
        if (address != null) {
            when (_deviceType) {
                DeviceType.SAMSUNG -> {
                    samsungRepo.connectBroadcast(address)
                }
                DeviceType.LG -> {
                    lgRepo.connectBroadcast(address)
                }
                DeviceType.CHROMECAST -> {
                    chromecastRepo.connectBroadcast(address)
                }
                else -> {}
            }
        }
    }

    /**
     * Roku has no broadcast session, so stopping means closing media through the repository and
     * stopping playback on the socket. The Observable returned by `closeMedia` is not used here.
     */
    fun stopBroadcast() {
        when (_deviceType) {
            DeviceType.SAMSUNG -> {
                samsungRepo.stopBroadcast()
            }
            DeviceType.LG -> {
                lgRepo.stopBroadcast()
            }
            DeviceType.CHROMECAST -> {
                chromecastRepo.stopBroadcast()
            }
            DeviceType.ROKU -> {
                rokuRepo.closeMedia()
                rokuSmart.stopMedia()
            }
            else -> {}
        }
    }

    /**
     * Compares a type string with `DeviceType.type`, not with `_deviceType`. LG asks lgRepo,
     * Samsung and Chromecast always return true, and any other string returns false.
     */
    fun isSupportBrowser(deviceType: String): Boolean {
        return if (deviceType == DeviceType.LG.type) {
            lgRepo.isSupportBrowser()
        } else deviceType == DeviceType.SAMSUNG.type || deviceType == DeviceType.CHROMECAST.type
    }

    /**
     * Vizio and Sony commands go to their manager objects rather than their repositories.
     * Unmatched types, NONE included, drop the command.
     */
    override fun postCommand(command: Command) {
        if (_deviceType == DeviceType.ROKU) {
            rokuRepo.postCommand(command)
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.postCommand(command)
        } else if (_deviceType == DeviceType.LG) {
            lgRepo.postCommand(command)
        } else if (_deviceType == DeviceType.VIZIO) {
            vizioSmart.postCommand(command)
        } else if (_deviceType == DeviceType.FIRETV) {
            fireTVRepo.postCommand(command)
        } else if (_deviceType == DeviceType.SAMSUNG) {
            samsungRepo.postCommand(command)
        } else if (_deviceType == DeviceType.SONY) {
            sonyManager.postCommand(command)
        }
    }


    /**
     * Holding and releasing keys applies only to Roku and Chromecast; other brands ignore both
     * calls.
     */
    override fun keyHold(command: Command) {
        if (_deviceType == DeviceType.ROKU) {
            rokuRepo.keyHold(command)
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.keyHold(command)
        }
    }

    /**
     * Must reach the same brand as the matching `keyHold`, which holds as long as `_deviceType`
     * did not change in between.
     */
    override fun keyRelease(command: Command) {
        if (_deviceType == DeviceType.ROKU) {
            rokuRepo.keyRelease(command)
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.keyRelease(command)
        }
    }


    /**
     * For Chromecast the text goes to `sendVoidAssistant` rather than a keyboard method. Samsung
     * has no branch, so text sent to it is dropped.
     */
    override fun sendText(text: String) {
        if (_deviceType == DeviceType.ROKU) {
            rokuRepo.sendText(text)
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.sendVoidAssistant(text)
        } else if (_deviceType == DeviceType.LG) {
            lgRepo.sendText(text)
        } else if (_deviceType == DeviceType.VIZIO) {
            vizioRepo.sendText(text)
        } else if (_deviceType == DeviceType.FIRETV) {
            fireTVRepo.sendText(text)
        } else if (_deviceType == DeviceType.SONY) {
            sonyManager.sendText(text)
        }
    }

    /**
     * For Vizio and Sony the key goes to the manager whose background connection `connectDevice`
     * started.
     */
    override fun sendPairKey(key: String) {
        if (_deviceType == DeviceType.LG) {
            lgRepo.sendPairKey(key)
        } else if (_deviceType == DeviceType.VIZIO) {
            vizioSmart.sendPairCode(key)
        } else if (_deviceType == DeviceType.SONY) {
            sonyManager.sendPreSharedKey(key)
        }
    }

    /**
     * Returns null rather than an empty stream for brands other than Roku and LG, so callers must
     * check for null. LG shows the image through `playMedia` with empty title, description and
     * icon, loop false and inPlaylist true.
     */
    fun displayImage(url: String, mineType: String): Observable<Boolean>? {
        if (_deviceType == DeviceType.ROKU) {
            return rokuRepo.displayImage(url, mineType)
        } else if (_deviceType == DeviceType.LG) {
            return lgRepo.playMedia(url, mineType, "", "", "", false, true)
        }
        return null
    }

    /**
     * Roku is not handled here. Roku media goes through the MediaRoku overload, which casts over
     * the socket.
     */
    override fun playMedia(
        url: String,
        mimeType: String,
        title: String,
        description: String,
        icon: String,
        loop: Boolean,
        inPlaylist: Boolean?
    ): Observable<Boolean> {
        if (_deviceType == DeviceType.CHROMECAST) {
            return chromecastRepo.playMedia(
                url,
                mimeType,
                title,
                description,
                icon,
                loop,
                inPlaylist
            )
        } else if (_deviceType == DeviceType.SAMSUNG) {
            return samsungRepo.playMedia(url, mimeType, title, description, icon, loop, inPlaylist)
        } else if (_deviceType == DeviceType.LG) {
            return lgRepo.playMedia(url, mimeType, title, description, icon, loop, inPlaylist)
        } else if (_deviceType == DeviceType.VIZIO) {
            return vizioRepo.playMedia(url, mimeType, title, description, icon, loop, inPlaylist)
        } else if (_deviceType == DeviceType.FIRETV) {
            return fireTVRepo.playMedia(url, mimeType, title, description, icon, loop, inPlaylist)
        } else if (_deviceType == DeviceType.SONY) {
            return sonyRepo.playMedia(url, mimeType, title, description, icon, loop, inPlaylist)
        }
        return Observable.empty<Any>() as Observable<Boolean>
    }

    /**
     * Roku and FireTV have no branch, so volume changes for them are dropped.
     */
    override fun setVolume(volume: Float) {
        if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.setVolume(volume)
        } else if (_deviceType == DeviceType.LG) {
            lgRepo.setVolume(volume)
        } else if (_deviceType == DeviceType.VIZIO) {
            vizioRepo.setVolume(volume)
        } else if (_deviceType == DeviceType.SAMSUNG) {
            samsungRepo.setVolume(volume)
        } else if (_deviceType == DeviceType.SONY) {
            sonyRepo.setVolume(volume)
        }
    }

    /**
     * Returns the repository's close stream for each handled brand. Other types get a stream that
     * completes with no value.
     */
    override fun closeMedia(): Observable<Boolean> {
        if (_deviceType == DeviceType.ROKU) {
            return rokuRepo.closeMedia()
        } else if (_deviceType == DeviceType.CHROMECAST) {
            return chromecastRepo.closeMedia()
        } else if (_deviceType == DeviceType.SAMSUNG) {
            return samsungRepo.closeMedia()
        } else if (_deviceType == DeviceType.LG) {
            return lgRepo.closeMedia()
        } else if (_deviceType == DeviceType.VIZIO) {
            return vizioRepo.closeMedia()
        } else if (_deviceType == DeviceType.FIRETV) {
            return fireTVRepo.closeMedia()
        } else if (_deviceType == DeviceType.SONY) {
            return sonyRepo.closeMedia()
        }
        return Observable.empty<Any>() as Observable<Boolean>
    }

    /**
     * Roku toggles through the socket. Vizio, Sony and Chromecast send PLAY_PAUSE through their
     * repositories; note Vizio uses vizioRepo here but vizioSmart in `postCommand`. Samsung, LG
     * and FireTV are ignored.
     */
    override fun playPauseMedia() {
        if (_deviceType == DeviceType.ROKU) {
            rokuSmart.sendPlayPause()
        } else if (_deviceType == DeviceType.VIZIO) {
            vizioRepo.postCommand(Command.PLAY_PAUSE)
        } else if (_deviceType == DeviceType.SONY) {
            sonyRepo.postCommand(Command.PLAY_PAUSE)
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.postCommand(Command.PLAY_PAUSE)
        }
    }

    /**
     * The position is passed through unchanged to the matching repository. Roku has no branch.
     */
    override fun seek(position: Long) {
        if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.seek(position)
        } else if (_deviceType == DeviceType.LG) {
            lgRepo.seek(position)
        } else if (_deviceType == DeviceType.VIZIO) {
            vizioRepo.seek(position)
        } else if (_deviceType == DeviceType.SAMSUNG) {
            samsungRepo.seek(position)
        } else if (_deviceType == DeviceType.FIRETV) {
            fireTVRepo.seek(position)
        } else if (_deviceType == DeviceType.SONY) {
            sonyRepo.seek(position)
        }
    }

    /**
     * Custom data goes only to Chromecast.
     */
    override fun sendData(data: String) {
        if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.sendData(data)
        }
    }

    /**
     * Vizio and Sony lists come from their manager objects. Sony's result is turned into an
     * Observable with `toObservable` so every branch returns the same type.
     */
    override fun listChannel(): Observable<List<Any>> {
        return if (_deviceType == DeviceType.ROKU) {
            rokuRepo.listChannel()
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.listChannel()
        } else if (_deviceType == DeviceType.LG) {
            lgRepo.listChannel()
        } else if (_deviceType == DeviceType.FIRETV) {
            fireTVRepo.listChannel()
        } else if (_deviceType == DeviceType.VIZIO) {
            vizioSmart.listChannel()
        } else if (_deviceType == DeviceType.SONY) {
            sonyManager.listChannel().toObservable()
        }
        else {
            Observable.empty<Any>() as Observable<List<Any>>
        }
    }

    /**
     * Netflix, Hulu, YouTube and browser launches exist only for Roku and Chromecast. Other brands
     * get an empty stream.
     */
    override fun openNetflix(contentID: String): Observable<Boolean> {
        return if (_deviceType == DeviceType.ROKU) {
            rokuRepo.openNetflix(contentID)
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.openNetflix(contentID)
        } else {
            Observable.empty<Any>() as Observable<Boolean>
        }
    }

    override fun openHulu(contentID: String): Observable<Boolean> {
        return if (_deviceType == DeviceType.ROKU) {
            rokuRepo.openHulu(contentID)
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.openHulu(contentID)
        } else {
            Observable.empty<Any>() as Observable<Boolean>
        }
    }

    /**
     * The start time is passed through unchanged with the content ID.
     */
    override fun openYoutube(contentID: String, startTime: Float): Observable<Boolean> {
        return if (_deviceType == DeviceType.ROKU) {
            rokuRepo.openYoutube(contentID, startTime)
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.openYoutube(contentID, startTime)
        } else {
            Observable.empty<Any>() as Observable<Boolean>
        }
    }

    /**
     * Opens by channel ID for Roku, Chromecast, LG and FireTV repositories and for the Vizio and
     * Sony managers. Samsung needs the overload with a launch type.
     */
    override fun openChannel(channelID: String): Observable<Boolean> {
        return if (_deviceType == DeviceType.ROKU) {
            rokuRepo.openChannel(channelID)
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.openChannel(channelID)
        } else if (_deviceType == DeviceType.LG) {
            lgRepo.openChannel(channelID)
        } else if (_deviceType == DeviceType.FIRETV) {
            fireTVRepo.openChannel(channelID)
        } else if (_deviceType == DeviceType.VIZIO) {
            vizioSmart.openChannel(channelID)
        } else if (_deviceType == DeviceType.SONY) {
            // Converted with `toObservable` to match the other branches, as in `listChannel`.
            sonyManager.openChannel(channelID).toObservable()
        } else {
            Observable.empty<Any>() as Observable<Boolean>
        }
    }

    override fun openBrowser(contentID: String): Observable<Boolean> {
        return if (_deviceType == DeviceType.ROKU) {
            rokuRepo.openBrowser(contentID)
        } else if (_deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.openBrowser(contentID)
        } else {
            Observable.empty<Any>() as Observable<Boolean>
        }
    }

    /**
     * The extra Int is passed straight to `samsungSmart.launchApp`. Any brand other than Samsung
     * gets an empty stream.
     */
    override fun openChannel(channelID: String, typeSamsung: Int): Observable<Boolean> {
        return if (_deviceType == DeviceType.SAMSUNG) {
            samsungSmart.launchApp(channelID, typeSamsung)
        } else {
            Observable.empty<Any>() as Observable<Boolean>
        }
    }

    /**
     * Routes on the device's own type and ignores `_deviceType`. Anything that is not Chromecast,
     * other brands included, goes to fireTVRepo.
     */
    override fun sendAdbConnect(device: Device): Observable<Boolean> {
        return if (device.deviceType == DeviceType.CHROMECAST) {
            chromecastRepo.sendAdbConnect(device)
        } else {
            fireTVRepo.sendAdbConnect(device)
        }
    }

    /**
     * Only the brand repositories receive `onDestroy`. AllRepository and the Roku, Samsung, Vizio
     * and Sony helper objects are not called here.
     */
    override fun onDestroy() {
        rokuRepo.onDestroy()
        chromecastRepo.onDestroy()
        samsungRepo.onDestroy()
        lgRepo.onDestroy()
        vizioRepo.onDestroy()
        fireTVRepo.onDestroy()
        sonyRepo.onDestroy()
    }

    /**
     * Only the raw `command` field of the SocketCommand is forwarded, and only when Samsung is
     * current.
     */
    override fun postSocketCommand(command: SocketCommand) {
        if (_deviceType == DeviceType.SAMSUNG) {
            samsungSmart.postCommand(command.command)
        }
    }

    /**
     * Casts through the Roku socket, which got its address from `initAddress` during
     * `connectDevice`. The call is ignored unless Roku is current.
     */
    override fun playMedia(mediaRoku: MediaRoku) {
        if (_deviceType == DeviceType.ROKU) {
            rokuSmart.cast(mediaRoku)
        }
    }

}
