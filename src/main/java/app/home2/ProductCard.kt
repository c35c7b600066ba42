/*
 * Draws one product as a tile that can be tapped, and passes the product to onProduct when tapped.
 * The tile shows a square image with rounded corners, a row of platform chips, the name cut to two
 * lines, and then a price section built from currentPrices. The first entry of currentPrices gives
 * the main price. The second entry appears only when its subscription type is "ps_plus". Each text
 * builds its style by calling AppTypography.createTypography() and then overriding the colour,
 * size or weight.
 */
package app.home2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import co.garrebex.psstore.model.Product
import coil.compose.AsyncImage
import controller.sony.playstation.remote.features.MainActivity
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import theme.AppTypography
import theme.HeightSpacer
import theme.WidthSpacer

@Composable
fun ProductCard(
    product: Product,
    onProduct: (Product) -> Unit,
    model: LimitAdViewModel = hiltViewModel(LocalContext.current as MainActivity),
) {
    // The aspect ratio sets height to width divided by 0.5714286, so a tile 140dp wide is 245dp
    // tall. Because clickable wraps the whole column, a tap anywhere on the tile calls onProduct.
    Column(
        modifier =
            Modifier
                .aspectRatio(0.5714286f)
                .clickable { onProduct(product) },
    ) {
        // The image fills the tile's width and is kept square, so it takes the first width-sized
        // part of the tile's height.
        AsyncImage(
            model = product.image,
            contentDescription = "",
            modifier = Modifier.aspectRatio(1f).fillMaxWidth().clip(RoundedCornerShape(8.dp)),
        )
        HeightSpacer(8.dp)
        Row {
            // There is one chip for each platform in list order. The Row does not scroll or wrap,
            // so a long list runs past the tile's width.
            product.platforms.forEach { platform ->
                Box(
                    Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xFF36456A))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                ) {
                    Text(
                        text = platform.name,
                        style =
                            AppTypography.createTypography().body1.copy(
                                color = Color.White,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.SemiBold,
                            ),
                    )
                }
                // A spacer follows every chip, including the last one.
                WidthSpacer()
            }
        }
        HeightSpacer(8.dp)
        Text(
            text = product.name,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTypography.createTypography().body2.copy(fontSize = 12.sp),
        )
        HeightSpacer(8.dp)
        // With no prices, the whole price section is skipped, including the spacer below it.
        if (product.currentPrices.isNotEmpty()) {
            val price = product.currentPrices.first()
            // A discounted price shows the current value, the base value struck through, and the
            // percentage badge, spread across the full width. For example, currency "$", value
            // 9.99, base 19.99 and 50 percent give "$9.99", a struck-through "$19.99" and "-50%".
            if (price.discount) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "${product.store.currency}${price.value}",
                        style =
                            AppTypography.createTypography().body1.copy(
                                color = Color(0xFFC8FF53),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                            ),
                    )
                    Text(
                        text = "${product.store.currency}${price.baseValue}",
                        style =
                            AppTypography.createTypography().body1.copy(
                                color = Color(0xFF7885A5),
                                fontSize = 10.sp,
                                textDecoration = TextDecoration.LineThrough,
                            ),
                    )
                    // The badge prefixes discountInPercent with a minus sign and adds a percent
                    // sign. It does no rounding or formatting beyond that.
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFF426924))
                            .padding(4.dp),
                    ) {
                        Text(
                            text = "-${price.discountInPercent}%",
                            style =
                                AppTypography.createTypography().body1.copy(
                                    color = Color(0xFFC8FF53),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.SemiBold,
                                ),
                        )
                    }
                }
            } else {
                // FREE appears only when the value equals 0.0 exactly. Any other value, including
                // one that is very small, is shown as currency followed by the number.
                Text(
                    text = if (price.value == 0.0) "FREE" else "${product.store.currency}${price.value}",
                    style =
                        AppTypography.createTypography().body1.copy(
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        ),
                )
            }
            HeightSpacer(8.dp)
            // Only the second price entry is checked. A "ps_plus" price at index 2 or later is
            // never shown, and a second entry with any other subscription type shows nothing.
            if (product.currentPrices.size > 1 &&
                product.currentPrices[1].subscriptionType == "ps_plus"
            ) {
                // This price shadows the outer one. Only value is read, with no discount or FREE
                // handling.
                val price = product.currentPrices[1]
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AsyncImage(
                        model = "file:///android_asset/icons/ic_store_plus.png",
                        contentDescription = "",
                        modifier = Modifier.size(16.dp),
                    )
                    WidthSpacer(8.dp)
                    Text(
                        text = "${product.store.currency}${price.value}",
                        style =
                            AppTypography.createTypography().body1.copy(
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                            ),
                    )
                }
            }
        }
    }
}
