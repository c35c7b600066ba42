/*
 * Holds two composable lambdas as singleton fields, so the same instances are reused on every
 * recomposition instead of being rebuilt. One draws the voice tab icon. The other is a grid cell
 * holding only vertical space, which HomeGridContent adds to the grid.
 */
package controller.sony.playstation.remote.features.home.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import designsystem.AppColors
import designsystem.VerticalSpacer
import images.AssetImage

internal object HomeComposableHolder {
    val tabIconContent: ComposableLambda = composableLambdaInstance(-1765981239, false) { composer: Composer, changed: Int ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            AssetImage(
                "file:///android_asset/icons/ic_tab_voice.png",
                Modifier.fillMaxSize().background(AppColors.WarmCharcoal),
                ContentScale.Fit,
                composer,
                390,
                0
            )
        }
    }
    val gridItemHeader: ComposableLambda = composableLambdaInstance(1695202999, false) { _: LazyGridItemScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Emits 20dp of vertical space; HomeGridContent places this cell after the mode cells.
            VerticalSpacer(20.dp, composer, 6, 0)
        }
    }
}
