/*
 * Emits a box layout node that holds AdLimitDialog and routes the dialog's Boolean result to a
 * DismissAdPromptHandler sharing this navigator and visibility state. The handler is kept in a
 * composer slot between calls and is rebuilt only when the check before its creation says so. The
 * opening calls, the node set-up and the closing K, e, K, K calls run in a fixed order around the
 * dialog.
 */
package ad.limit.ui

import navigation2.Navigator
import s0.m1_2
import s0.w3_2
import s0.x2_2

class AdPromptContent(
    flags: Int,
    private val visibleState: m1_2<Boolean>,
    private val events: Navigator,
) : Function2<s0.k_2, Int, Unit> {
    override fun invoke(composer: s0.k_2, changed: Int) {
        // With changed = 2, 2 and 11 is 2, so only composer.k() runs when composer.b() is also
        // true. With changed = 3, 3 and 11 is 3, so the full body runs.
        if ((changed and 11) == 2 && composer.b()) {
            composer.k()
            return
        }
        val baseModifier = androidx.compose.ui.e_2.a_2.b
        val boxModifier = androidx.compose.foundation.layout.g.c
        // Full-size box layout node hosting the dialog
        composer.B(733328855)
        val measurePolicy = b0.k_2.c(f1.a_2.a_3.a, false, composer)
        composer.B(-1323940314)
        val compositeKeyHash = composer.I()
        val localMap = composer.c()
        val layoutNodeConstructor = a2.e_2.a_2.b_5
        val layoutNodeModifierToLayout = y1.t_2.b(boxModifier)
        // Unless composer.v() is an s0.d_2, a2.d0_2.q() is called and a NullPointerException is
        // thrown, so nothing below runs.
        if (composer.v() !is s0.d_2) {
            a2.d0_2.q()
            throw NullPointerException()
        }
        composer.j()
        if (composer.s()) {
            composer.u(layoutNodeConstructor)
        } else {
            composer.d()
        }
        w3_2.a(composer, measurePolicy, a2.e_2.a_2.f_4)
        w3_2.a(composer, localMap, a2.e_2.a_2.e_4)
        val setCompositeKeyHash = a2.e_2.a_2.i
        if (composer.s()
            || composer.C() != compositeKeyHash
        ) {
            b0.c_2.f(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        androidx.appcompat.app.h_2.i(0, layoutNodeModifierToLayout, x2_2(composer), composer, 2058660585)
        val dialogModifier = androidx.compose.foundation.layout.g.e(
            androidx.compose.foundation.layout.b_2.a.b(baseModifier, f1.a_2.a_3.e),
            0.95f,
        )
        // Remembered result handler, recreated when the navigator or state changes
        composer.B(511388516)
        val navigator = events
        val navigatorChanged = composer.m(navigator)
        val state = visibleState
        val invalid = navigatorChanged or composer.m(state)
        var handler = composer.C()
        // The slot is replaced when either composer.m check is true or it still holds
        // s0.k_2.a_2.a. Then composer.x stores the new handler.
        if (invalid || handler === s0.k_2.a_2.a) {
            handler = DismissAdPromptHandler(navigator, state)
            composer.x(handler)
        }
        composer.K()
        @Suppress("UNCHECKED_CAST")
        AdLimitDialog(0, composer, dialogModifier, handler as Function1<Boolean, Unit>)
        composer.K()
        composer.e()
        composer.K()
        composer.K()
    }
}
