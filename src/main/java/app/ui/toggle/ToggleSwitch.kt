package app.ui.toggle

import androidx.compose.foundation.c_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.g
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.n2_2
import b4.a_2
import c7.e_2
import f1.a_2 as alignments
import i0.g as sizes
import l1.k0_2
import l1.w_2
import m0.a0_2
import m0.s5_2
import m0.y_2
import m0.z_2
import theme.AppColors

object ToggleSwitch {

    /**
     * Round 24dp knob of the toggle, filled by [ToggleSwitchPreviews.previewLambda].
     */
    @Composable
    fun preview(modifier: Modifier = Modifier) {
        y_2.a(
            g.k(modifier, 24f),
            sizes.a,
            0,
            ToggleSwitchPreviews.previewLambda
        )
    }

    /**
     * A tap only calls onUpdate(!isOn), so the switch changes only when the caller passes the new
     * value back as isOn.
     */
    @Composable
    fun toggle(modifier: Modifier = Modifier, onUpdate: (Boolean) -> Unit, isOn: Boolean) {
        // surface color of the current material colors and its matching content color
        val surfaceColor = (a0_2.a_5.current as z_2).i()
        // Keyed on both onUpdate and isOn, so the click handler never reports a stale negation
        // after either one changes.
        s5_2.b(
            remember(onUpdate, isOn) { { onUpdate(!isOn) } },
            g.l(modifier, 48f, 28f),
            true,
            sizes.a(28f),
            surfaceColor,
            a0_2.b(surfaceColor),
            null,
            0f,
            remember { a0.m_2() },
            {
                // The track fill and knob alignment follow isOn, while the 1f border in
                // AppColors.borderColor is the same in both states.
                Box(
                    modifier = e_2.e(
                        c_2.a(
                            Modifier,
                            k0_2(
                                if (isOn) {
                                    a_2.p(
                                        w_2(
                                            n2_2.c(4281757439L)
                                        ),
                                        w_2(
                                            n2_2.c(4281776127L)
                                        )
                                    )
                                } else {
                                    // Both values are the same derived color, so the off track is
                                    // one uniform color.
                                    a_2.p(
                                        w_2(
                                            w_2.b(AppColors.borderColor, 0.8f)
                                        ),
                                        w_2(
                                            w_2.b(AppColors.borderColor, 0.8f)
                                        )
                                    )
                                },
                                k1.c_2.b,
                                k1.c_2.c,
                                0
                            ),
                            null,
                            6
                        ),
                        1f,
                        AppColors.borderColor,
                        sizes.a(28f)
                    ),
                    contentAlignment = if (isOn) alignments.a_3.c else alignments.a_3.a
                ) {
                    // With 2f on each side of the 24 knob, 2 + 24 + 2 = 28, which matches the
                    // track height.
                    preview(f_2.g(Modifier, 2f))
                }
            }
        )
    }

}
