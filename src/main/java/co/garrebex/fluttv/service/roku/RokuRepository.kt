/*
 * Drives a Roku device through the Connect SDK. Discovery adds devices to listDevice through
 * checkSpecialDevice. connect picks one by equalWith and binds its capability objects. The remote,
 * launcher and media methods then act on those capabilities, or send plain HTTP requests to the
 * device's address and getPort. Connection events go out through deviceEmitter, and errors and
 * playback updates go to flutterApi. Playback is polled: startUpdating runs a timer that calls
 * getPlayState every second, and each reply becomes a PlayStateStatus for playStateListener, which
 * forwards changes and stops the timer on Finished. initContext has to run before the
 * DiscoveryManager.getInstance calls.
 */
package co.garrebex.fluttv.service.roku

import android.content.Context
import android.util.Log
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.equalWith
import co.garrebex.fluttv.community.getPort
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.error.DeviceNotFoundException
import co.garrebex.fluttv.service.DeviceType
import com.connectsdk.core.MediaInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryProvider
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DeviceService
import com.connectsdk.service.RokuService
import com.connectsdk.service.capability.KeyControl
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaControl.PlayStateStatus
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import timber.log.Timber
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import parsing.RokuStatusParser

/**
 * deviceEmitter receives (device, null) when a device becomes ready and (device,
 * DeviceDisconnectedException) when it drops. listDevice is appended to by checkSpecialDevice and
 * searched by connect.
 */
