package app.store.latest

import ads.limit.SmallNativeAdSection
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import d0.y_2

class SpacerItemLambda : (y_2, Composer, Int) -> Unit {

    /**
     * Only bits 0x51 are tested: changed 16 may skip, while 17 or 80 always redraws.
     */
    override fun invoke(item: y_2, composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            SmallNativeAdSection(
                androidx.compose.foundation.layout.f_2.i(
                    Modifier,
                    4.0f,
                    0.0f,
                    2
                ),
                null,
                composer,
                6,
                2
            )
        }
    }
}
