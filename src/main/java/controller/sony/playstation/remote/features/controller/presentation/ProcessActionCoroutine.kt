/*
 * Turns a controller action into a running stream session. For a Start action it builds a
 * StreamSession from the chosen device's host, keys and console type, and stores it on the view
 * model. It then wires the view model's input, rumble and state observers and its controller-state
 * subscription to the session before resuming it. Every other action is ignored. The view model
 * holds the session, the observers and the disposable container that this class fills.
 */
package controller.sony.playstation.remote.features.controller.presentation

import com.garrebex.pscontroller.chiaki.Codec
import com.garrebex.pscontroller.chiaki.ConnectInfo
import com.garrebex.pscontroller.chiaki.ConnectVideoProfile
import com.garrebex.pscontroller.chiaki.VideoFPSPreset
import com.garrebex.pscontroller.chiaki.VideoResolutionPreset
import com.garrebex.pscontroller.chiaki.session.StreamSession
import app.remote.model.ConsoleModel
import consumers.ControllerErrorConsumer
import consumers.ControllerStateConsumer
import io.reactivex.rxjava3.kotlin.addTo

internal class ProcessActionCoroutine(
    private val viewModel: ControllerViewModel,
    private val params: ControllerAction
) {
    
    fun process() {
        when (val action = params) {
            is ControllerAction.Start -> {
                val deviceSelected = action.device
                val host: String = deviceSelected.host
                // Both keys are force-unwrapped, so a Start device without rpRegistKey or rpKey
                // throws a NullPointerException here, before any session exists.
                val rpRegistKey: ByteArray = deviceSelected.rpRegistKey!!
                val rpKey: ByteArray = deviceSelected.rpKey!!
                val isPs5: Boolean = deviceSelected.type == ConsoleModel.PS5
                // The video profile is fixed at 720p, 30 fps and H.264 whatever the device; only
                // the PS5 flag, host and keys vary.
                viewModel.session = StreamSession(
                    ConnectInfo(
                        isPs5,
                        host,
                        rpRegistKey,
                        rpKey,
                        ConnectVideoProfile.preset(
                            VideoResolutionPreset.RES_720P,
                            VideoFPSPreset.FPS_30,
                            Codec.CODEC_H264
                        )
                    ),
                    false,
                    viewModel.input
                )
                action.texture?.let {
                    viewModel.session!!.attachToTextureView(it)
                }
                viewModel.input.registerMotion()
                // observeForever has no lifecycle owner, so this observer and the state observer
                // below stay attached until removed explicitly.
                viewModel.session!!.rumbleState.observeForever(viewModel.rumbleObserver)
                // flatMap { it } merges the streams emitted by the proxy into one stream, and
                // addTo ties the subscription's lifetime to the view model's disposables.
                viewModel.actionRelay.controllerStateProxy.flatMap { it }
                    .subscribe(ControllerStateConsumer(viewModel), ControllerErrorConsumer(viewModel))
                .addTo(viewModel.disposables)
                viewModel.session!!.state.observeForever(viewModel.stateObserver)
                // Resume runs last, once the texture, motion input, observers and subscription are
                // all attached.
                viewModel.session!!.resume()
            }

            else -> Unit
        }
    }
}
