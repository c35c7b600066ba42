/*
 * Draws a rounded, bordered purchase strip for a game. A left column shows a fixed "Full game"
 * label and, when one is set, the price. A spacer pushes a Buy button to the right end, and the
 * button calls onBuy. The caller's modifier is extended here, so the strip's height follows its
 * width.
 */
package app.gamedetails

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.psstore.v2.model.GameBanner
import theme.AppTypography

@Composable
fun BuyBanner(modifier: Modifier, gameBanner: GameBanner, onBuy: () -> Unit,) {
  // Height is derived from width as width / 4.2875, so a 343dp-wide strip is 80dp tall. The first
  // padding comes before clip and border, which insets the outline 16dp from the caller's edges.
  // The second padding, after the border, keeps the content 16dp inside the outline.
  Box(
      modifier = modifier.aspectRatio(4.2875f)
          .padding(horizontal = 16.dp)
          .clip(RoundedCornerShape(8.dp))
          .fillMaxWidth()
          .border(1.dp, Color(0xFF445379).copy(alpha = 0.5f), RoundedCornerShape(8.dp))
          .padding(horizontal = 16.dp),
  ) {
    Row(
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
      ){
      Column(
          modifier = Modifier.fillMaxHeight(),
          verticalArrangement = Arrangement.SpaceEvenly,
      ) {
        Text(
            "Full game",
            style = AppTypography.defaultTypography.regularOf(14.sp),
        )
        // A null or empty price leaves only the label, which SpaceEvenly then centres vertically.
        gameBanner.price?.let{ price ->
          if(price.isNotEmpty()) {
            Text(
                price,
                style = AppTypography.defaultTypography.semiboldOf(16.sp),
            )
          }
        }
      }
      // The weight takes all leftover row width, so SpaceAround has no free space to spread and
      // the button sits at the far right.
      Spacer(modifier = Modifier.weight(1f))
      Button(
        onClick = onBuy,
        shape = RoundedCornerShape(8.dp),
        contentPadding = PaddingValues(horizontal = 32.dp, vertical = 4.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF366EFF)),
        content = { Text("Buy") }
      )
    }
  }
}
