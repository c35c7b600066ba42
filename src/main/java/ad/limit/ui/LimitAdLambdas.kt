/*
 * Holds three fixed composable lambdas: a list item made of a spacer and a native ad, and two
 * styled text labels for connect and cancel buttons.
 */
package ad.limit.ui

import ads.limit.NativeAdSection
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import theme.AppColors
import theme.AppTypography
import theme.HeightSpacer

internal object LimitAdLambdas {
    /**
     * Being fields of an object, each lambda is created once, so callers pass the same instance on
     * every composition.
     */
    val placeholderLambda: @Composable LazyItemScope.() -> Unit = {
        HeightSpacer(12.dp)
        NativeAdSection()
    }
    val connectButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            "Connect now",
            style = AppTypography.h2.copy(color = AppColors.primary, fontWeight = m2.z_2.g),
        )
    }
    /**
     * This label shares the h2 style and weight of the connect label, but uses the content colour
     * at 70% alpha instead of the primary colour.
     */
    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            "Cancel",
            style = AppTypography.h2.copy(color = AppColors.content.copy(alpha = 0.7f), fontWeight = m2.z_2.g),
        )
    }
}
