package app.ui.toggle

import androidx.compose.foundation.c_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.n2_2
import b0.k_2
import b4.a_2
import l1.k0_2
import l1.w_2

object ToggleSwitchPreviews {
    /**
     * This takes no state and both colors are fixed, so the knob looks the same whether the toggle
     * is on or off.
     */
    val previewLambda: @Composable () -> Unit = {
        k_2.a(
            c_2.a(
                Modifier,
                k0_2(
                    a_2.p(
                        w_2(w_2.e),
                        w_2(
                            n2_2.c(4288327915L)
                        )
                    ),
                    k1.c_2.b,
                    k1.c_2.c,
                    0
                ),
                null,
                6
            )
        )
    }
}
