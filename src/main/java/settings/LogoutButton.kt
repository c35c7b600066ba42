/*
 * Composable content that draws a "Logout" label in the k typography style recoloured to the fixed
 * ARGB colour 0xFFEE4B5F, skipping its group when recomposition allows it.
 */
package settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import theme.AppTypography
import m0.b7_2

object LogoutButton : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        self: RowScope,
        compose: Composer,
        state: Int
    ) {
        if ((state and 0x51) != 16 || !compose.skipping) {
            val h = AppTypography.createTypography().k
            // copy keeps every other property of the k style and replaces only the colour.
            b7_2.b(
                "Logout", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                h.copy(color = Color(0xFFEE4B5F)),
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
