package modifiers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.media.clickableSingle as mediaClickableSingle

/** A list or grid item tap, with the usual ripple. */
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/** A tap with no ripple or other indication. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/** Same as app.media.clickableSingle: taps in quick succession count once. */
fun Modifier.clickableSingle(onClick: () -> Unit): Modifier = mediaClickableSingle(onClick)
