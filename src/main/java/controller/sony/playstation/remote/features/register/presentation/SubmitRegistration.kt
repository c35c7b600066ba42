/*
 * Sends a SubmitOnlineId action carrying the stored online id, which may be null, to the register
 * view model.
 */
package controller.sony.playstation.remote.features.register.presentation

class SubmitRegistration(
    private val viewModel: RegisterViewModel,
    private val onlineId: String?
) : () -> Unit {
    override fun invoke() {
        viewModel.applyAction(
            RegisterAction.SubmitOnlineId(
                onlineId = onlineId
            )
        )
    }
}
