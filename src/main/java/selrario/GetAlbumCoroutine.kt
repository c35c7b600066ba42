/*
 * Reads the local albums and audio tracks as two flows, pairs their emissions with zip and writes
 * each pair into the cast-audio view model state. When a track list is not empty, it is published
 * first. The tracks are then grouped by album id so that each album gets a song count and a cover.
 * A second state update then publishes the albums and the grouped map.
 */
package selrario

import android.content.Context
import logging.Logger2
import app.media.AudioAlbumsFlow
import app.media.MediaLocalAudioFlow
import app.media2.LocalMedia as LocalMedia2
import app.media2.Album as LocalMedia2Album
import kotlinx.coroutines.flow.flow
import controller.sony.playstation.remote.features.cast_audio.presentation.CastAudioViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.zip

internal suspend fun getAlbumCoroutine(context: Context, viewModel: CastAudioViewModel) {
    val mediaAlbums: Flow<List<LocalMedia2Album>> = flow { AudioAlbumsFlow(context, this) }
    val mediaFlow: Flow<List<LocalMedia2>> = flow { MediaLocalAudioFlow(context).collect(this) }
    // zip pairs the nth album list with the nth track list, and collection ends when either flow
    // completes, so extra emissions from the longer flow are never used.
    mediaAlbums.zip(mediaFlow) { albums, audios -> albums to audios }
        .collect {
            run {
                val (albums: List<LocalMedia2Album>, audios: List<LocalMedia2>) = it
                // An empty track list leaves the state untouched, and the album list paired with
                // it is dropped too.
                if (audios.isNotEmpty()) {
                    // Copying the current value keeps every field except audios and allAudios.
                    val state = viewModel.state.value.copy(
                        audios = audios,
                        allAudios = audios,
                    )
                    viewModel.updateState(state)
                    Logger2.tag(viewModel.tag)
                    Logger2.d(audios.toString())
                    // Group the audios by the id of their album, keeping the order of first appearance
                    val audiosByAlbum: MutableMap<Long, MutableList<LocalMedia2>> =
                        java.util.LinkedHashMap()
                    for (media: LocalMedia2 in audios) {
                        val idAlbum: Long = media.idOfAlbum
                        var album: MutableList<LocalMedia2>? = audiosByAlbum[idAlbum]
                        if (album == null) {
                            album = java.util.ArrayList()
                            audiosByAlbum[idAlbum] = album
                        }
                        album.add(media)
                    }
                    val audiosByAlbumConv: MutableMap<Long, List<LocalMedia2>> =
                        LinkedHashMap(audiosByAlbum.size)
                    for (entry: Map.Entry<Long, List<LocalMedia2>> in audiosByAlbum.entries) {
                        val songs: List<LocalMedia2> = entry.value
                        // Each group is copied into a new list, so the published map shares no
                        // list with the grouping map.
                        val listSongs: List<LocalMedia2> = songs.toMutableList()
                        audiosByAlbumConv[entry.key] = listSongs
                    }
                    // Each album gets its song count and the thumbnail of its first song as cover
                    for (album2 in albums) {
                        val albumId: Long = album2.albumId
                        val songs: List<LocalMedia2>? = audiosByAlbumConv[albumId]
                        // Example: tracks with album ids 7, 3, 7 give album 7 a count of 2 and the
                        // first track's thumbnail as its cover, while an album with id 5 gets a
                        // null count and keeps its existing cover.
                        album2.countMedia = songs?.size
                        if (songs != null && songs.isNotEmpty()) {
                            album2.stringCover = songs[0].thumbnail
                        }
                    }
                    // The state is read again here, so the audios set by the first update are
                    // kept.
                    val state2 = viewModel.state.value.copy(
                        albums = albums,
                        mapAlbums = audiosByAlbumConv,
                    )
                    viewModel.updateState(state2)
                }
            }
        }
}
