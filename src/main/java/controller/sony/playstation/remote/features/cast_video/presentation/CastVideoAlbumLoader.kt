/*
 * Pairs each emission of device video albums with one of all videos and, when videos exist, writes
 * both into the view model state. Videos are grouped by album id to set every album's count and
 * cover. A synthetic album with id 0 holding all videos is put first, and only after the state
 * updates is that album selected.
 */
package controller.sony.playstation.remote.features.cast_video.presentation

import android.content.Context
import app.media.AllVideosFlow
import app.media.VideoAlbumsFlow
import app.media2.Album
import app.media2.LocalMedia
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.zip

class CastVideoAlbumLoader(private val context: Context, private val viewModel: CastVideoViewModel) {
    suspend operator fun invoke(){
        val albumsFlow = flow<List<Album>> { VideoAlbumsFlow(context, this) }
        val videosFlow = flow<List<LocalMedia>> { AllVideosFlow(context, this) }
        albumsFlow.zip(videosFlow) { albums, videos->
            Pair(albums, videos)
        }.collect { (albums , videos) ->
            if (videos.isNotEmpty()) {
                viewModel.updateState(viewModel.state.value.copy(videos = videos))
                // Groups videos by album id; for example, videos in albums 5, 5 and 7 give {5: [a,
                // b], 7: [c]}.
                val mapAlbumsNotNull: MutableMap<Long, MutableList<LocalMedia>> = videos.groupBy { it.idOfAlbum }.mapValues { it.value.toMutableList() }.toMutableMap()
                albums.forEach { album ->
                    val wrapper = mapAlbumsNotNull[album.albumId]
                    // An album with no videos gets a null count and keeps its cover.
                    album.countMedia = wrapper?.size
                    if (!wrapper.isNullOrEmpty()) {
                        album.uriCover = wrapper.first().contentUri
                    }
                }
                val allVideoAlbum = Album(
                    albumId = 0,
                    albumName = "All Video",
                    uriCover = videos.first().contentUri,
                    countMedia = videos.size
                )
                // This shadows the emitted list, and the all-videos entry goes first.
                val albums = albums.toMutableList().apply { add(0, allVideoAlbum) }
                // Album id 0 stands for the list of all videos
                if (!mapAlbumsNotNull.containsKey(0L)) {
                    // If a real album already has id 0, it keeps its own list here.
                    mapAlbumsNotNull[0L] = videos.toMutableList()
                }
                viewModel.updateState(viewModel.state.value.copy(albums = albums, mapAlbums = mapAlbumsNotNull))
                viewModel.applyAction(CastVideoAction.SelectAlbum(allVideoAlbum))
            }
        }
    }
}
