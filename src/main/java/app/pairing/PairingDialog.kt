/*
 * Renders a modal that tells the user to press Allow on the TV, with an illustration, an
 * instruction and a Got it action. It never reads showDialog and only clears it, so the dialog
 * appears whenever the caller composes show. Back press or an outside tap only sets showDialog to
 * false, while Got it also runs onGotIt through GotItAction.
 */
package app.pairing

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import ps.remote.play.playstation.controller.games.R
import androidx.compose.foundation.clickable
import theme.AppColors
import theme.AppTypography

object PairingDialog {
    @Composable
    fun show(showDialog: MutableState<Boolean>, onGotIt: () -> Unit) {
        // Remembered per state object, so the dismiss lambda keeps one identity across
        // recompositions; passing a different MutableState builds a new one.
        val dismissRequest = remember(showDialog) { { showDialog.value = false } }
        Dialog(onDismissRequest = dismissRequest) {
            // Clip comes before background, so the gradient stays inside the 24dp corners, and the
            // border reuses that shape; padding comes last, so the content sits inset within the
            // gradient.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(24.dp))
                    .border(BorderStroke(1.dp, AppColors.onPrimary), RoundedCornerShape(24.dp))
                    .background(Brush.verticalGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)))
                    .padding(horizontal = 16.dp, vertical = 24.dp)
            ) {
                // aspectRatio(2f) makes the height half the width; for example, a 300dp wide image
                // is 150dp tall.
                Image(
                    painter = painterResource(R.drawable.bg_allow),
                    contentDescription = "icon_allow",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(2f)
                )
                Text(
                    text = "Press the Allow button on the TV screen to allow the TV to connect to your phone.",
                    color = AppColors.bodyText,
                    textAlign = TextAlign.Center,
                    maxLines = 5,
                    style = AppTypography.createTypography().bodyLarge.copy(fontSize = 16.sp, lineHeight = 19.sp),
                    modifier = Modifier.padding(vertical = 16.dp)
                )
                // Rebuilt when either key changes, so a caller that passes a new lambda on each
                // recomposition gets a new GotItAction each time.
                val gotIt = remember(showDialog, onGotIt) { GotItAction(showDialog, onGotIt) }
                Text(
                    text = "Got it",
                    modifier = Modifier
                        .clickable(onClick = gotIt)
                        .background(AppColors.gotItBackground, RoundedCornerShape(12.dp))
                        .padding(horizontal = 32.dp, vertical = 12.dp),
                    color = AppColors.onPrimary,
                    style = AppTypography.createTypography().titleMedium.copy(fontSize = 18.sp, lineHeight = 21.sp)
                )
            }
        }
    }
}
