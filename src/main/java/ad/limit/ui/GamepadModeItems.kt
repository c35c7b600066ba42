/*
 * Turns a list index into a mode value and wraps GamepadModeItemContent for that mode in an
 * AdBanner labelled by UiHelpers.modeName.
 */
package ad.limit.ui

import app.ads2.AdBanner
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import enums.EnumUnboxing
import navigation2.Navigator
import s0.m1_2
import app.ui.UiHelpers

/**
 * Item content for one gamepad mode row of the lazy list.
 */
class GamepadModeItems(
    private val selected: Boolean,
    private val viewModel: LimitAdViewModel,
    private val events: Navigator,
    private val visibleState: m1_2<Boolean>,
) : Function4<c0.b_2, Int, s0.k_2, Int, Unit> {
    override fun invoke(itemScope: c0.b_2, index: Int, composer: s0.k_2, changed: Int) {
        var dirty = changed
        // When changed has no 0x70 bits, 32 or 16 is added depending on composer.q(index). For
        // example, changed = 128 with q false gives dirty 144, and 144 and 0x2d1 is 144, so the
        // early return then depends on composer.b().
        if ((changed and 0x70) == 0) {
            dirty = changed or (if (composer.q(index)) 32 else 16)
        }
        if ((dirty and 0x2d1) == 144 && composer.b()) {
            composer.k()
            return
        }
        // The index stays below EnumUnboxing.values(4).size because GamepadModeList passes that
        // size as the item count.
        val row = EnumUnboxing.values(4)[index]

        AdBanner(
            androidx.compose.foundation.layout.g.f(
                androidx.compose.foundation.layout.f_2.i(androidx.compose.ui.e_2.a_2.b, 0f, 6f, 1)
            ),
            selected,
            UiHelpers.modeName(row),
            0f,
            null,
            null,
            null,
            a1.b_2.b(composer, -1918335785, GamepadModeItemContent(row, viewModel, events, visibleState)),
            composer,
            12582918,
            120,
        )
    }
}