class RokuRepository(
  val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>,
  internal val listDevice: MutableList<ConnectableDevice>
) {
  /**
   * Null until the first discover call. registerDeviceService registers services only while this
   * is null, so later calls with another type or map register nothing new.
   */
  private var currentDeviceType: DeviceType? = null
  private var deviceKeyControl: KeyControl? = null
  private var deviceVolumeControl: VolumeControl? = null
  private var deviceLauncher: Launcher? = null
  private var deviceMediaControl: MediaControl? = null
  internal var deviceMediaPlayer: MediaPlayer? = null
  private var deviceTextInputControl: TextInputControl? = null
  /**
   * Assigned in connect when the chosen device is already connected. disconnect does not clear it,
   * so sendHttp and getPlayState keep building URLs from it.
   */
  internal var connectedDevice: ConnectableDevice? = null
  private var wasInitialized = false
  private var refreshTimer: Timer? = null
  /**
   * Used both as the poll period in startUpdating and as the remaining-time threshold that
   * getPlayState treats as finished.
   */
  private val REFRESH_INTERVAL_MS = 1000

  /**
   * Last state given to playStateListener; the next call compares against it to detect a change.
   */
  private var mPlayState: PlayStateStatus = PlayStateStatus.Idle
  /**
   * Stays -1 until a "play" poll reads a duration.
   */
  private var totalMilliSeconds: Long = -1

  private var isMute = true
  private var isPlaying = true

  internal var flutterApi: Community.Api? = null
  /**
   * When set, performCloseMedia and closeMedia close this session; when null they post HOME
   * instead.
   */
  internal var launchSession: LaunchSession? = null

  /**
   * Rewritten by each poll that gets past the error check, and copied into every StateInfo that
   * playStateListener builds.
   */
  private var isLive = false

  fun initContext(context: Context) {
    // Repeat calls return here, so DiscoveryManager.init runs at most once per repository.
    if (wasInitialized) return
    DiscoveryManager.init(context.applicationContext)
    wasInitialized = true
  }

  fun discover(deviceType: DeviceType, services: Map<String, String>): Observable<Device> {
    return Observable.create<Device> { emitter ->
      registerDeviceService(deviceType, services)
      // Each discover call adds its own listener, which is removed when the subscription ends.
      val listener = DiscoverDeviceListener(this, emitter)
      DiscoveryManager.getInstance().addListener(listener)
      emitter.setCancellable { DiscoveryManager.getInstance().removeListener(listener) }
      // start comes after addListener, so devices found right away still reach this emitter.
      DiscoveryManager.getInstance().start()
    }
  }

  fun stopDiscover() {
    DiscoveryManager.getInstance().stop()
  }

  /**
   * Errors with DeviceNotFoundException when no listed device matches. A different connected
   * device is stripped of listeners and disconnected first. An already connected match succeeds at
   * once. Otherwise its old listeners are replaced by localConnectListener and a
   * ConnectDeviceListener that holds this emitter and settles the Single.
   */
  fun connect(device: Device): Single<Boolean> {
    Log.d("RokuRepository", "connect begin " + "device: $device")
    return Single.create<Boolean> { emitter ->
      run {
        Log.d("RokuRepository", "connect " + "listDevice: $listDevice")
        val connectable = listDevice.firstOrNull {
          it.equalWith(device)
        }
        if (connectable == null) {
          emitter.onError(DeviceNotFoundException("no such device: " + device.address))
          return@run
        }
        // Listeners go before disconnect, so the old device's disconnect event no longer reaches
        // localConnectListener or deviceEmitter.
        if (connectedDevice != null) {
          if (!connectedDevice!!.equalWith(device)) {
            connectedDevice!!.listeners.forEach { deviceListener: ConnectableDeviceListener? ->
              connectedDevice?.removeListener(
                deviceListener
              )
            }
            connectedDevice!!.disconnect()
          }
        }
        if (connectable.isConnected) {
          connectedDevice = connectable
          setUpServices(connectable)
          emitter.onSuccess(true)
        } else {
          // Clearing first stops listeners left from earlier connect attempts, with their
          // emitters, from firing again.
          connectable.listeners.forEach { deviceListener: ConnectableDeviceListener? ->
            connectable.removeListener(deviceListener)
          }
          connectable.addListener(localConnectListener)
          connectable.addListener(ConnectDeviceListener(this, emitter))
          connectable.connect()
          Log.d("RokuRepository", "start connect: $connectable")
        }
      }
    }
  }

  /**
   * Emits true only when the given device is the connected one; otherwise it emits false.
   * connectedDevice keeps its reference after disconnecting.
   */
  fun disconnect(device: Device): Single<Boolean> {
    return Single.create<Boolean> { emitter ->
      if (connectedDevice != null) {
        if (connectedDevice!!.equalWith(device)) {
          connectedDevice!!.listeners.forEach { deviceListener: ConnectableDeviceListener? ->
            connectedDevice?.removeListener(
              deviceListener
            )
          }
          connectedDevice!!.disconnect()
          emitter.onSuccess(true)
        } else {
          emitter.onSuccess(false)
        }
      } else {
        emitter.onSuccess(false)
      }
    }
  }

  fun pair(device: Device): Observable<Boolean> {
    return Observable.create<Boolean> {}
  }

  /**
   * Sends keydown; keyRelease with the same command sends the matching keyup.
   */
  fun keyHold(command: Command) {
    sendHttp("keydown", getRokuKey(command))
  }

  fun keyRelease(command: Command) {
    sendHttp("keyup", getRokuKey(command))
  }

  /**
   * Navigation keys use KeyControl, seek and play use MediaControl, and every other command
   * becomes an HTTP keypress. A capability that setUpServices did not find is null, so its
   * commands are skipped.
   */
  fun postCommand(command: Command) {
    val responseListener = object : ResponseListener<Any?> {
      override fun onError(error: ServiceCommandError?) {
        // Failures reach Flutter as press_remote_fail. Device details and service type are filled
        // in only while connectedDevice is set.
        val connectionError = Community.ConnectionError()
        connectionError.category = "press_remote_fail"
        if (error != null) {
          connectionError.cause = error.message
        }
        if (connectedDevice != null) {
          connectionError.device = connectedDevice!!.toDTODevice()
          connectionError.serviceType = connectedDevice!!.getServiceClass()
        }
        flutterApi?.notifyConnectionError(connectionError)
      }

      override fun onSuccess(response: Any?) {
        Log.i("ChromeCastRepository", "postCommand success")
      }
    }
    when (command) {
      Command.HOME -> deviceKeyControl?.home(responseListener)
      Command.LEFT -> deviceKeyControl?.left(responseListener)
      Command.RIGHT -> deviceKeyControl?.right(responseListener)
      Command.UP -> deviceKeyControl?.up(responseListener)
      Command.DOWN -> deviceKeyControl?.down(responseListener)
      Command.OK -> deviceKeyControl?.ok(responseListener)
      Command.BACK -> deviceKeyControl?.back(responseListener)
      // PLAY_PAUSE always sends play, then restarts polling so the new state is picked up.
      Command.PLAY_PAUSE -> {
        deviceMediaControl?.play(responseListener)
        startUpdating()
      }
      Command.SEEK_BACKWARD -> deviceMediaControl?.rewind(responseListener)
      Command.SEEK_FORWARD -> deviceMediaControl?.fastForward(responseListener)
      else -> sendHttp("keypress", getRokuKey(command))
    }
  }

  fun displayImage(url: String, mimeType: String): Observable<Boolean> {
    return Observable.create<Boolean> { emitter ->
      val info = MediaInfo.Builder(url, mimeType).build()
      // The result comes through DisplayImageLaunchListener, which gets this emitter and the
      // repository.
      deviceMediaPlayer?.displayImage(
        info,
        DisplayImageLaunchListener(emitter, this)
      )
    }
  }

  /**
   * A capability the device lacks comes back null, and the methods that use it then do nothing.
   */
  internal fun setUpServices(device: ConnectableDevice) {
    deviceKeyControl = device.getCapability(KeyControl::class.java)
    deviceVolumeControl = device.getCapability(VolumeControl::class.java)
    deviceLauncher = device.getCapability(Launcher::class.java)
    deviceMediaControl = device.getCapability(MediaControl::class.java)
    deviceMediaPlayer = device.getCapability(MediaPlayer::class.java)
    deviceTextInputControl = device.getCapability(TextInputControl::class.java)
  }

  // DIAL entries from these manufacturers are skipped; every other device is kept
  internal fun checkSpecialDevice(device: ConnectableDevice): Boolean {
    // For example, a DIALService entry whose manufacturer is "Samsung Electronics" returns true
    // and is not added. A device from the same maker under another service class is added.
    if (device.getServiceClass() == "DIALService" && device.manufacturer != null
            && (device.manufacturer.lowercase().contains("vizio") ||
                    device.manufacturer.lowercase().contains("google") ||
                    device.manufacturer.lowercase().contains("samsung"))) {
      return true
    }

    listDevice.add(device)
    return false
  }

  /**
   * First resets the reported state to Idle. With closeFirst false, thenRun runs at once.
   * Otherwise, with no launchSession, it posts HOME, sleeps a second and runs thenRun. With a
   * session, it closes the media and the session, and thenRun runs in the close callback whichever
   * way that ends. The sleeps block whatever thread runs them.
   */
  private fun performCloseMedia(closeFirst: Boolean, thenRun: () -> Unit) {
    playStateListener.onSuccess(PlayStateStatus.Idle)
    if (!closeFirst) {
      thenRun()
    } else {
      if (launchSession == null) {
        Log.d("RokuRepository", "close media: post HOME")
        postCommand(Command.HOME)
        Thread.sleep(1000)
        thenRun()
      } else {
        Log.d("RokuRepository", "close media: close launchSession" )
        deviceMediaPlayer?.closeMedia(launchSession, CloseMediaNoopListener())
        launchSession?.close(object : ResponseListener<Any?> {
          override fun onSuccess(p0: Any?) {
            // The session is cleared on both outcomes, so the next close takes the HOME path.
            launchSession = null
            Thread.sleep(1000)
            thenRun()
          }

          override fun onError(p0: ServiceCommandError?) {
            launchSession = null
            Thread.sleep(1000)
            thenRun()
          }
        })
      }
    }
  }

  /**
   * Builds a StateInfo, where playing covers Playing and Buffering, and pushes it on the main
   * thread through MediaPlayStateUpdate. Null states are ignored.
   */
  private val playStateListener = object : MediaControl.PlayStateListener {
    override fun onSuccess(playState: PlayStateStatus?) {

      Log.d("RokuRepository", "playMedia PlayStateListener success: $playState")

      playState?.let {
        var stateInfo = Community.StateInfo().apply {
          isPlaying =
            (playState == PlayStateStatus.Playing || playState == PlayStateStatus.Buffering)
          isFinish = (playState == PlayStateStatus.Finished)
          isLive = this@RokuRepository.isLive
        }

        // Idle and Finished are pushed on every call. So a change from Playing to Finished
        // launches two updates, one here and one below, and stops polling; a repeated Finished
        // launches only this one.
        if (playState == PlayStateStatus.Idle || playState == PlayStateStatus.Finished) {
          GlobalScope.launch(Dispatchers.Main) {
            MediaPlayStateUpdate(this@RokuRepository, stateInfo)()
          }
        }

        if (mPlayState != playState) {
          GlobalScope.launch(Dispatchers.Main) {
            MediaPlayStateUpdate(this@RokuRepository, stateInfo)()
          }

          if (playState == PlayStateStatus.Finished) {
            stopUpdating()
          }
        }

        // Stored after the comparison, so the next call treats this state as the previous one.
        mPlayState = playState
      }
    }

    override fun onError(error: ServiceCommandError?) {
      Log.d("RokuRepository", "playMedia PlayStateListener error: ${error?.message}")
    }
  }


  /**
   * Attached to a device in connect. Ready and disconnected events become deviceEmitter items;
   * pairing, capability and failure events are ignored.
   */
  private val localConnectListener: ConnectableDeviceListener = object : ConnectableDeviceListener {
    override fun onDeviceReady(device: ConnectableDevice?) {
      if (device != null) {
        deviceEmitter.onNext(Pair(device.toDTODevice(), null))
      }
    }

    override fun onDeviceDisconnected(device: ConnectableDevice?) {
      if (device != null) {
        deviceEmitter.onNext(
          Pair(
            device.toDTODevice(),
            DeviceDisconnectedException()
          )
        )
      }
    }

    override fun onPairingRequired(
      device: ConnectableDevice?,
      service: DeviceService?,
      pairingType: DeviceService.PairingType?
    ) {
    }

    override fun onCapabilityUpdated(
      device: ConnectableDevice?,
      added: MutableList<String>?,
      removed: MutableList<String>?
    ) {
    }

    override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
    }
  }

  /**
   * An empty map registers RokuService with SSDP. Otherwise each key names a service class and
   * each value a discovery provider class, by simple name in the Connect SDK packages, e.g.
   * ("RokuService", "SSDPDiscoveryProvider"). Class.forName throws for an unknown name, and
   * Observable.create passes that to the discover subscriber as onError.
   */
  private fun registerDeviceService(deviceType: DeviceType, service: Map<String, String>) {
    if (currentDeviceType == null) {
      DiscoveryManager.getInstance().pairingLevel =
        DiscoveryManager.PairingLevel.OFF
      when {
        service.isEmpty() -> {
          DiscoveryManager.getInstance().registerDeviceService(
            RokuService::class.java,
            SSDPDiscoveryProvider::class.java
          )
        }
        else -> {
          for (entry in service.entries) {
            DiscoveryManager.getInstance().registerDeviceService(
              Class.forName("com.connectsdk.service.${entry.key}") as Class<out DeviceService>,
              Class.forName("com.connectsdk.discovery.provider.${entry.value}") as Class<out DiscoveryProvider>
            )
          }
        }
      }
    }
    currentDeviceType = deviceType
  }

  /**
   * Cancels any earlier timer so only one poll loop runs. The direct getPlayState and the timer's
   * zero delay start two polls almost together.
   */
  internal fun startUpdating() {
    if (refreshTimer != null) {
      refreshTimer!!.cancel()
      refreshTimer = null
    }
    if (connectedDevice != null) {
      getPlayState()
    }

    refreshTimer = Timer()
    // The task runs on the Timer's own thread; getPlayState moves the request into a coroutine.
    refreshTimer!!.schedule(object : TimerTask() {
      override fun run() {
        Log.d("Roku", "Updating media player information")
        if (connectedDevice != null) {
          getPlayState()
        }
      }
    }, 0, REFRESH_INTERVAL_MS.toLong())
  }

  private fun stopUpdating() {
    if (refreshTimer == null) return
    refreshTimer!!.cancel()
    refreshTimer = null
  }

  fun sendHttp(action: String, command: String) {
    GlobalScope.launch {
      // Nothing is sent until some device has been connected.
      if (connectedDevice == null) return@launch
      val requestUrl =
        "http://" + connectedDevice?.ipAddress + ":" + connectedDevice?.let { it.getPort() } + "/" + action + "/" + command
      val url = URL(requestUrl)
      Timber.tag("RokuRepository")
      Timber.d("sendHTTP: request: $url")
      with(url.openConnection() as HttpURLConnection) {
        requestMethod = "POST"
        try {
          val responseCode: Int = responseCode
          Timber.tag("RokuRepository")
          Timber.d("sendHTTP: responseCode: $responseCode")
        } catch (e: IOException) {
          e.printStackTrace()
        } finally {
          disconnect()
        }
      }
    }
  }

  /**
   * Reads /query/media-player and has RokuStatusParser turn the body into JSON. player.state maps
   * to startup→Idle, play→Playing, buffer→Buffering, pause→Paused; close reports nothing and
   * anything else is Unknown. Any exception, such as a missing device or unreadable reply, ends
   * the poll with no callback.
   */
  fun getPlayState() {
    GlobalScope.launch {
      try {
        val requestUrl =
          "http://" + connectedDevice?.ipAddress + ":" + connectedDevice?.let { it.getPort() } + "/query/media-player"
        val url = URL(requestUrl)
        Log.d("RokuRepository", "getPlayState: request: $url")
        with(url.openConnection() as HttpURLConnection) {
          requestMethod = "GET"

          val body = StringBuilder()
          // Reading inputStream sends the GET, and the whole body is joined into one string before
          // parsing.
          BufferedReader(InputStreamReader(inputStream)).use {
            var inputLine =it.readLine()
            while (inputLine != null) {
              println(inputLine)
              body.append(inputLine)
              inputLine = it.readLine()
            }
          }
          Log.d("RokuRepository", "getPlayState: response body: $body")
          val responseCode = responseCode
          Log.d("RokuRepository", "getPlayState: responseCode: $responseCode")

          val jsonMetaData = RokuStatusParser(RokuStatusParser.RokuStatusSource(body.toString())).json

          // state
          val state = jsonMetaData?.getJSONObject("player")?.getString("state")
          Log.d("RokuRepository", "getPlayState: state: $state")

          // error
          val isError = jsonMetaData?.getJSONObject("player")?.getString("error")
          Log.d("RokuRepository", "getPlayState: error: $isError")
          // Only the string "true" counts as an error. The rest of this poll is then skipped, and
          // onError only logs.
          if (isError == "true") {
            val errorMessage = jsonMetaData!!.getJSONObject("player").getJSONObject("error").getString("verbose")
            Log.d("RokuRepository", "getPlayState: error verbose: $errorMessage")
            playStateListener.onError(ServiceCommandError(errorMessage))
            return@launch
          }
          // True only when player.is_live exists and is a real Boolean true; a string "true"
          // counts as false.
          isLive = jsonMetaData != null
                  && jsonMetaData.getJSONObject("player").has("is_live")
                  && (jsonMetaData.getJSONObject("player").get("is_live") is Boolean)
                  && jsonMetaData.getJSONObject("player").getBoolean("is_live")

          when (state) {
              "startup" -> playStateListener.onSuccess(PlayStateStatus.Idle)
              "play" -> {
                playStateListener.onSuccess(PlayStateStatus.Playing)

                // position
                if (jsonMetaData == null || jsonMetaData.isNull("player")) return@launch
                val playerMetaData = jsonMetaData.getJSONObject("player")
                var duration = "0"
                val position = if (!playerMetaData.isNull("position")) playerMetaData.getString("position") else "0"
                if (!playerMetaData.isNull("duration")) duration = playerMetaData.getString("duration")
                Log.d("RokuRepository", "getPlayState position: $position / $duration")
                // Only the leading number is kept, e.g. "125000 ms" becomes 125000, so both values
                // are taken as milliseconds. A value that is not numeric throws and ends the poll.
                val durationMs = duration.split(" ").first().toLong()
                val positionMs = position.split(" ").first().toLong()
                totalMilliSeconds = durationMs
                val seekingInfo = Community.SeekingInfo().apply {
                  totalMilliSeconds = this@RokuRepository.totalMilliSeconds
                  this.position = positionMs
                }

                // Seeking info goes to Flutter on the main thread while this coroutine carries on.
                launch(Dispatchers.Main) {
                  GetPlayStateSeekingTask(this@RokuRepository, seekingInfo).run()
                }

                // less than one refresh interval left counts as finished
                if (durationMs > 0 && durationMs - positionMs <= REFRESH_INTERVAL_MS) {
                  // E.g. duration 600000 and position 599200 leave 800, which is ≤ 1000, so
                  // Finished follows Playing in the same poll and the listener stops polling.
                  playStateListener.onSuccess(PlayStateStatus.Finished)
                }
              }
              "buffer" -> playStateListener.onSuccess(PlayStateStatus.Buffering)
              "pause" -> playStateListener.onSuccess(PlayStateStatus.Paused)
              "close" -> {
              }
              else -> playStateListener.onSuccess(PlayStateStatus.Unknown)
            }
        }
      } catch (e: Exception) {

      }
    }
  }

  fun playMedia(
    url: String,
    mimeType: String,
    title: String,
    description: String,
    icon: String,
    loop: Boolean,
    inPlaylist: Boolean? = false
  ): Observable<Boolean> {
    // Unless inPlaylist is true, the current media is closed first; null counts as not in a
    // playlist. PlayMediaAction then runs with this emitter.
    return Observable.create<Boolean> { emitter ->
      performCloseMedia(inPlaylist == null || !inPlaylist) {
        PlayMediaAction(
          url,
          mimeType,
          title,
          description,
          icon,
          this,
          loop,
          emitter
        ).invoke()
      }
    }
  }

  fun openYoutube(contentID: String? = "", beginTime: Float = 0f): Observable<Boolean> {
    // Like the other open methods, the result comes through the launch listener. With no Launcher
    // capability no launch is requested.
    return Observable.create<Boolean> { emitter ->
      deviceLauncher?.launchYouTube(
        contentID,
        beginTime,
        OpenYoutubeListener(this, emitter)
      )
    }
  }

  fun openNetflix(contentID: String? = ""): Observable<Boolean> {
    return Observable.create<Boolean> { emitter ->
      deviceLauncher?.launchNetflix(
        contentID,
        OpenNetflixLaunchListener(this, emitter)
      )
    }
  }

  fun openHulu(contentID: String? = ""): Observable<Boolean> {
    return Observable.create<Boolean> { emitter ->
      deviceLauncher?.launchHulu(
        contentID,
        OpenHuluLaunchListener(this, emitter)
      )
    }
  }

  /**
   * Opens "google.com" when no url is given.
   */
  fun openBrowser(url: String? = "google.com"): Observable<Boolean> {
    return Observable.create<Boolean> { emitter ->
      deviceLauncher?.launchBrowser(
        url,
        OpenBrowserLaunchListener(emitter)
      )
    }
  }

  fun listChannel(): Observable<List<Any>> {
    Log.d("RokuRepository", "listChannel : listDevice ${listDevice}")
    return Observable.create<List<Any>> { emitter ->
      Log.d("RokuRepository", "launcher = $deviceLauncher")
      // The app list arrives through ListChannelAppListener, which emits it on this emitter.
      deviceLauncher?.getAppList(
        ListChannelAppListener(emitter, this)
      )
    }
  }

  fun openChannel(channelID: String): Observable<Boolean> {
    return Observable.create<Boolean> { emitter ->
      deviceLauncher?.launchApp(
        channelID,
        OpenChannelLaunchListener(this, emitter)
      )
    }
  }

  /**
   * The Idle reset and timer stop happen when closeMedia is called, before any subscription. With
   * no launchSession the result is true as soon as HOME is posted, not when the device answers.
   * Otherwise CloseMediaEmitterListener settles the emitter when the session closes.
   */
  fun closeMedia(): Observable<Boolean> {
    playStateListener.onSuccess(PlayStateStatus.Idle)
    stopUpdating()

    return Observable.create<Boolean> { emitter ->

      if (launchSession == null) {
        postCommand(Command.HOME)
        emitter.onNext(true)
        emitter.onComplete()
      } else {
        deviceMediaPlayer?.closeMedia(
          launchSession,
          CloseMediaListener()
        )

        launchSession?.close(CloseMediaEmitterListener(this, emitter))
      }
    }
  }

  fun sendText(text: String?) {
    if (text == null) {
      // A null text is sent as an empty string.
      deviceTextInputControl?.sendText("")
    } else {
      deviceTextInputControl?.sendText(text)
    }
  }

  /**
   * Until this is set, flutterApi is null and postCommand failures are not reported.
   */
  fun setFlutterApi(flutterApi: Community.Api) {
    this.flutterApi = flutterApi
  }

  /**
   * Discovery and the refresh timer are stopped. The connected device is left as it is.
   */
  fun onDestroy() {
    stopUpdating()
    DiscoveryManager.getInstance().stop()
  }
}
