/*
 * Turns a slider's float callback into a VolumeAction and sends it to the view model's
 * applyAction.
 */
package controller.sony.playstation.remote.features.volume.presentation

class VolumeChangeCallback(private val viewModel: VolumeControllerViewModel) :
    (Float) -> Unit {
    override fun invoke(volume: Float) {
        viewModel.applyAction(VolumeUiAction.VolumeAction(volume))
    }
}
