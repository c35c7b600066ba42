/*
 * Renders a screen for casting a local photo: a header with a back button and title, a 210 dp
 * preview of the current image, previous and next controls, and a three-column grid of every
 * image. Data flows one way, since the screen only reads viewState and sends every user choice to
 * viewModel.handleAction, so what it shows changes only when a new viewState arrives. When the
 * current image changes, the grid scrolls to that image's index.
 */
package app.localimage.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.localimage.ui2.ImageLocalState
import app.media.clickableSingle
import image.AssetImage
import androidx.compose.ui.text.font.FontWeight
import app.media.showMediaImage
import app.mediaplay.coroutines.actionMediaContent
import ads.limit.BannerAdSection
import controller.sony.playstation.remote.features.local_image.presentation.ImageLocalAction
import controller.sony.playstation.remote.features.local_image.presentation.ImageLocalViewModel
import kotlinx.coroutines.delay
import theme.AppColors
import theme.AppTypography
import theme.HeightSpacer
import theme.WidthSpacer

@Composable
fun ImageSliderView(
    viewState: ImageLocalState,
    context: Context,
    viewModel: ImageLocalViewModel,
    onBack: () -> Unit,
    showBanner: Boolean,
) {
    // Held here rather than inside the grid so that the effect below can drive the grid's scroll
    // position.
    val gridState = rememberLazyGridState()
    // Keyed on the current image, so this restarts on every change, and a newer change cancels a
    // scroll that is still waiting.
    LaunchedEffect(viewState.imageCurrent) {
        // With no index there is nothing to scroll to, so the grid keeps its position.
        val currentIndex = viewState.indexImage ?: return@LaunchedEffect
        // The scroll waits 300 ms, so quick repeated changes end in a single scroll to the latest
        // index.
        delay(300L)
        // Grid indices match image positions, because the only extra item comes after all images.
        gridState.scrollToItem(currentIndex)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppColors.screenBackground)
            .padding(top = 12.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AssetImage(
                "file:///android_asset/icons/ic_chevron_left.png",
                modifier = Modifier.size(32.dp).clip(RoundedCornerShape(8.dp)).background(
                    color = AppColors.panelBackground,
                    shape = RoundedCornerShape(8.dp)
                ).clickableSingle {
                    // The back button only calls onBack, so leaving the screen is up to the
                    // caller.
                    onBack()
                }.padding(8.dp)
            )
            Text(
                text = "Cast Photo",
                style = AppTypography.createTypography().caption.copy(
                    fontWeight = FontWeight.Bold
                )
            )
            // Fills the third slot of the row, so SpaceBetween places the title between the 32 dp
            // button and this 40 dp spacer, close to the center.
            WidthSpacer(width = 40.dp)
        }
        HeightSpacer(height = 12.dp)
        // If no image is selected, the preview box is left out entirely and the controls move up.
        viewState.imageCurrent?.let { imageCurrent ->
            Box(
                modifier = Modifier.fillMaxWidth().background(color = AppColors.imagePreviewBackground)
                    .height(210.dp)
            ) {
                showMediaImage(
                    uri = imageCurrent.contentUri,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.align(Alignment.Center).fillMaxSize()
                )
            }
        }
        // Previous and next send actions that carry the context, and the view model decides which
        // image becomes current.
        actionMediaContent(
            onAutoPlay = {

            }, onPrevious = {
                viewModel.handleAction(ImageLocalAction.PreviousMedia(context))
            }, onPlay = {

            }, onNext = {
                viewModel.handleAction(ImageLocalAction.NextMedia(context))
            }, isPreviousDisabled = false, isNextDisabled = false, showRotate = false,
            autoPlayEnabled = false, stateInfo = null
        )
        // weight(1f) gives this panel all the height left after the header, preview and controls,
        // and before the banner.
        Row(
            modifier = Modifier.fillMaxWidth().weight(1f)
            .border(1.dp, AppColors.panelBackground, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(brush = Brush.verticalGradient(listOf(
                AppColors.panelBackground.copy(alpha = 0.5f),
                AppColors.panelBackground
            )), shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .padding(16.dp)){
            // With an empty list no grid is composed, so the panel shows only its border and
            // gradient.
            if (viewState.images.isNotEmpty()) {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    state = gridState
                ) {
                    // Keys are the position as a string, so every cell gets a distinct key even
                    // when two entries hold the same image. Tapping the third cell sends
                    // imageIndex = 2.
                    items(viewState.images.size, key = { i -> "$i" }) { index ->
                        imageItem(
                            item = viewState.images[index],
                            selected = viewState.imageCurrent,
                            onImage = { image ->
                                viewModel.handleAction(
                                    ImageLocalAction.ShowCastImage(
                                        context = context, image = image, imageIndex = index
                                    )
                                )
                            })
                    }
                    // Added after all image cells, so it sits at the end of the grid and never
                    // shifts image indices.
                    item(content = DividerHost.dividerContent)
                }
            }
        }
        if(!showBanner){
            BannerAdSection()
        }
    }
}
