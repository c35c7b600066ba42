package app.localimage.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import theme.HeightSpacer

/** Renders the trailing spacer item of the image list. */
object PlaceholderHost {

    val placeholderContent: @Composable LazyItemScope.() -> Unit = PlaceholderItemContent.instance

    /** Supplies a 180dp spacer block for list scrolling. */
    private object PlaceholderItemContent {
        /**
         * Same 180dp height as SpacerHost, so the image and album lists end with equal blank
         * space.
         */
        val instance: @Composable LazyItemScope.() -> Unit = {
            HeightSpacer(180.dp)
        }
    }
}
