/*
 * Draws the cast top bar. Closing it closes the media and navigates up, its open-cast button
 * toggles the album menu, and its cast flag follows the sheet state's isShowAlbum.
 */
package controller.sony.playstation.remote.features.local_image.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.localimage.ui2.ImageLocalState
import navigation2.Navigator

class ImageLocalCastContent(
    private val viewModel: ImageLocalViewModel,
    private val callbacks: Navigator,
    private val sheetState: State<ImageLocalState>,
) :
    Function0<Unit> {
    @Composable
    override fun invoke() {
        CastTopBar(
            onClose = ImageLocalDismissAction(viewModel, callbacks),
            isCast = readUiState(sheetState).isShowAlbum,
            onOpenCast = ImageLocalToggleAction(viewModel)
        )
    }
}
