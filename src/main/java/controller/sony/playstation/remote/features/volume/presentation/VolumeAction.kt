/*
 * Declares the one UI action type, carrying an optional volume, for the volume view model.
 */
package controller.sony.playstation.remote.features.volume.presentation

sealed class VolumeUiAction {
    data class VolumeAction(val volume: Float?) : VolumeUiAction()
}
