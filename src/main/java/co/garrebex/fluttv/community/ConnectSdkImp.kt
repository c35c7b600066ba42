/*
 * Connects the ConnectSDK interface to a TVConnectionService. Each call checks its argument and
 * forwards it to the service. When the service returns an Rx stream, the call subscribes on the io
 * scheduler and receives results on the Android main thread. Outcomes go back through two
 * channels: the Api held in flutterApi and the optional ManagerListener. managerListener is read
 * only when each callback fires, so events that come before setManagerListener reach only
 * flutterApi or are dropped. The service is created during construction inside the
 * deviceObservable subscription, and every method depends on that having happened.
 */
package co.garrebex.fluttv.community

import timber.log.Timber

import android.content.Context

import co.garrebex.fluttv.ConnectSDK
import co.garrebex.fluttv.community.Community.Api
import co.garrebex.fluttv.community.Community.ApiResult
import co.garrebex.fluttv.community.Community.DeviceFilter
import co.garrebex.fluttv.community.Community.FrameInfo
import co.garrebex.fluttv.community.Community.ManagerListener
import co.garrebex.fluttv.community.Community.MediaResult
import co.garrebex.fluttv.community.Community.OpenAppRequest
import co.garrebex.fluttv.community.Community.PairKeyRequest
import co.garrebex.fluttv.community.Community.PlayMediaRequest
import co.garrebex.fluttv.community.Community.SeekingInfo
import co.garrebex.fluttv.community.Community.SendTextRequest
import co.garrebex.fluttv.community.Community.TVApp
import co.garrebex.fluttv.community.Community.VolumeRequest
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.networkhandler.ConnectionLiveData
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.fluttv.service.TVConnectionService
import co.garrebex.fluttv.service.roku.data.MediaRoku
import co.garrebex.fluttv.storage.MLConnectSDKStorage

import com.connectsdk.service.CastService

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.json.JSONObject

/**
 * appCastServiceID is applied to CastService by the init block at the end of the class, and only
 * when it is neither null nor blank.
 */
class ConnectSdkImp constructor(private val context: Context, private val appCastServiceID: String?) : ConnectSDK {
    /**
     * Assigned only inside the deviceObservable create block, which runs while the object is being
     * constructed.
     */
    private lateinit var connectionService: TVConnectionService
    /**
     * Replaced by each non-null setManagerListener call; every callback below reads it at the
     * moment it fires.
     */
    internal var managerListener: ManagerListener? = null
    /**
     * Stays null until the first setManagerListener call, and is used to make sure only one Wi-Fi
     * observer is ever added.
     */
    private var wifiLiveData: ConnectionLiveData? = null

    // Subscribing runs the create block right away, which sets up the connection service.
    private val deviceObservable: Disposable = Observable.create<Pair<Device, Throwable?>> {
        // The emitter is passed to the service, which pushes device/error pairs through it for the
        // life of this object; property initializers and init blocks run in textual order, so this
        // happens before TAG, flutterApi and the init block are set up.
        connectionService = TVConnectionService(it)
        connectionService.initContext(context)
        MLConnectSDKStorage.instance.setup(context)
    }.subscribeBy(
        onError = { throwable: Throwable ->
            Timber.e("deviceObservable onError: " + throwable.message + " - thread: " + Thread.currentThread().name)
        },
        onComplete = {
            Timber.d("deviceObservable onComplete")
        },
        onNext = { pair: Pair<Device, Throwable?> ->
            Timber.tag(TAG)
            Timber.d("deviceObservable onNext: device: ${pair.first}, exception: ${pair.second}")
            val exception = pair.second
            if (exception != null && exception is DeviceDisconnectedException) {
                // Only a DeviceDisconnectedException is forwarded, and only to flutterApi; other
                // pairs are just logged, and managerListener hears nothing from this stream.
                Timber.tag(TAG)
                Timber.d("deviceObservable device disconnected: device: ${pair.first.name}")
                flutterApi.notifyDeviceDisconnected(pair.first)
            }
        })

    private fun setCastServiceID(serviceID: String) {
        // Sets the Cast application ID through CastService's static setter, so it affects
        // CastService as a whole and not only this instance.
        CastService.setApplicationID(serviceID)
    }

