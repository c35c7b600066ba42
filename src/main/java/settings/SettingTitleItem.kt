/*
 * Lazy-list item that shows the "Setting" heading between two 16dp spacers, in the l typography
 * style enlarged to 32sp.
 */
package settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTypography
import app.base.Spacers
import m0.b7_2

object SettingTitleItem : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        self: LazyItemScope,
        compose: Composer,
        state: Int
    ) {
        // When the masked flags equal 16 and the composer is skipping, none of the three elements
        // is emitted again and the group is skipped.
        if ((state and 0x51) != 16 || !compose.skipping) {
            Spacers.space(
                16.dp,
                compose,
                6,
                0
            )
            // copy changes only the font size and keeps every other property of the l style.
            val h = AppTypography.createTypography().l.copy(fontSize = 32.sp)
            b7_2.b(
                "Setting", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                h,
                compose,
                6,
                0,
                65534
            )
            Spacers.space(
                16.dp,
                compose,
                6,
                0
            )
        } else {
            compose.skipToGroupEnd()
        }
    }
}
