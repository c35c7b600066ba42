/*
 * Click callback that flips the album menu's visibility through the view model.
 */
package controller.sony.playstation.remote.features.local_image.presentation

class ImageLocalToggleAction(private val viewModel: ImageLocalViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.applyAction(ImageLocalAction.ToggleMenuAction)
    }
}
