/*
 * Holds the splash screen content. SplashComposable adapts SplashLayout to a Scaffold content slot
 * and passes along the Scaffold's inner padding. SplashLayout stacks the app icon, a 20 dp spacer
 * and a progress spinner from the top, centered horizontally.
 */
package app.ui2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import theme.HeightSpacer
import theme.Theme

object PreviewLambdas {


    /**
     * Kept as a stored value, so the Scaffold content slot gets the same lambda instance on every
     * recomposition.
     */
    val SplashComposable: @Composable (PaddingValues) -> Unit = { padding ->
        SplashLayout(padding)
    }

    @Composable
    fun SplashLayout(padding: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Loads the icon through its asset file URI. It is clipped to 16 dp rounded corners
            // and sized to 120 dp.
            AsyncImage(
                model = "file:///android_asset/icons/app_icon.png",
                contentDescription = "",
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .size(120.dp)
            )
            HeightSpacer(20.dp)
            // The 8 dp padding on every side surrounds the 30 dp-wide indicator, which is tinted
            // with the theme's primary color.
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 8.dp)
                    .width(30.dp),
                color = Theme.colors.primary
            )
        }

    }

}
