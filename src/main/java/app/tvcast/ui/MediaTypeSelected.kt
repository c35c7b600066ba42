/*
 * Binds one MediaType to a selection callback so it can run with no arguments.
 */
package app.tvcast.ui

import app.media2.MediaType

class MediaTypeSelected(
    private val onSelect: (MediaType) -> Unit,
    private val mediaType: MediaType,
) : Function0<Unit> {
    override fun invoke() {
        onSelect(mediaType)
    }

}
