/*
 * Composables that show a banner ad, a medium native ad or a small native ad, each only when the
 * user is not premium. Each one collects premium state from a view model that Hilt supplies by
 * default. When the user is premium it returns before drawing anything. Otherwise it reads the ad
 * unit id from remote config, falling back to a fixed literal when the admod section is null.
 */
package ads.limit

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import co.garrebex.mladkit.component.BannerAdComponent
import co.garrebex.mladkit.component.BuilderType
import co.garrebex.mladkit.component.NativeAdBuilderConfig
import co.garrebex.mladkit.component.NativeAdComponent

import controller.sony.playstation.remote.global.premium.AppPremiumViewModel

import app.remoteconfig.RemoteConfigReader

import ps.remote.play.playstation.controller.games.R

@Composable
fun BannerAdSection(
    model: AppPremiumViewModel = hiltViewModel()
) {
    // Collection is lifecycle-aware, so a change to premium triggers recomposition while the
    // screen is at least started.
    val premiumState = model.premiumState.collectAsStateWithLifecycle()
    val isPremium = premiumState.value.isPremium

    // Because of this early return, a recomposition after the user turns premium emits no ad, and
    // the ad leaves the screen.
    if (isPremium) return

    BannerAdComponent(
        RemoteConfigReader.getAdIds().admod?.bannerAds ?: "YOUR_ADMOB_BANNER_AD_UNIT_ID"
    )
}

@Composable
fun NativeAdSection(
    model: AppPremiumViewModel = hiltViewModel()
) {
    val premiumState = model.premiumState.collectAsStateWithLifecycle()
    val isPremium = premiumState.value.isPremium

    if (isPremium) return

    // This uses the same native id as SmallNativeAdSection; only the template layout differs.
    NativeAdComponent(
        RemoteConfigReader.getAdIds().admod?.nativeAd ?: "YOUR_ADMOB_NATIVE_AD_UNIT_ID",
        NativeAdBuilderConfig(
            BuilderType.TEMPLATE,
            R.layout.gnt_medium_template_view
        )
    )
}

@Composable
fun SmallNativeAdSection(
    modifier: Modifier = Modifier,
    model: AppPremiumViewModel = hiltViewModel()
) {
    val premiumState = model.premiumState.collectAsStateWithLifecycle()
    val isPremium = premiumState.value.isPremium

    if (isPremium) return

    // The caller's modifier is always extended with fillMaxWidth, so this ad spans its parent's
    // width whatever was passed.
    NativeAdComponent(
        RemoteConfigReader.getAdIds().admod?.nativeAd ?: "YOUR_ADMOB_NATIVE_AD_UNIT_ID",
        NativeAdBuilderConfig(
            BuilderType.TEMPLATE,
            R.layout.gnt_small_template_view
        ),
        modifier.fillMaxWidth()
    )
}
