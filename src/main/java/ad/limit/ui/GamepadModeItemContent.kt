/*
 * Draws one mode row: a rounded, bordered box that reacts to clicks through GamepadModeClickAction
 * and lays out a title and a 64f asset icon side by side. The mode's ordinal picks both the title
 * and the icon path, so the two when blocks must list ordinals in the same order. The view model,
 * navigator and visibility state are not read here; they are only handed to the click action.
 */
package ad.limit.ui

import androidx.compose.material3.o0_2
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import enums.EnumUnboxing
import images.AssetImage
import kotlin.jvm.internal.j0_2
import modifiers.clickableSingle
import navigation2.Navigator
import s0.m1_2
import s0.w3_2
import s0.x2_2
import theme.AppTypography
import theme.Theme

class GamepadModeItemContent(
    private val mode: Int,
    private val viewModel: LimitAdViewModel,
    private val events: Navigator,
    private val visibleState: m1_2<Boolean>,
) : Function2<s0.k_2, Int, Unit> {
    override fun invoke(composer: s0.k_2, changed: Int) {
        // Same skip rule as AdPromptContent: changed and 11 must equal 2 and composer.b() must be
        // true, and then only composer.k() runs.
        if ((changed and 11) == 2 && composer.b()) {
            composer.k()
            return
        }
        val rowHorizontalArrangement = b0.e_2.g
        val rowVerticalAlignment = f1.a_2.a_3.k
        val baseModifier = androidx.compose.ui.e_2.a_2.b
        val rowModifier = androidx.compose.foundation.layout.g.f(baseModifier)
        // This one radius feeds the clip shape, the border shape and the shape given to c_2.b, so
        // changing it reshapes all three together.
        val cornerRadius = 24f
        val clippedModifier = j0_2.e(rowModifier, i0.g.a(cornerRadius))
        val surfaceColor = Theme.Surface
        val border = androidx.appcompat.widget.n_2.a(surfaceColor, 1f)
        val borderShape = i0.g.a(cornerRadius)
        // Wraps the clipped row modifier with the border made from surfaceColor and 1f. Then c_2.b
        // combines that with l1.w_2.b(surfaceColor, 0.7f) and the same rounded shape.
        val boxModifier = androidx.compose.foundation.c_2.b(
            c7.e_2.f(border.a, clippedModifier, border.b, borderShape),
            l1.w_2.b(surfaceColor, 0.7f),
            i0.g.a(cornerRadius),
        )
        val contentModifier = androidx.compose.foundation.layout.f_2.h(
            boxModifier.clickableSingle(GamepadModeClickAction(mode, viewModel, events, visibleState)),
            16f,
            12f,
        )
        // Row layout node: title on the left, mode icon on the right
        composer.B(693286680)
        val rowMeasurePolicy = b0.r1_2.a(rowHorizontalArrangement, rowVerticalAlignment, composer)
        composer.B(-1323940314)
        val compositeKeyHash = composer.I()
        val localMap = composer.c()
        val layoutNodeConstructor = a2.e_2.a_2.b_5
        val layoutNodeModifierToLayout = y1.t_2.b(contentModifier)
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
        w3_2.a(composer, rowMeasurePolicy, a2.e_2.a_2.f_4)
        w3_2.a(composer, localMap, a2.e_2.a_2.e_4)
        val setCompositeKeyHash = a2.e_2.a_2.i
        if (composer.s()
            || composer.C() != compositeKeyHash
        ) {
            b0.c_2.f(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        layoutNodeModifierToLayout.invoke(
            x2_2(composer),
            composer,
            0
        )
        composer.B(2058660585)
        // Ordinals 0 to 3 select the title. For example, ordinal 2 gives "Mapping" here and
        // ic_gamepad_mapping.png below. Any other ordinal throws NoWhenBranchMatchedException.
        val title = when (EnumUnboxing.ordinal(mode)) {
            0 -> "Remote Play"
            1 -> "Controller"
            2 -> "Mapping"
            3 -> "Layout"
            else -> throw NoWhenBranchMatchedException()
        }
        // Passes the title to o0_2.b with the other arguments left null, zero or false. Only the
        // style is set, built by h2.z_2.c from the typography's l entry and m2.z_2.g.
        o0_2.b(
            title,
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            h2.z_2.c(
                16777211,
                0L,
                0L,
                0L,
                AppTypography.createTypography().l,
                m2.z_2.g,
                null
            ),
            composer,
            0,
            0,
            65534,
        )
        val iconUrl = when (EnumUnboxing.ordinal(mode)) {
            0 -> "file:///android_asset/icons/ic_gamepad_remote_play.png"
            1 -> "file:///android_asset/icons/ic_gamepad_mode.png"
            2 -> "file:///android_asset/icons/ic_gamepad_mapping.png"
            3 -> "file:///android_asset/icons/ic_gamepad_layout.png"
            else -> throw NoWhenBranchMatchedException()
        }
        // The icon's modifier is g.k on the base modifier with 64f, not contentModifier, so it has
        // no click action of its own.
        AssetImage(
            iconUrl,
            androidx.compose.foundation.layout.g.k(baseModifier, 64f),
            null,
            composer,
            48,
            4,
        )
        composer.K()
        composer.e()
        composer.K()
        composer.K()
    }
}
