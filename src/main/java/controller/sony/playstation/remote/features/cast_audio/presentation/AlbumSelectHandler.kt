/*
 * Wraps the view model so each picked album becomes a SelectAlbum action.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import app.media2.Album

fun AlbumSelectHandler(viewModel: CastAudioViewModel): (Album) -> Unit = {
    viewModel.handleAction(CastAudioAction.SelectAlbum(it))
}
