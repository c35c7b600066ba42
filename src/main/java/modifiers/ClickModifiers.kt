package modifiers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.media.ClickCallback
import app.media.MultipleEventsCutter
import app.media.SharedFlowClickRegistrar
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/** A list or grid item tap, with the usual ripple. */
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/** A tap with no ripple or other indication. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/**
 * As app.media.clickableSingle, taps in quick succession count once (its registrar and debounce),
 * but the click is given as Compose's clickable gives it: with its semantics, so that a click
 * reaches it however it comes, and with the latest onClick, not the one first composed.
 */
fun Modifier.clickableSingle(onClick: () -> Unit): Modifier = composed {
    val latest = rememberUpdatedState(onClick)
    val events = remember { MutableSharedFlow<() -> Unit>(0, 1, BufferOverflow.DROP_OLDEST) }
    val registrar = remember { SharedFlowClickRegistrar(events) }
    LaunchedEffect(true) { MultipleEventsCutter(events) }
    clickable { registrar.register(ClickCallback { latest.value() }) }
}
