/*
 * Composable that passes the current type and the selection callback straight to CastTypeTitle.
 */
package app.tvcast.ui

import androidx.compose.runtime.Composable
import app.media2.MediaType

@Composable
fun MediaTypeScreen(onSelect: (MediaType) -> Unit, mediaType: MediaType) {
    CastTypeTitle(onClick = onSelect, type = mediaType)

}
