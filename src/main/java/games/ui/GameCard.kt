/*
 * Renders one store game as a clickable vertical card: a square image or a bordered "See more"
 * box, an optional title, and an optional price block. The caller's modifier goes on the outer
 * column, so the caller sets the card's width. Every element reads from the same GameSummary, and
 * each optional field only controls whether its own part appears. The price block shows one of two
 * layouts, depending on whether the discount is positive.
 */
package games.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import co.garrebex.psstore.v2.model.GameSummary
import ps.remote.play.playstation.controller.games.R
import theme.TypographyBase

@Composable
fun GameCard(
    modifier: Modifier = Modifier,
    model: GameSummary,
    onDetail: () -> Unit
) {
    // The click handler sits on the whole column, so tapping the image, title or price calls
    // onDetail.
    Column(
        modifier = modifier.clickable { onDetail() }
    ) {
        // The image branch runs only when imageUrl is non-null and non-empty; for example, "" or
        // null falls through to the bordered box. AsyncImage's let returns Unit, not null, so the
        // elvis run never fires after an image is drawn.
        model.imageUrl?.takeIf { it.isNotEmpty() }?.let {
            // Coil decodes at 500x500 and crossfades in, and the bundled drawable shows while
            // loading. Crop fills the 1:1 frame with 8dp rounded corners.
            AsyncImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp)),
                model = ImageRequest.Builder(LocalContext.current)
                    .data(model.imageUrl)
                    .crossfade(true)
                    .size(500, 500)
                    .build(),
                placeholder = painterResource(R.drawable.ps5_image),
                contentDescription = "Game Image",
                contentScale = ContentScale.Crop,
            )
        } ?: run {
            // Keeps the same square footprint as the image, so cards with and without images line
            // up in a row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, Color(0xFF36456A), RoundedCornerShape(8.dp))
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = "See more",
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TypographyBase.regularOf(12.sp, Color(0xFF36456A))
                )

            }
        }
        // A null title draws nothing; a long one is cut to two lines with an ellipsis.
        model.title?.let {
            Text(
                modifier = Modifier.padding(top = 8.dp), text = it,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = TypographyBase.regularOf(12.sp)
            )
        }
        // A null price hides the whole price block, even when a discount is set.
        model.price?.let {
            // Only a discount above zero builds the badge row; for example, discount 20 gives
            // "-20%", while 0, a negative value or null falls back to the plain price text.
            model.discount?.takeIf { it > 0 }?.let { discount ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Inside this row `it` is still the price from the outer let, because the
                    // discount lambda names its own parameter.
                    Text(
                        text = it.toString(),
                        style = TypographyBase.typography.titleSmall.copy(
                            color = Color(0xFFC8FF53),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        ),
                    )
                    // Reads model.price directly and draws it smaller, grey and struck through.
                    Text(
                        text = "${model.price}",
                        style = TypographyBase.typography.titleSmall.copy(
                            color = Color(0xFF7885A5),
                            fontSize = 10.sp,
                            textDecoration = TextDecoration.LineThrough
                        )
                    )
                    // SpaceBetween pushes this rounded green badge to the row's right edge.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFF426924))
                            .padding(4.dp)
                    ) {
                        Text(
                            text = "-${discount}%",
                            style = TypographyBase.typography.titleSmall.copy(
                                color = Color(0xFFC8FF53),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold
                            ),
                        )
                    }
                }
            } ?: run {
                // The single-price layout uses the same 8dp top gap as the title, with semibold
                // 14sp text.
                Text(
                    modifier = Modifier.padding(top = 8.dp), text = it.toString(),
                    style = TypographyBase.semiboldOf(14.sp),
                )
            }


        }
    }
}