    override fun closeMedia() {
        // The empty handlers drop every result, but passing an onError still stops failures from
        // reaching RxJava's global error handler.
        connectionService.closeMedia().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { }, onComplete = { }, onNext = { })
    }

    /**
     * Returns ApiResult(true) as soon as the requests are started, before any outcome is known;
     * success and failure arrive later through managerListener and flutterApi, and a null device
     * returns null without doing anything.
     */
    override fun connect(device: Device?, isUniversal: Boolean?): ApiResult? {
        if (device == null) return null
        Timber.tag(TAG)
        Timber.d("Start connect device: $device")

        // Non-Fire TV devices, and Fire TV when isUniversal is true, connect first; Fire TV with
        // isUniversal false or null goes to the else branch and sends the ADB request first.
        if (device.deviceType != DeviceType.FIRETV || isUniversal == true) {
            if (device.deviceType == DeviceType.CHROMECAST) {
                // subscribeOn affects the source wherever it sits in the chain, so this ordering
                // still runs on io and calls back on the main thread.
                connectionService.connectDevice(device)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(onError = {
                        Timber.tag(TAG)
                        Timber.d("Connect failed")
                        val result = ApiResult()
                        result.isSuccess = false
                        flutterApi.notifyConnectionFailed(result)
                        managerListener?.notifyConnectionFailed(it.message ?: "")
                    }, onSuccess = {
                        Timber.tag(TAG)
                        Timber.d("Connect success")
                        try {
                            // A Chromecast gets the ADB request only after the Cast connection has
                            // succeeded; a later ADB error still reports a connection failure,
                            // even though "connected" was already sent.
                            connectionService.sendAdbConnect(device)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribeBy(onError = { error ->
                                    Timber.tag(TAG)
                                    Timber.e(error)
                                    flutterApi.notifyConnectionFailed(ApiResult(false))
                                    managerListener?.notifyConnectionFailed(error.message ?: "")
                                }, onComplete = {
                                    Timber.tag(TAG)
                                    Timber.d("Send adb success")
                                })
                            // The Cast connection is up, so the listener hears "connected" here,
                            // once; a device without network ADB never completes the ADB request.
                            managerListener?.notifyDeviceConnected(device)
                        } catch (e: Exception) {
                            // This catches only exceptions thrown while the ADB request is built
                            // or subscribed; errors it emits later go to the onError above. If one
                            // is thrown, notifyDeviceConnected is skipped.
                            managerListener?.notifyConnectionFailed(e.message ?: "")
                            Timber.tag(TAG)
                            Timber.d("Send adb failed")
                        }
                    })
            } else {
                // Every other device type connects directly, and the listener is told only after
                // connectDevice succeeds.
                connectionService.connectDevice(device).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = {
                        flutterApi.notifyConnectionFailed(ApiResult(false))
                        managerListener?.notifyConnectionFailed(it.message ?: "")
                    }, onSuccess = {
                        Timber.tag(TAG)
                        Timber.d(
                            "connectDevice: connected to device: " + device + ", success: " + it
                        )
                        managerListener?.notifyDeviceConnected(device)
                    })
            }
        } else {
            // Fire TV in non-universal mode needs ADB first; connectDevice runs only when the ADB
            // request completes, so an ADB error ends the attempt with a single failure report.
            connectionService.sendAdbConnect(device).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = {
                    Timber.tag(TAG)
                    Timber.e(it)
                    flutterApi.notifyConnectionFailed(ApiResult(false))
                    managerListener?.notifyConnectionFailed(it.message ?: "")
                }, onComplete = {
                    connectionService.connectDevice(device)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(onError = {
                            Timber.tag(TAG)
                            Timber.e(it)
                            flutterApi.notifyConnectionFailed(ApiResult(false))
                            managerListener?.notifyConnectionFailed(it.message ?: "")
                        }, onSuccess = {
                            Timber.tag(TAG)
                            Timber.d(
                                "connectDevice: connected to device: " + device + ", success: " + it
                            )
                            managerListener?.notifyDeviceConnected(device)
                        })
                })
        }

        return ApiResult(true)
    }

    override fun connectBroadcast(arg: OpenAppRequest?) {
        if (arg == null) return
        // arg.content is passed through unchanged, even if it is null.
        connectionService.connectBroadcast(arg.content)
    }

    override fun disconnect(device: Device?) {
        if (device == null) return
        Timber.tag(TAG)
        Timber.e("arg: $device")
        // On success both flutterApi and the listener are told; on error nothing is reported
        // beyond the log.
        connectionService.disconnectDevice(device).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.tag("PluginHandler")
                    Timber.e("error: " + it.message)
                },
                onSuccess = {
                    Timber.tag(TAG)
                    Timber.d(
                        "disconnectDevice: connected to device: " + device + ", success: " + it
                    )
                    flutterApi.notifyDeviceDisconnected(device)
                    managerListener?.notifyDeviceDisconnected(device)
                })
    }

    override fun discover(filter: DeviceFilter?) {
        if (filter == null) return
        // The filter's type is matched against each DeviceType's type field; if nothing matches,
        // the result is NONE, and discovery still runs with that value.
        val target = DeviceType.values().firstOrNull { it.type == filter.type }?:DeviceType.NONE
            if (target == DeviceType.ALL) {
                // ALL sets up every repository before discovering, the same as initRepository
                // does.
                connectionService.initAllRepositoryContext(context)
            }
            val observable = connectionService.discoverDevices(target, filter.services).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // doOnError only logs, and the error then continues to the subscribeBy onError below,
            // so each failure is logged twice.
            observable.doOnError { throwable: Throwable ->
                Timber.tag(TAG)
                Timber.e(
                    "doOnError error: " + throwable.message + " - thread: " + Thread.currentThread().name
                )
            }.subscribeBy(onError = {
                Timber.tag(TAG)
                Timber.e("subscribeBy error: " + it + ".message - thread: " + Thread.currentThread().name)
            }, onComplete = {
                Timber.tag("PluginHandler")
                Timber.e("onComplete")
            }, onNext = {
                Timber.tag(TAG)
                Timber.d("onDeviceAdded: detected device: $it")
                managerListener?.notifyDeviceFound(it)
            })
    }

    /**
     * Returns the service's result as it is, without subscribing or choosing schedulers, so the
     * caller must do that.
     */
    fun displayImage(url: String, mineType: String) = connectionService.displayImage(url, mineType)

    override fun initRepository() {
        connectionService.initAllRepositoryContext(context)
    }

    fun isSupportBrowser(deviceType: String): Boolean {
        return connectionService.isSupportBrowser(deviceType)
    }

    override fun keyHold(command: Command?) {
        if (command == null) return
        connectionService.keyHold(command)
    }

    override fun keyRelease(command: Command?) {
        if (command == null) return
        connectionService.keyRelease(command)

    }

    /**
     * Timber.tag applies only to the next log call, which is why each log call in this class is
     * preceded by its own tag call.
     */
    internal val TAG = "ConnectSdkImp"
    override fun listApp() {
        Timber.tag(TAG)
        Timber.d("received signal listApp")

        // Each emission is a collection whose items are reported one by one; items that are
        // neither Channel nor String are skipped.
        connectionService.listChannel().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                Timber.tag("PluginHandler")
                Timber.e("error: " + it.message)
            }, onComplete = { }, onNext = {
                for (o in it) {
                    Timber.tag("PluginHandler")
                    Timber.d("Channel: %s", o)
                    if (o is Channel) {
                        flutterApi.notifyAppFound(o.toTVApp())
                        managerListener?.notifyChannelFound(o.toTVApp())
                    } else if (o is String) {
                        // For "a=Pkg.Main", start is 1 and end is 5, giving "Pkg.Main" as the
                        // first TVApp value and "Main" as the second; if there is no "=" or "."
                        // the index is -1 and the whole string is used.
                        val start = o.indexOf("=")
                        val end = o.lastIndexOf(".")
                        val app = TVApp(o.substring(start + 1), o.substring(end + 1), "")
                        flutterApi.notifyAppFound(app)
                        managerListener?.notifyChannelFound(app)
                    }
                }
            })
    }

    /**
     * Receives the Flutter-side notifications: disconnects, connection failures, found apps and
     * media loading results.
     */
    internal val flutterApi: Api = Api()

    fun onDestroy() {
        // Delegates teardown to the service only; the deviceObservable subscription and the Wi-Fi
        // observer are left as they are.
        connectionService.onDestroy()
    }

    override fun openApp(arg: TVApp?) {
        if (arg == null) return
        // A non-null appType selects the two-argument openChannel; otherwise only the id is sent.
        if (arg.appType != null) {
            connectionService.openChannel(arg.id, arg.appType!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { }, onComplete = { }, onNext = { })
        } else {
            connectionService.openChannel(arg.id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { }, onComplete = { }, onNext = { })
        }
    }

    override fun openBrowser(request: OpenAppRequest?) {
        if (request == null) return
        // A null content opens "google.com".
        connectionService.openBrowser(request.content ?: "google.com")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { }, onComplete = { }, onNext = { })
    }

    override fun openHulu(request: OpenAppRequest?) {
        if (request == null) return
        // Hulu, Netflix and YouTube get an empty string when content is null, and YouTube's start
        // time defaults to 0.
        connectionService.openHulu(request.content ?: "").observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = { }, onComplete = { }, onNext = { })
    }

    override fun openNetflix(arg: OpenAppRequest?) {
        if (arg == null) return
        connectionService.openNetflix(arg.content ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { }, onComplete = { }, onNext = { })
    }

    override fun openYoutube(arg: OpenAppRequest?) {
        if (arg == null) return
        connectionService.openYoutube(arg.content ?: "", arg.startTime?.toFloat() ?: 0f)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = { }, onComplete = { }, onNext = { })
    }

    override fun playMedia(request: PlayMediaRequest?) {
        if (request == null) return
        // Each `!!` throws NullPointerException if that field is null, before anything is
        // subscribed; inPlaylist is the only field passed through as it is.
        connectionService.playMedia(request.url!!,  request.mimeType!!,  request.title!!,  request.description!!,  request.icon!!,  request.loop!!, request.inPlaylist)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                Timber.tag(TAG)
                Timber.d("playMedia error:  " + it.message)
                flutterApi.notifyMediaLoading(MediaResult(false))
            }, onComplete = {
                flutterApi.notifyMediaLoading(MediaResult(true))
            }, onNext = { })
    }

    override fun playPauseMedia() {
        connectionService.playPauseMedia()
    }

    override fun postCommand(command: Command?) {
        if (command == null) return
        connectionService.postCommand(command)
    }

    override fun postCommandSocket(command: SocketCommand?) {
        if (command == null) return
        connectionService.postSocketCommand(command)
    }

    override fun seek(request: SeekingInfo?) {
        if (request == null) return
        // A null position sends no seek at all.
        request.position?.toLong()?.let { connectionService.seek(it) }
    }

    override fun sendFrameData(arg: FrameInfo?) {
        if (arg == null) return
        // For a frameUrl of "x" this sends {"type":"iframe","url":"x"}; org.json removes a key
        // whose value is null, so a null frameUrl sends only the type.
        val jsonData = JSONObject()
        jsonData.put("type", "iframe")
        jsonData.put("url", arg.frameUrl)
        connectionService.sendData(jsonData.toString())
    }

    override fun sendPairKey(request: PairKeyRequest?) {
        if (request == null) return
        Timber.tag(TAG)
        Timber.e("send argument key")
        val pairedKey = request.key
        // The key is passed through as it is, even if it is null.
        connectionService.sendPairKey(pairedKey)
    }

    override fun sendText(arg: SendTextRequest?) {
        if (arg == null) return
        // A null text is sent as an empty string.
        connectionService.sendText(arg.text ?: "")
    }

    override fun setManagerListener(listener: ManagerListener?) {
        if (listener == null) return
        this.managerListener = listener
        // The service gets its own reference, so the listener it holds and this class's
        // managerListener are replaced together.
        connectionService.setManagerListener(listener)
        // Only the first call adds an observeForever observer. It forwards to whichever listener
        // is current, so each Wi-Fi status is reported once. LiveData requires observeForever to
        // be called on the main thread.
        if (wifiLiveData == null) {
            val connectionLiveData = ConnectionLiveData(context)
            wifiLiveData = connectionLiveData

            connectionLiveData.observeForever { status ->
                managerListener?.notifyWifiConnecting(status)
            }
        }
    }

    override fun setVolume(request: VolumeRequest?) {
        if (request == null) return
        // Throws NullPointerException when volume is null; otherwise the value is converted to
        // Float.
        connectionService.setVolume(request.volume!!.toFloat())
    }

    fun stopBroadcast() {
        connectionService.stopBroadcast()
    }

    override fun stopDiscover() {
        connectionService.stopDiscover()
    }

    override fun playMedia(mediaRoku: MediaRoku?) {
        if (mediaRoku == null) return
        // Roku media takes a separate path from the request-based playMedia: it has no
        // subscription, and flutterApi gets no loading result.
        connectionService.playMedia(mediaRoku)
    }

    init {
        // Runs after all the property initializers above it, so the connection service already
        // exists when the Cast ID is set.
        if (!appCastServiceID.isNullOrBlank()) {
            setCastServiceID(appCastServiceID)
        }
    }
}
