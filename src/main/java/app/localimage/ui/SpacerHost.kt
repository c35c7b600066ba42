package app.localimage.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import theme.HeightSpacer

/** Renders spacing content at the end of sections. */
object SpacerHost {

    /**
     * The same lambda instance is reused on every call.
     */
    val spacerContent: @Composable LazyItemScope.() -> Unit = SpacerItemContent.instance

    /** Supplies spacing content for list sections. */
    private object SpacerItemContent {
        /**
         * Adds 180dp of blank height after the last album row.
         */
        val instance: @Composable LazyItemScope.() -> Unit = {
            HeightSpacer(180.dp)
        }
    }
}
