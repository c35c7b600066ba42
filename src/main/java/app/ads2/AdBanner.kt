/*
 * Draws the given content inside a Box and, for users who are not premium, finds the remotely
 * configured ad entry whose position id matches this screen's key. When that entry is a
 * premium-only placement with both limits below one, a small icon is drawn over the content at the
 * requested alignment.
 */
package app.ads2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.dialog.ModelView

import app.remoteconfig.RemoteConfigReader

import navigation.ScreenKey

@Composable
fun AdBanner(
    modifier: Modifier = Modifier,
    isPremium: Boolean,
    appIdPositionAds: ScreenKey,
    iconSize: Float = 20f,
    contentAlignment: Alignment = Alignment.TopStart,
    alignment: Alignment = Alignment.TopEnd,
    contentPadding: PaddingValues? = null,
    content: @Composable () -> Unit
) {
    Box(modifier = modifier, contentAlignment = contentAlignment) {
        // Content is emitted first, so the icon added after it in the same Box is drawn on top.
        content()
        val ads = RemoteConfigReader.getAdsManagerConfig()
        // The safe call skips null entries in the list, and when nothing matches, nothing is drawn
        // over the content.
        val ad = ads.firstOrNull { it?.positionId == appIdPositionAds.key }
        if (ad != null && !isPremium) {
            // Crown badge over the content for premium-only placements
            if (ad.isPremiumFeature && ad.limitCountAds < 1 && ad.limitCountSubs < 1) {
                // Limits of 0 and 0 show the icon, while a value of 1 in either limit hides it. A
                // null contentPadding falls back to zero padding.
                ModelView.showModel(
                    modelPath = "file:///android_asset/icons/ic_gamepad_crow.png",
                    modelModifier = Modifier
                        .align(alignment)
                        .padding(contentPadding ?: PaddingValues(0.dp))
                        .size(iconSize.dp)
                )
            }
        }
    }
}
