/*
 * Connects to a Samsung TV through the multiscreen SDK and plays video, audio or images on it.
 * Each connection goes through connectService, which asks Service.getByURI for the TV's service,
 * stores it in service on success and, on error, tries again after a delay, counting with the
 * shared retry field. playContent runs on the IO scope: it first waits for a new connection under
 * connectMutex, then builds a VideoPlayer, AudioPlayer or PhotoPlayer from the stored service and
 * keeps it in player. stop, pause, resume, closePlayer and the add listener methods all act on
 * that last stored player.
 */
package co.garrebex.fluttv.service.samsung

import timber.log.Timber
import android.net.Uri
import android.util.Log
import com.samsung.multiscreen.AudioPlayer
import com.samsung.multiscreen.ErrorCode
import com.samsung.multiscreen.Service
import com.samsung.multiscreen.PhotoPlayer
import com.samsung.multiscreen.Error
import com.samsung.multiscreen.Player
import com.samsung.multiscreen.Result
import com.samsung.multiscreen.VideoPlayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class SamsungMediaPlayer {

    /**
     * Set by a successful connect and cleared by removeService; playContent dereferences it with
     * !! right after a connection has reported success.
     */
    private var service: Service? = null
    /**
     * Holds the player built by the most recent playContent call; it is replaced, not released,
     * when a new one is made.
     */
    private var player: Player? = null
    /**
     * Connection attempts and the body of playContent run here, off the caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var connectedIPAddress: String? = null
    private val maxRetry = 3
    /**
     * One counter is shared by every connect attempt. It goes back to 0 on success, in
     * createService and in waitForServiceConnected. With maxRetry 3 a connection gets at most 4 tries, the 3 retries each
     * starting 1 s after the last failure.
     */
    private var retry = 0
    /**
     * Serializes waitForServiceConnected, so two playContent calls connect one after the other,
     * and the second resets retry only after the first has finished.
     */
    private val connectMutex = Mutex()

    /**
     * Reports through one of onSuccess or onFailed for the whole chain of attempts, because each
     * error either launches exactly one further attempt or calls onFailed.
     */
    private suspend fun connectService(
        ipAddress: String,
        isRetry: Boolean = false,
        onSuccess: () -> Unit,
        onFailed: () -> Unit
    ) {
        if (isRetry) {
            // Only retries wait; the first attempt starts at once.
            delay(1000)
        }

        getSamsungService(ipAddress, object : Result<Service> {
            override fun onError(error: Error?) {
                Log.e("SamsungMediaPlayer", "getSamsungService error: $error")

                if (retry < maxRetry) {
                    retry += 1
                    // The SDK callback is not a coroutine, so the next attempt is launched on
                    // scope, where it can suspend in delay.
                    scope.launch {
                        connectService(ipAddress, true, onSuccess, onFailed)
                    }
                } else {
                    // Reached once retry has reached maxRetry, so three retries have already
                    // failed.
                    onFailed()
                }
            }

            override fun onSuccess(response: Service?) {
                Log.d(
                    "SamsungMediaPlayer",
                    "getSamsungService onSuccess: $response"
                )
                connectedIPAddress = ipAddress
                service = response
                retry = 0
                onSuccess()
            }
        })
    }

    private fun formatApiSamsung(ipAddress: String): String {
        val PORT = "8001"
        return "http://$ipAddress:$PORT/api/v2/"
    }

    private fun getSamsungService(ipAddress: String, callback: Result<Service>) {
        val apiUri: Uri = Uri.parse(formatApiSamsung(ipAddress))
        // The timeout is 2 seconds, converted to 2000 milliseconds as an Int.
        Service.getByURI(
            apiUri,
            TimeUnit.SECONDS.toMillis(2).toInt(),
            callback
        )
    }

    /**
     * Starts a background connect only when no service is stored; the callbacks are empty, so the
     * caller learns nothing of the outcome, and only service is filled in on success.
     */
    fun createService(ipAddress: String) {
        if (service == null) {
            retry = 0
            scope.launch {
                connectService(ipAddress, false, onSuccess = {
                }, onFailed = {
                })
            }
        }
    }

    /**
     * Connects again on every call, even when service is already set, and suspends until the chain
     * of attempts ends: true after a success, false after the last retry fails.
     */
    private suspend fun waitForServiceConnected(ipAddress: String): Boolean =
        connectMutex.withLock {
            retry = 0
            // The continuation is resumed from the SDK callback, and the mutex stays held until
            // that happens.
            suspendCancellableCoroutine { continuation ->
                scope.launch {
                    connectService(ipAddress, false, onSuccess = {
                        continuation.resume(true)
                    }, onFailed = {
                        continuation.resume(false)
                    })
                }
            }
        }

    /**
     * The caller hears back only through result: onSuccess(false) when the TV can't be reached,
     * onError for an empty URL or an exception while building arguments, and otherwise whatever
     * the player's playContent reports. A mimeType that starts with none of "video", "audio" or
     * "image" creates no player and never calls result.
     */
    fun playContent(
        ipAddress: String,
        mimeType: String,
        contentUrl: Uri,
        title: String,
        albumName: String,
        thumbnailUri: Uri,
        result: Result<Boolean>
    ) {
        // Timber.tag sets the tag for the next log call only, which is why it is repeated before
        // each Timber.d.
        Timber.tag("SamsungMediaPlayer")
        Timber.d("playContent start")
        Timber.tag("SamsungMediaPlayer")
        Timber.d("service: $service")



        scope.launch {

            // connect first and report false when the service can't be reached
            val serviceConnected = waitForServiceConnected(ipAddress)

            if (!serviceConnected) {
                result.onSuccess(false)
                return@launch
            }

            if (mimeType.startsWith("video")) {
                // create video player
                val apiUri = Uri.parse(service!!.id)

                val videoPlayer = VideoPlayer(service!!, apiUri)

                Timber.tag("SamsungMediaPlayer")
                Timber.d("createVideoPlayer: $videoPlayer")
                // Set only after the connection has finished, so a listener added right after
                // playContent returns may still see the previous player or null.
                player = videoPlayer

                // load url
                val args = JSONObject()

                // loading is skipped only for an invalid URI
                run load@{
                    try {
                        // An empty URI string sends PLAYER_ERROR_INVALID_URI through onError, and
                        // return@load leaves the run block before videoPlayer.playContent.
                        if (contentUrl == null || contentUrl.toString().isEmpty()) {
                            val errorCode: ErrorCode = ErrorCode("PLAYER_ERROR_INVALID_URI")
                            if (result != null) {
                                result.onError(
                                    Error.create(errorCode.code, errorCode.name, errorCode.name)
                                )
                            }
                            return@load
                        }
                        args.put("uri", contentUrl)
                    } catch (e: Exception) {
                        // The catch does not return, so after this error is reported control still
                        // reaches the playContent call below with whatever arguments were put
                        // before the exception.
                        val errorCode: ErrorCode = ErrorCode("PLAYER_ERROR_UNKNOWN")
                        if (result != null) {
                            result.onError(
                                Error.create(errorCode.code, errorCode.name, errorCode.name)
                            )
                        }
                    }

                    // The video request carries only the uri; title, albumName and thumbnailUri
                    // are not sent in this branch.
                    videoPlayer.playContent(
                        args,
                        2,
                        result
                    )
                }


                Timber.tag("SamsungMediaPlayer")
                Timber.d("playContent")
            } else if (mimeType.startsWith("audio")) {
                val apiUri = Uri.parse(service!!.id)

                // Built the same way as the video player, with the service id as its Uri.
                val audioPlayer = AudioPlayer(service!!, apiUri)

                player = audioPlayer

                Timber.tag("SamsungMediaPlayer")
                Timber.d("createAudioPlayer: $audioPlayer")

                val args = JSONObject()


                // loading is skipped only for an invalid URI
                run load@{
                    try {
                        if (contentUrl == null || contentUrl.toString().isEmpty()) {
                            val errorCode: ErrorCode = ErrorCode("PLAYER_ERROR_INVALID_URI")
                            if (result != null) {
                                result.onError(
                                    Error.create(errorCode.code, errorCode.name, errorCode.name)
                                )
                            }
                            return@load
                        }
                        // Audio sends the uri, title and albumName, and sends the thumbnail as
                        // albumArt.
                        args.put("uri", contentUrl)
                        args.put("title", title)
                        args.put("albumName", albumName)
                        args.put("albumArt", thumbnailUri)
                    } catch (e: Exception) {
                        val errorCode: ErrorCode = ErrorCode("PLAYER_ERROR_UNKNOWN")
                        if (result != null) {
                            result.onError(
                                Error.create(errorCode.code, errorCode.name, errorCode.name)
                            )
                        }
                    }

                    audioPlayer.playContent(
                        args,
                        1,
                        result
                    )
                }


                Timber.tag("SamsungMediaPlayer")
                Timber.d("playContent")
            } else if (mimeType.startsWith("image")) {
                val apiUri: Uri = Uri.parse(service!!.id)

                // Built the same way as the other players, from the stored service and its id.
                val photoPlayer: PhotoPlayer = PhotoPlayer(service!!, apiUri)

                Timber.tag("SamsungMediaPlayer")
                Timber.d("createPhotoPlayer: $photoPlayer")

                player = photoPlayer

                val args = JSONObject()


                // loading is skipped only for an invalid URI
                run load@{
                    try {
                        if (contentUrl == null || contentUrl.toString().isEmpty()) {
                            val errorCode: ErrorCode = ErrorCode("PLAYER_ERROR_INVALID_URI")
                            if (result != null) {
                                result.onError(
                                    Error.create(errorCode.code, errorCode.name, errorCode.name)
                                )
                            }
                            return@load
                        }
                        // Images send only the uri and the title.
                        args.put("uri", contentUrl)
                        args.put("title", title)
                    } catch (e: Exception) {
                        val errorCode: ErrorCode = ErrorCode("PLAYER_ERROR_UNKNOWN")
                        if (result != null) {
                            result.onError(
                                Error.create(errorCode.code, errorCode.name, errorCode.name)
                            )
                        }
                    }

                    photoPlayer.playContent(
                        args,
                        3,
                        result
                    )
                }

                Timber.tag("SamsungMediaPlayer")
                Timber.d("playContent")
            }

        }
    }

    /**
     * Each control call does nothing until playContent has stored a player; after that it goes to
     * the last player created, whatever its type.
     */
    fun stop() {
        if (player != null) {
            player?.stop()
        }
    }

    fun pause() {
        if (player != null) {
            player?.pause()
        }
    }

    fun resume() {
        if (player != null) {
            // Resuming uses the player's play command.
            player?.play()
        }
    }

    /**
     * Sends the same stop as stop and keeps the player reference, so later resume or listener
     * calls still reach it.
     */
    fun closePlayer() {
        if (player != null) {
            player?.stop()
        }
    }

    /**
     * Attaches the listener only when the current player is a VideoPlayer; otherwise the listener
     * is dropped without notice.
     */
    fun addVideoListener(listener: OnVideoPlayerListener) {
        Timber.tag("SamsungMediaPlayer")
        Timber.d("addVideoListener player: $player")
        if (player != null) {
            if (player is VideoPlayer) {
                Timber.tag("SamsungMediaPlayer")
                Timber.d("addVideoListener")

                (player as VideoPlayer).addOnMessageListener(listener)
            }
        }
    }

    /**
     * Only a current AudioPlayer takes this listener; any other player or null ignores it.
     */
    fun addAudioListener(listener: OnAudioPlayerListener) {
        Timber.tag("SamsungMediaPlayer")
        Timber.d("addAudioListener player: $player")
        if (player != null) {
            if (player is AudioPlayer) {
                Timber.tag("SamsungMediaPlayer")
                Timber.d("addAudioListener")

                (player as AudioPlayer).addOnMessageListener(listener)
            }
        }
    }

    /**
     * Only a current PhotoPlayer takes this listener; any other player or null ignores it.
     */
    fun addPhotoListener(listener: OnPhotoPlayerListener) {
        Timber.tag("SamsungMediaPlayer")
        Timber.d("addPhotoListener player: $player")
        if (player != null) {
            if (player is PhotoPlayer) {
                Timber.tag("SamsungMediaPlayer")
                Timber.d("addPhotoListener")

                (player as PhotoPlayer).addOnMessageListener(listener)
            }
        }
    }

    /**
     * Clearing service lets the next createService connect again; player and connectedIPAddress
     * keep their values.
     */
    fun removeService() {
        service = null
    }
}
