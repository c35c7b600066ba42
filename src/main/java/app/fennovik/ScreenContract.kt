package app.fennovik

import navspec.NavTarget

/**
 * A [NavTarget] that also exposes the target it wraps.
 */
interface ScreenContract<T> : NavTarget<T> {
    /**
     * Shares the type argument with this target, so arguments parsed for one fit the other.
     */
    val wrapped: NavTarget<T>
}
