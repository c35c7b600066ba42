/*
 * Actions the controller screen sends to its view model: Start carries a device and an optional
 * texture view, InputReceived and TouchReceived carry button and touch input, and Dismiss triggers
 * nothing.
 */
package controller.sony.playstation.remote.features.controller.presentation

import android.view.TextureView
import com.garrebex.pscontroller.chiaki.ControllerState
import controller.sony.playstation.remote.features.devices.model.Device
import app.discovery.ControllerRemoteEvent
import io.reactivex.rxjava3.core.Observable

sealed class ControllerAction {
    class Start(val device: Device, val texture: TextureView?) : ControllerAction()
    class InputReceived(val input: ControllerRemoteEvent) : ControllerAction()
    class TouchReceived(val controllerState: Observable<ControllerState>) : ControllerAction()
    object Dismiss : ControllerAction()
}
