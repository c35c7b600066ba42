/*
 * Pairs the device's album list with its local images. When images exist, it publishes them to the
 * view model, gives each album its image count and cover, then prepends and selects an album with
 * id 0 that covers every image.
 */
package controller.sony.playstation.remote.features.local_image.presentation

import android.content.Context
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.zip
import app.media2.Album
import app.media.ImageAlbumsFlow
import app.media.MediaLocalImageFlow

suspend fun GetAlbumCoroutine(context: Context, viewModel: ImageLocalViewModel) {
    // zip runs the block once per paired emission of the two flows, and an empty image list leaves
    // state unchanged.
    val albumsAddPhotos = flow { ImageAlbumsFlow(context, this) }.zip(flow { MediaLocalImageFlow(context).collect(this) }) { p1, p2 ->
        if (p2.isNotEmpty()) {
            viewModel.updateState(viewModel.state.value.copy(images = p2.toMutableList()))
            /*map each album id to the media inside that album*/
            val mapsAlbumMedia = p2.groupBy { it.idOfAlbum }
            val mapsAlbumCount = mapsAlbumMedia.mapValues { it.value.toMutableList() }.toMutableMap()
            p1.forEach { album ->
                val list = mapsAlbumCount[album.albumId]
                // An album with no matching images gets a null count and keeps its existing cover.
                album.countMedia = list?.size
                if (list?.isNotEmpty() == true) {
                    album.uriCover = list[0].contentUri
                }
            }
            val allAlbum =
                Album(0, "All Photo", countMedia = p2.size, uriCover = p2[0].contentUri)
            (p1 as ArrayList<Album>).add(0, allAlbum)
            if (!mapsAlbumCount.containsKey(0)) {
                mapsAlbumCount[0L] = p2.toMutableList()
            }
            viewModel.updateState(
                viewModel.state.value.copy(
                    albums = p1,
                    mapAlbums = mapsAlbumCount
                )
            )
            viewModel.handleAction(ImageLocalAction.SelectAlbum(allAlbum))
        }
    }
    // Collecting drives both flows, and this call suspends until either flow ends.
    albumsAddPhotos.collect()
}
