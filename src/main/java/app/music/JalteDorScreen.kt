/*
 * Shows a screen with a back header and, below it, either a grid of albums or a list of songs. The
 * choice is remade on each recomposition from showAlbums and the two lists. Tapping an album
 * passes it to onAlbumClick. Tapping a song passes its position in mediaList and the song to
 * onMusicClick. The whole screen fills its parent on the surfaceVariant background.
 */
package app.music

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.dialog.showModel
import app.media.clickableSingle
import app.media2.Album
import app.media2.LocalMedia
import app.grid.gridItems
import co.garrebex.fluttv.service.DeviceType
import controller.sony.playstation.remote.features.cast_audio.presentation.AlbumItem
import theme.AppColors
import theme.AppTypography
import theme.HeightSpacer
import theme.WidthSpacer

@Composable
fun JalteDorScreen(
    mediaList: List<LocalMedia>?,
    albumList: List<Album>? = null,
    showAlbums: Boolean,
    deviceType: DeviceType?,
    onAlbumClick: (Album) -> Unit,
    onMusicClick: (Int, LocalMedia) -> Unit,
    enabled: Boolean,
    onBack: () -> Unit,
){
    Column(
        modifier = Modifier.fillMaxSize()
            .background(AppColors.surfaceVariant)
            .padding(top = 12.dp)
    ) {
        // This header is laid out like AllMusicTopBar but with 16dp side padding and no vertical
        // padding. The 12dp top padding of the column above takes the place of vertical padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // As in AllMusicTopBar, the tap handler comes after clip and background, so the full
            // 32dp tile reacts. The trailing 8dp padding only insets the chevron image.
            showModel(
                modelPath = "file:///android_asset/icons/ic_chevron_left.png",
                modifier = Modifier
                    .size(32.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(color = AppColors.primary, shape = RoundedCornerShape(8.dp))
                    .clickableSingle { onBack() }
                    .padding(8.dp),
            )
            Text(
                text = "Cast Video",
                style = AppTypography.createTypography().title.copy(fontWeight = FontWeight.SemiBold)
            )
            // This slot offsets the 32dp back tile so the title sits near the centre. It lands 4dp
            // left of centre, because the slot is 8dp wider than the tile.
            WidthSpacer(40.dp)
        }
        HeightSpacer(12.dp)
        // Albums are shown only when showAlbums is true and albumList is non-null and non-empty.
        // For example, showAlbums = true with an empty albumList falls through to the song list.
        // The negated isNullOrEmpty check also smart-casts albumList to non-null, so
        // albumList.size and albumList[index] below need no null handling.
        if (!albumList.isNullOrEmpty() && showAlbums) {
            LazyColumn(
                modifier = Modifier.padding(10.dp),
            ) {
                // gridItems is given the album count and builds each cell with AlbumItem. Each
                // AlbumItem receives the shared click callback and the album at that index.
                gridItems(albumList.size) { index ->
                    AlbumItem(onAlbumClick, albumList[index])
                }
            }
        } else {
            // When mediaList is null or empty, nothing is drawn below the header. This includes
            // the case where albums were not chosen above.
            if (!mediaList.isNullOrEmpty()) {
                LazyColumn(
                    modifier = Modifier.padding(20.dp),
                ) {
                    // Keys are the index as a string, so they are unique within the list as
                    // LazyColumn requires. They follow position rather than the song: if mediaList
                    // is reordered, key "0" belongs to whichever song is now first. onMusicClick
                    // gets this index together with the item MusicItemRow hands back.
                    items(mediaList.size, key = { it.toString() }) { index ->
                        MusicItemRow(
                            localMedia = mediaList[index],
                            onClick = { item ->
                                onMusicClick(index, item)
                            }
                        )
                    }
                }
            }


        }
    }
}
