/*
 * Draws the header banner of a game details screen from a GameBanner. A blurred copy of the banner
 * image fills the background, and a column is drawn over it. The column holds a navigation header
 * with a back tile and a share tile at the top, and a row at the bottom with a sharp thumbnail of
 * the same image, the title and the product tags. Back navigation goes through a remembered
 * NavigateBackAction, while sharing is passed out through the onShare callback, so the function
 * keeps no state of its own.
 */
package app.gamedetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.psstore.v2.model.GameBanner
import coil.compose.AsyncImage
import coil.request.ImageRequest
import navigation2.Navigator
import ps.remote.play.playstation.controller.games.R
import app.dialog.NavigatorHeader
import theme.AppFontWeight
import theme.AppTypography
import app.icons.FaIcon
import app.icons.FaIcons

/**
 * FlowRow used for the tag chips is experimental, hence the opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun renderGameBanner(
    modifier: Modifier = Modifier,
    navigator: Navigator,
    gameBanner: GameBanner,
    onShare: () -> Unit
) {
    // The box has a ratio of 120:64, that is 1.875, so a 360dp-wide banner is 192dp tall; every
    // child below is laid out inside that height.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(120f / 64f)
    ) {
        // The context only feeds the Coil ImageRequest builder.
        val context = LocalContext.current
        // Blurred backdrop of the banner image
        AsyncImage(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(500f / 248f)
                .blur(10.dp, BlurredEdgeTreatment.Unbounded),
            model = ImageRequest.Builder(context)
                .data(gameBanner.imageUrl)
                .crossfade(true)
                .build(),
            placeholder = painterResource(id = R.drawable.ps5_image),
            contentDescription = "Game Image",
            contentScale = ContentScale.Crop,
        )

        // Declared after the backdrop, so the Box draws it on top; SpaceBetween pins the header to
        // the top edge and the info row to the bottom edge.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Both slots use the same 32dp rounded tile with a 25% white background, so the two
            // buttons look alike.
            NavigatorHeader(
                navigator = navigator,
                trailing = {
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.White.copy(alpha = 0.25f))
                            .clickable { onShare() }
                    ) {
                        // A 20-unit icon centred in the 32dp tile leaves a margin around the
                        // glyph.
                        FaIcon(
                            modifier = Modifier.align(Alignment.Center),
                            faIcon = FaIcons.primaryIcon,
                            size = 20f,
                            color = Color.White
                        )
                    }
                },
                leading = {
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.White.copy(alpha = 0.25f))
                            .clickable(
                                onClick = remember(navigator) { NavigateBackAction(navigator) }
                            )
                    ) {
                        // This icon is sized to fill the whole tile, unlike the share glyph, and
                        // has an empty description.
                        Icon(
                            modifier = Modifier
                                .size(32.dp)
                                .align(Alignment.Center),
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = ""
                        )
                    }
                }
            )

            Row(modifier = Modifier.padding(horizontal = 16.dp)) {
                val rowContext = LocalContext.current
                // Loads the same imageUrl as the backdrop, but unblurred, as an 80dp square
                // thumbnail with rounded corners.
                AsyncImage(
                    modifier = Modifier
                        .size(80.dp)
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(8.dp)),
                    model = ImageRequest.Builder(rowContext)
                        .data(gameBanner.imageUrl)
                        .crossfade(true)
                        .build(),
                    placeholder = painterResource(id = R.drawable.ps5_image),
                    contentDescription = "Game Image",
                    contentScale = ContentScale.Crop,
                )

                // weight(1f) gives the text column all the row width left over after the thumbnail
                // and its 16dp start padding.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp)
                ) {
                    // A null title falls back to a fixed placeholder; long titles are cut to two
                    // lines and end in an ellipsis.
                    Text(
                        text = gameBanner.title ?: "<<Unknown>>",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = AppTypography.appFont.style(16.sp, AppFontWeight.Medium)
                    )

                    // Tags wrap onto new lines when they don't fit, with 4dp gaps both ways; an
                    // empty tag list leaves only the 8dp top padding.
                    FlowRow(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        gameBanner.productTags.forEach {
                            // Clip comes before background so the fill is rounded, and padding
                            // comes last so it sits inside the coloured chip.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color(0xFF36456A))
                                    .padding(horizontal = 8.dp, vertical = 4.dp)
                            ) {
                                Text(
                                    text = it,
                                    style = AppTypography.appFont.style(12.sp, AppFontWeight.Medium)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
