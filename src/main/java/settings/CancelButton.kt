/*
 * Composable content that draws a "Cancel" label in the k typography style, or skips its whole
 * group when recomposition allows it.
 */
package settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import theme.AppTypography
import m0.b7_2

object CancelButton : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        self: RowScope,
        compose: Composer,
        state: Int
    ) {
        // Skipping happens only when the flags masked with 0x51 equal 16 and the composer is
        // skipping.
        if ((state and 0x51) != 16 || !compose.skipping) {
            b7_2.b(
                "Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                AppTypography.createTypography().k,
                compose,
                6,
                0,
                65534
            )
        } else {
            compose.skipToGroupEnd()
        }
    }
}
