package app.store.latest

import ads.limit.SmallNativeAdSection
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SpacerItemLambda {

    /**
     * The small native ad, inset 4dp at the sides. The Compose compiler adds the skipping on
     * unchanged input that the decompiled form spelled out.
     */
    @Composable
    operator fun invoke(item: LazyGridItemScope) {
        SmallNativeAdSection(Modifier.padding(horizontal = 4.dp))
    }
}
