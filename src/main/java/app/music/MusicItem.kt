/*
 * Draws one song row: a 60dp thumbnail, the title over the artist, and a small round play badge on
 * the right. The whole row is one tap target that reports the LocalMedia it was built with through
 * onClick. Null thumbnail, title or artist values fall back to empty strings instead of failing.
 */
package app.music

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.media.clickableSingle
import app.media.showPathImage
import app.media2.LocalMedia
import ps.remote.play.playstation.controller.games.R
import theme.AppColors
import theme.AppTypography

@Composable
fun MusicItemRow(
    localMedia: LocalMedia,
    onClick: (LocalMedia) -> Unit,
) {
    // Clickable comes after the vertical padding, so the 8dp strips above and below each row are
    // outside the tap area. The text column has weight 1f, so it takes whatever width is left
    // after the 60dp thumbnail and the 20dp badge. Long text is squeezed into that space instead
    // of pushing the badge off the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clickableSingle { onClick(localMedia) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Thumbnail
        showPathImage(
            path = localMedia.thumbnail ?: "",
            modifier = Modifier
                .size(60.dp)
                .clip(RoundedCornerShape(8.dp)),
            placeholder = R.drawable.ic_audio_default
        )
        // Text container
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp)
        ) {
            // A null title becomes empty text, which still occupies one line. The theme's title
            // style is kept except for its size, which is forced to 16sp.
            Text(
                text = localMedia.title ?: "",
                style = AppTypography.createTypography().title.copy(fontSize = 16.sp)
            )
            // A null artist likewise becomes empty text. The 8dp top padding separates it from the
            // title. Only colour and size are changed from the body style.
            Text(
                text = localMedia.artist ?: "",
                modifier = Modifier.padding(top = 8.dp),
                style = AppTypography.createTypography().body.copy(
                    color = AppColors.textSecondary,
                    fontSize = 12.sp
                )
            )
        }
        // The 20dp circle minus 6dp padding on each side leaves an 8dp area for the icon. Clip and
        // background both use CircleShape, so the accent fill is round.
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(
                    color = AppColors.accent,
                    shape = CircleShape
                )
                .padding(6.dp)
        ) {
            // The icon is centred in that 8dp area and tinted with the primary colour, which
            // replaces the drawable's own colours. contentDescription gives it a spoken label for
            // accessibility.
            Icon(
                painter = painterResource(R.drawable.ic_play_audio),
                contentDescription = "icon_play",
                modifier = Modifier.align(Alignment.Center),
                tint = AppColors.primary
            )
        }
    }
}
