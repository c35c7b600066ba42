// Stand-in for the console library's streaming session (com.garrebex.pscontroller.chiaki.session,
// native underneath): only the members the app calls. resume() connects over TCP to the console
// (the session port comes from the setting console.session.port, 9295 by default) and reports the
// states a real session goes through; it opens with "session <PS4|PS5> <profile> <regist key, hex>",
// then each controller state is sent as one text line ("state <buttons> <l2> <r2> <lx> <ly> <rx> <ry>"
// and " touch <id> <x> <y>" for each finger on the touchpad); "rumble <left> <right>" lines from the console
// become rumble events. No video is decoded: an attached TextureView stays as it is.
package com.garrebex.pscontroller.chiaki.session

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garrebex.pscontroller.chiaki.ConnectInfo
import com.garrebex.pscontroller.chiaki.ControllerState
import com.garrebex.pscontroller.chiaki.CreateError
import com.garrebex.pscontroller.chiaki.RumbleEvent
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.InetSocketAddress
import java.net.Socket

object StreamStateIdle : StreamState()
object StreamStateConnecting : StreamState()
class StreamStateCreateError(val error: CreateError) : StreamState()
class StreamStateLoginPinRequest(val pinIncorrect: Boolean) : StreamState()
class StreamStateQuit(val reason: QuitReason, val reasonString: String?) : StreamState()

enum class QuitReason(val isError: Boolean) {
    NONE(false), STOPPED(false), SESSION_REQUEST_UNKNOWN(true), SESSION_REQUEST_CONNECTION_REFUSED(true),
    CTRL_CONNECT_FAILED(true), CTRL_CONNECTION_REFUSED(true), STREAM_CONNECTION_REMOTE_DISCONNECTED(true);

    override fun toString(): String = name.lowercase().replace('_', ' ')
}

/** The pad state the session sends: the on-screen controls' state, plus the phone's motion. */
class StreamInput(val context: Context) {
    var controllerStateChangedCallback: ((ControllerState) -> Unit)? = null

    var touchControllerState: ControllerState = ControllerState()
        set(value) {
            field = value
            controllerStateChangedCallback?.invoke(value)
        }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    val accel = FloatArray(3)
    val gyro = FloatArray(3)
    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            when (event.sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> event.values.copyInto(accel, 0, 0, 3)
                Sensor.TYPE_GYROSCOPE -> event.values.copyInto(gyro, 0, 0, 3)
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
    }

    fun registerMotion() {
        val manager = sensorManager ?: return
        listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE).forEach { type ->
            manager.getDefaultSensor(type)?.let { manager.registerListener(sensorListener, it, SensorManager.SENSOR_DELAY_GAME) }
        }
    }

    fun unregisterMotion() {
        sensorManager?.unregisterListener(sensorListener)
    }
}

class StreamSession(val connectInfo: ConnectInfo, val logVerbose: Boolean, val input: StreamInput) {
    private val _state = MutableLiveData<StreamState>(StreamStateIdle)
    val state: LiveData<StreamState> get() = _state
    private val _rumbleState = MutableLiveData(RumbleEvent(0u, 0u))
    val rumbleState: LiveData<RumbleEvent> get() = _rumbleState

    @Volatile private var socket: Socket? = null
    @Volatile private var writer: PrintWriter? = null
    private var textureView: TextureView? = null
    private val sender = java.util.concurrent.Executors.newSingleThreadExecutor { Thread(it, "StreamInput").apply { isDaemon = true } }

    init {
        input.controllerStateChangedCallback = { sendState(it) }
    }

    fun attachToTextureView(textureView: TextureView) {
        this.textureView = textureView
    }

    /** Connects when no connection is open. */
    @Synchronized
    fun resume() {
        if (socket != null) return
        _state.value = StreamStateConnecting // at once (resume runs on the main thread): the app reads it right after
        val port = System.getProperty("console.session.port")?.toIntOrNull() ?: 9295
        val s = Socket()
        socket = s
        Thread({
            try {
                s.connect(InetSocketAddress(connectInfo.host, port), 5000)
                val out = PrintWriter(s.getOutputStream(), true)
                out.println("session ${if (connectInfo.ps5) "PS5" else "PS4"} ${connectInfo.videoProfile.width}x${connectInfo.videoProfile.height}@${connectInfo.videoProfile.maxFPS} " +
                    connectInfo.registKey.joinToString("") { "%02x".format(it) })
                writer = out
                _state.postValue(StreamStateConnected)
                sendState(input.touchControllerState)
                val reader = BufferedReader(InputStreamReader(s.getInputStream()))
                while (true) {
                    val line = reader.readLine() ?: break
                    val parts = line.trim().split(' ')
                    if (parts.size == 3 && parts[0] == "rumble") {
                        _rumbleState.postValue(RumbleEvent(parts[1].toInt().toUByte(), parts[2].toInt().toUByte()))
                    }
                }
                if (socket === s) _state.postValue(StreamStateQuit(QuitReason.STREAM_CONNECTION_REMOTE_DISCONNECTED, null))
            } catch (e: Exception) {
                if (socket === s) {
                    val reason = if (writer == null) QuitReason.SESSION_REQUEST_CONNECTION_REFUSED else QuitReason.STREAM_CONNECTION_REMOTE_DISCONNECTED
                    _state.postValue(StreamStateQuit(reason, e.message))
                }
            } finally {
                synchronized(this) {
                    if (socket === s) { socket = null; writer = null }
                }
                runCatching { s.close() }
            }
        }, "StreamSession").apply { isDaemon = true; start() }
    }

    fun pause() = close(StreamStateIdle)

    fun shutdown() = close(StreamStateQuit(QuitReason.STOPPED, null))

    @Synchronized
    private fun close(newState: StreamState) {
        val s = socket ?: return
        socket = null
        writer = null
        runCatching { s.close() }
        _state.postValue(newState)
    }

    private fun sendState(state: ControllerState) {
        val out = writer ?: return
        sender.execute {
            out.println("state ${state.buttons} ${state.l2State} ${state.r2State} ${state.leftX} ${state.leftY} ${state.rightX} ${state.rightY}" +
                state.touches.filter { it.id >= 0 }.joinToString("") { " touch ${it.id} ${it.x} ${it.y}" })
        }
    }
}
