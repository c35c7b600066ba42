/*
 * The two actions the register view model handles: submitting an online id, which may be null, or
 * replacing the whole state.
 */
package controller.sony.playstation.remote.features.register.presentation

import app.register.ui.RegisterState

sealed class RegisterAction {
    class SubmitOnlineId(val onlineId: String?) : RegisterAction()
    class UpdateState(val state: RegisterState) : RegisterAction()
}
