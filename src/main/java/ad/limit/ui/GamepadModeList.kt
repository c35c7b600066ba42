/*
 * Fills the lazy list with one GamepadModeItems row per value of EnumUnboxing.values(4). All rows
 * share the same selected flag, view model, navigator and state, and a listScope.d entry built
 * from LimitAdLambdas.placeholderLambda is added after them.
 */
package ad.limit.ui

import c0.h0_2
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import enums.EnumUnboxing
import navigation2.Navigator
import s0.m1_2

class GamepadModeList(
    private val selected: Boolean,
    private val viewModel: LimitAdViewModel,
    private val events: Navigator,
    private val visibleState: m1_2<Boolean>,
) : Function1<h0_2, Unit> {
    override fun invoke(listScope: h0_2) {
        val count = EnumUnboxing.values(4).size
        val itemContent = GamepadModeItems(selected, viewModel, events, visibleState)
        h0_2.a(
            listScope,
            count,
            null,
            a1.a_2(-608274616, itemContent, true),
            6,
        )
        listScope.d(
            null,
            null,
            LimitAdLambdas.placeholderLambda,
        )
    }
}
