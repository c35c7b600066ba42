package jaltedor.ui

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.media.clickableSingle
import app.media.showMediaImage
import app.media2.Album
import app.media2.LocalMedia
import controller.sony.playstation.remote.features.cast_video.presentation.CastVideoAction
import controller.sony.playstation.remote.features.cast_video.presentation.CastVideoViewModel
import theme.AppColors
import theme.AppTypography

/** One video of a list: its picture and length; the one on the TV has a border; a tap casts it. */
@Composable
internal fun CastItem(video: LocalMedia, selected: LocalMedia?, onItemClicked: (LocalMedia) -> Unit) {
    var modifier = Modifier.padding(8.dp).fillMaxWidth().aspectRatio(1.78f).clickableSingle { onItemClicked(video) }
    if (video.contentUri == selected?.contentUri) modifier = modifier.border(2.dp, AppColors.selectionBorder, RoundedCornerShape(2.dp))
    Column {
        showMediaImage(video.contentUri, modifier = modifier)
        Text(formatTime(video.duration), modifier = Modifier.padding(horizontal = 8.dp), style = AppTypography.createTypography().caption)
    }
}

/** A video of the now-playing sheet's grid; a tap casts it at its place in the list. */
@Composable
internal fun showModel(video: LocalMedia, viewModel: CastVideoViewModel, context: Context) {
    val state = viewModel.state.value
    CastItem(video, state.videoCurrent, CastItemClickHandler(viewModel, state.videos.indexOf(video), context))
}

/** The video albums; a tap shows that album's videos. */
@Composable
internal fun AlbumsContent(albums: List<Album>, viewModel: CastVideoViewModel, albumCurrent: Album?) {
    LazyColumn {
        items(albums.size) { index ->
            val album = albums[index]
            Text(
                "${album.albumName} (${album.countMedia ?: 0})",
                modifier = Modifier.fillMaxWidth().clickableSingle {
                    viewModel.applyAction(CastVideoAction.SelectAlbum(album))
                    viewModel.applyAction(CastVideoAction.ToggleExpanded)
                }.padding(16.dp),
                style = AppTypography.createTypography().title.copy(color = if (album == albumCurrent) AppColors.accent else AppColors.onBackground)
            )
        }
    }
}

/** The videos of the chosen album, one a row. */
@Composable
internal fun VideosContent(videos: List<LocalMedia>, viewModel: CastVideoViewModel, context: Context) {
    val content = CastItemsContent(viewModel.state.value, viewModel, context)
    LazyColumn {
        items(videos.size) { index -> with(content) { invoke(index) } }
    }
}
