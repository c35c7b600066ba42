/*
 * Renders a bottom sheet with two stacked full-width buttons that report the user's choice through
 * one callback: true from the outlined Yes button and false from the filled No button. The sheet
 * keeps no state of its own, so whatever follows a tap is up to the caller.
 */
package app.pairing

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.AppColors
import theme.HeightSpacer

/**
 * The Boolean passed to onClick is the only output, so each caller maps it to its own confirm or
 * cancel action.
 */
@Composable
fun YesNoButtons(
    onClick: (Boolean) -> Unit
) {

    // Sheet with rounded top corners and a vertical gradient background
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                BorderStroke(1.dp, AppColors.surface),
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
            .background(
                Brush.verticalGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)),
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The spacers of 20, 16 and 30 dp leave more room below the buttons than above them, so
        // the lower button sits clear of the sheet's bottom edge.
        HeightSpacer(20.dp)

        // The transparent fill plus a 1 dp outline makes Yes the outlined button. aspectRatio ties
        // its height to the width the padded Column allows, so both buttons keep the same
        // proportions on any screen width.
        Button(
            onClick = {
                onClick(true)
            },
            modifier = Modifier
                .aspectRatio(7.1458335f)
                .fillMaxWidth(),
            elevation = ButtonDefaults.elevation(0.dp, 0.dp),
            shape = RoundedCornerShape(40.dp),
            border = BorderStroke(1.dp, AppColors.outline),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
        ) {
            Text(text = "Yes")
        }

        HeightSpacer(16.dp)

        // No has no border and is filled with AppColors.surface, the same colour as the sheet's
        // border stroke. It uses the same aspect ratio and shape as Yes, so the two line up
        // exactly.
        Button(
            onClick = {
                onClick(false)
            },
            modifier = Modifier
                .aspectRatio(7.1458335f)
                .fillMaxWidth(),
            elevation = ButtonDefaults.elevation(0.dp, 0.dp),
            shape = RoundedCornerShape(40.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.surface)
        ) {
            Text(text = "No")
        }

        HeightSpacer(30.dp)

    }
}
