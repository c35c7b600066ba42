/*
 * Builds a callback that sends each seeking update to the view model as ChangeSeek.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import co.garrebex.fluttv.community.Community

fun SeekInfoHandler(viewModel: CastAudioViewModel): (Community.SeekingInfo) -> Unit = {
    viewModel.handleAction(CastAudioAction.ChangeSeek(it))
}
