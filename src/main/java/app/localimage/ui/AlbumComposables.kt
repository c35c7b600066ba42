/*
 * Builds the album picker. showAlbums lays out a lazy column with one row per album and a trailing
 * spacer, and AlbumItemContent draws each row through albumItem. Tapping a row hands that album to
 * the callback. The row whose albumId matches the selected album gets a check mark.
 */
package app.localimage.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Spacer
import app.media.clickableSingle
import app.media.showMediaImage
import app.media.showUriThumbnail
import app.media2.Album
import app.media2.MediaType
import controller.sony.playstation.remote.features.local_image.presentation.ImageLocalViewModel
import theme.AppColors
import theme.AppTypography

@Composable
/** Displays album thumbnails and labels. */
fun showAlbums(
    albums: List<Album>,
    imageLocalViewModel: ImageLocalViewModel,
    selectedAlbum: Album?,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize()
    ) {
        // One content object is shared by every row, and each row reads its album by index from
        // this same albums list.
        val albumContent = AlbumItemContent(selectedAlbum, imageLocalViewModel, albums)
        // Keys are the index as text, so three albums get the keys "0", "1" and "2". A key stays
        // with its position, not with its album, when the list changes.
        items(
            count = albums.size,
            key = IndexToString.instance
        ) { index ->
            albumContent.apply { invoke(index) }
        }
        // The trailing spacer is added even when albums is empty.
        item(content = SpacerHost.spacerContent)
    }
}

@Composable
/** Shows a single album row with cover and name. */
fun albumItem(
    item: Album,
    castType: MediaType,
    selectedAlbum: Album?,
    onAlbum: (Album) -> Unit,
) {
    // Render album row: cover image, title, media count
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 8.dp)
            .fillMaxWidth()
            .clickableSingle {
                onAlbum(item)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no cover, nothing is drawn here, and the spacer and texts follow directly.
        item.uriCover?.let { cover ->
            if (castType == MediaType.IMAGE) {
                // IMAGE albums load the cover as an image, and any other castType goes to the
                // thumbnail loader.
                showMediaImage(
                    uri = cover,
                    modifier = Modifier
                        .size(64.dp)
                        .clip(RoundedCornerShape(4.dp))
                )
            } else {
                showUriThumbnail(
                    uri = cover,
                    modifier = Modifier
                        .size(64.dp)
                        .clip(RoundedCornerShape(4.dp))
                )
            }

        }
        Spacer(
            Modifier.width(12.dp)
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(
                item.albumName,
                style = AppTypography.defaultTypography.body1.copy(color = AppColors.primaryText, fontSize = 16.sp)
            )
            // A null media count is shown as 0.
            Text(
                "${item.countMedia ?: 0}",
                style = AppTypography.defaultTypography.body2.copy(color = AppColors.secondaryText, fontSize = 16.sp)
            )
        }
        // Only ids are compared, so another Album object with the same albumId is still marked. A
        // null selection marks no row.
        if (selectedAlbum != null && item.albumId == selectedAlbum.albumId) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "ic_check",
                modifier = Modifier.size(24.dp),
                tint = AppColors.primaryText
            )
        }
    }

}
