package co.garrebex.mladkit.component

import android.graphics.Color

import androidx.annotation.ColorInt
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import co.garrebex.mladkit.manager.BannerAd
import co.garrebex.mladkit.manager.BannerAdManager

/**
 * A Composable function that renders a banner ad within a Jetpack Compose UI.
 * It manages the lifecycle of the ad, including its creation and disposal, based on the
 * lifecycle of its compose tree.
 *
 * @param adUnitId The unique identifier for the banner ad from the ad network.
 * @param backgroundColor The background color of the banner ad view.
 * @param hasOrientation Passed on to the banner ad manager when the ad is created.
 */
@Composable
fun BannerAdComponent(adUnitId: String, @ColorInt backgroundColor: Int = Color.WHITE, hasOrientation: Boolean = false) {
    // Holds the banner ad created by the view factory, so it can be disposed on release.
    var bannerAd by remember { mutableStateOf<BannerAd?>(null) }
    // Ensure AdMob is initialized before creating the AdView and the BannerAd
    if (BannerAdManager.isInitialized().get()) {
        // When the manager is not initialized, nothing is composed and no ad is requested.
        Box(
            modifier = Modifier
                .padding(vertical = 5.dp)  // Add some vertical padding
        ) {
            // The factory runs only when the view is created, so later changes to adUnitId, color
            // or orientation do not create a new ad. The factory stores the ad in the variable
            // that onRelease also captures, so that onRelease can dispose it.
            AndroidView(
                factory = { ctx ->
                    // Obtain a banner ad from the manager.
                    bannerAd = BannerAdManager.getBannerAd(ctx, adUnitId, backgroundColor, hasOrientation)
                    bannerAd!!.adView
                },
                onRelease = {
                    // Release the ad resources when the Composable is no longer needed
                    bannerAd?.let { BannerAdManager.disposeAd(it) }
                }
            )
        }
    }
}
