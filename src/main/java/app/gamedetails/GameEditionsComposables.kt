/*
 * Renders a game's editions as a titled vertical list of cards. EditionsList draws nothing for an
 * empty list. Otherwise it shows an uppercase heading and passes each GameEdition, in order, to
 * EditionItem with 12dp top spacing and full width. EditionItem stacks a cropped 2:1 image, the
 * optional name, up to four bulleted features and the optional price inside a rounded card.
 */
package app.gamedetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.psstore.v2.model.GameEdition
import coil.compose.AsyncImage
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import coil.request.ImageRequest
import ps.remote.play.playstation.controller.games.R
import theme.AppColors
import theme.AppTypography

@Composable
fun EditionsList(
    modifier: Modifier = Modifier,
    editions: List<GameEdition>
) {
    // An empty list emits no heading or padding, so the section takes no space.
    if (editions.isNotEmpty()) {
        Column(
            modifier = modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The heading color is a fixed ARGB literal rather than a value from AppColors.
            Text(
                text = "Editions".uppercase(),
                style = AppTypography.defaultTypography.semibold(16.sp, color = Color(0xFF7885A5))
            )

            // Every edition is shown. The caller's modifier applies only to the outer column, not
            // to the items.
            editions.forEach { edition ->
                EditionItem(
                    modifier = Modifier.padding(top = 12.dp).fillMaxWidth(),
                    edition = edition
                )
            }
        }
    }
}

@Composable
fun EditionItem(
    modifier: Modifier = Modifier,
    edition: GameEdition
) {
    // Clip comes before background so the card fill follows the 8dp corners. The caller's modifier
    // comes first, so its padding lies outside the card.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(AppColors.cardBackground),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The image spans the full width at twice as wide as tall, cropping to fill. The
            // ps5_image drawable shows while loading, then cross-fades to the result.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(edition.imageUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = "Game Image",
                modifier = Modifier.fillMaxWidth().aspectRatio(2f),
                placeholder = androidx.compose.ui.res.painterResource(R.drawable.ps5_image),
                contentScale = ContentScale.Crop
            )

            // A null name skips its row entirely, so the card leaves no empty gap.
            edition.editionName?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 8.dp),
                    style = AppTypography.TypographyBase.regularOf(AppTypography.defaultTypography, 14.sp)
                )
            }

            // Add maximum 4 descriptions in separate lines
            edition.features.take(4).forEach { feature ->
                Text(
                    text = "\u25cf $feature",
                    modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp),
                    style = AppTypography.defaultTypography.regular(12.sp, AppColors.text.copy(alpha = 0.7f))
                )
            }

            // The price row carries the 16dp bottom padding that closes the card. With no price,
            // the last feature or name row ends it.
            edition.price?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp),
                    style = AppTypography.TypographyBase.semiboldOf(AppTypography.defaultTypography, 16.sp)
                )
            }
        }
    }
}
