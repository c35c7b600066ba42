/*
 * Click callback that sends CloseMediaAction to the view model first and only then navigates up.
 */
package controller.sony.playstation.remote.features.local_image.presentation

import navigation2.Navigator

class ImageLocalDismissAction(
    private val viewModel: ImageLocalViewModel,
    private val dismissCallback: Navigator,
) :
    Function0<Unit> {
    override fun invoke() {
        viewModel.applyAction(ImageLocalAction.CloseMediaAction)
        dismissCallback.navigateUp()
    }
}
