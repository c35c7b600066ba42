/*
 * Runs the stream session behind the controller screen. Start launches ProcessActionCoroutine on
 * the main dispatcher, button events are remapped through the active mapping before reaching
 * ControllerRelay, and touch streams are attached to that relay. Two observers watch the session:
 * one turns rumble values into phone vibration, and the other moves uiState.step through the steps
 * listed below and retries error quits up to a limit. attach registers with the process lifecycle
 * so that app pause and resume pause and resume the session, and onCleared removes that
 * registration and shuts the session down.
 */
package controller.sony.playstation.remote.features.controller.presentation

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.viewModelScope
import co.garrebex.mldatabase.MLDatabase
import com.garrebex.pscontroller.chiaki.RumbleEvent
import com.garrebex.pscontroller.chiaki.session.StreamInput
import com.garrebex.pscontroller.chiaki.session.StreamSession
import com.garrebex.pscontroller.chiaki.session.StreamState
import com.garrebex.pscontroller.chiaki.session.StreamStateConnected
import com.garrebex.pscontroller.chiaki.session.StreamStateConnecting
import com.garrebex.pscontroller.chiaki.session.StreamStateCreateError
import com.garrebex.pscontroller.chiaki.session.StreamStateIdle
import com.garrebex.pscontroller.chiaki.session.StreamStateLoginPinRequest
import com.garrebex.pscontroller.chiaki.session.StreamStateQuit
import app.base.BaseViewModel
import app.devices.ConnectedDeviceStore
import app.discovery.ControllerRemoteEvent
import controls.ControllerRelay
import mapping.MappingTypeConverter
import model.ControllerUiState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// UI steps: 0 = not started, 1 = connecting, 2 = connected, 3 = error
@HiltViewModel
class ControllerViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : BaseViewModel<ControllerUiState, DeviceEvent, ControllerAction>(),
    LifecycleEventObserver {

    /**
     * Every use goes through a safe call, so pause, resume and shutdown are skipped while it is
     * null.
     */
    var session: StreamSession? = null
    var paused: Boolean = false
    /**
     * Counts automatic resumes after error quits and is reset to 0 by pauseSession, so each pause
     * restores the full retry budget.
     */
    var retryCount: Int = 0

    val disposables = CompositeDisposable()
    val input: StreamInput = StreamInput(context)

    /**
     * lazy reads the database on first access and keeps that result, null included, for the rest
     * of the view model's life.
     */
    val activeMapping by lazy { MLDatabase.getActiveMapping() }
    val activeLayout by lazy { MLDatabase.getActiveLayoutGame() }

    val uiState = MutableStateFlow(ControllerUiState())
    override fun getMutableState(): MutableStateFlow<ControllerUiState> = uiState

    override fun handleAction(action: ControllerAction) = onAction(action)

    val actionRelay = ControllerRelay()

    fun onAction(action: ControllerAction) {
        when (action) {
            is ControllerAction.Start -> {
                // Each Start launches its own coroutine in viewModelScope, so it is cancelled when
                // the view model is cleared.
                viewModelScope.launch(Dispatchers.Main) {
                    ProcessActionCoroutine(this@ControllerViewModel, action).process()
                }
            }

            is ControllerAction.InputReceived -> {
                val mapping = activeMapping
                if (mapping != null) {
                    val activeMapping = MappingTypeConverter.convertMappings(mapping.mapping)
                    // The first entry whose key type equals the incoming type wins, and its value
                    // type replaces the incoming type while position and pressed are kept: with A
                    // mapped to B, a press of A is sent as B.
                    val identifiedPair = activeMapping.entries.firstOrNull {
                        it.key.controllerType == action.input.type
                    }
                    if (identifiedPair != null) {
                        actionRelay.sendValue(
                            ControllerRemoteEvent(
                                identifiedPair.value.controllerType,
                                action.input.position,
                                action.input.pressed
                            )
                        )
                    } else {
                        // Inputs with no matching entry, or with no active mapping at all, pass
                        // through unchanged.
                        actionRelay.sendValue(action.input)
                    }
                } else {
                    actionRelay.sendValue(action.input)
                }
            }

            ControllerAction.Dismiss -> {}

            // Combines the relay's input stream with the touch stream and publishes the result
            is ControllerAction.TouchReceived -> actionRelay.attachTouchState(action.controllerState)
        }
    }

    /**
     * Masking with 0xFF keeps each side in 0..255, so a value of -1 reads as 255.
     */
    val rumbleObserver = Observer<RumbleEvent> { value ->
        val left = value.left.toInt() and 0xFF
        val right = value.right.toInt() and 0xFF
        val vibratorManager = ContextCompat.getSystemService(context, Vibrator::class.java)
        if (vibratorManager != null) {
            // Map chiaki's rumble amplitude to system vibrator levels
            // Calculate magnitude from the rumble values
            val magnitudeInHz = 1000
            // Averages both sides: left 200 and right 100 give 150, which is used as the vibration
            // amplitude.
            val magnitude = (left + right) / 2
            val normalizedAmp = minOf(255, magnitude)

            // Stop any ongoing vibration
            vibratorManager.cancel()

            // Only apply system vibration if amplitude is non-zero
            if (normalizedAmp != 0) {
                // cancel runs before this check, so a zero event stops the current vibration.
                // createOneShot takes a length in milliseconds and an amplitude of 1..255, which
                // is why zero is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibratorManager.vibrate(
                        VibrationEffect.createOneShot(magnitudeInHz.toLong(), normalizedAmp)
                    )
                } else {
                    // Fallback for older Android versions
                    vibratorManager.vibrate(magnitudeInHz.toLong())
                }
            }
        }
    }

    val stateObserver = Observer<StreamState> { state ->
        if (state is StreamStateConnected) {
            // Once step is 3, a later Connected state leaves the error on screen.
            if (uiState.value.step != 3) {
                updateState(uiState.value.copy(step = 2))
            }
        } else if (state == StreamStateConnecting) {
            updateState(uiState.value.copy(step = 1))
        } else if (state is StreamStateCreateError) {
            updateState(
                uiState.value.copy(
                    step = 3, error = state.error.message
                )
            )
        } else if (state == StreamStateIdle) {
            // do nothing
        } else if (state is StreamStateLoginPinRequest) {
            // do nothing
        } else if (state is StreamStateQuit) {
            if (state.reason.isError) {
                // Trace: retryCount 0 through 5 each schedule a resume, so six retries run, and
                // the seventh error quit shows step 3 with the quit reason.
                if (retryCount > 5) {
                    updateState(
                        uiState.value.copy(
                            step = 3,
                            error = state.reason.toString()
                        )
                    )
                } else {
                    retryCount++
                    viewModelScope.launch {
                        // launch returns at once, so step 1 below is shown during the three-second
                        // wait before StreamResumeCoroutine runs.
                        delay(3000)
                        StreamResumeCoroutine(this@ControllerViewModel).resumeStream()
                    }
                    updateState(uiState.value.copy(step = 1))
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The lifecycle observer is removed first, so no pause or resume reaches the session while
        // it shuts down.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        disposables.dispose()
        session?.shutdown()
        session?.rumbleState?.removeObserver(rumbleObserver)
        session?.state?.removeObserver(stateObserver)
    }

    fun attach() {
        // Loaded is sent only for a stored device that reports itself connected; otherwise no
        // Start follows from here.
        val device = ConnectedDeviceStore.getDevice()
        if (device != null && device.isConnected) {
            sendEvent(DeviceEvent.Loaded(device))
        }
        // A newly added observer is brought up to the lifecycle's current state, so ON_RESUME can
        // arrive right after this call.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                input.unregisterMotion()
                pauseSession()
            }

            Lifecycle.Event.ON_RESUME -> {
                // pauseSession runs first. It resets retryCount, or, if the step is 1 and the
                // session is not connecting, it sets step 3, so the resume below is skipped.
                pauseSession()
                input.registerMotion()
                if (uiState.value.step != 3 &&
                    session?.state?.value != StreamStateConnecting
                ) {
                    paused = false
                    session?.resume()
                }
            }

            else -> {}
        }
    }

    fun pauseSession() {
        if (session?.state?.value == StreamStateConnecting) return
        // Step 1 without a Connecting session is treated as a failed connection, and the session
        // is not paused.
        if (uiState.value.step != 1) {
            paused = true
            retryCount = 0
            session?.pause()
        } else {
            updateState(
                uiState.value.copy(
                    step = 3,
                    error = "Error during connection!",
                )
            )
        }
    }

}
