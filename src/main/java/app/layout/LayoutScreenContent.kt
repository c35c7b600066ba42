/*
 * Draws the layout screen body by calling a_2.a with a modifier from f_2.g(Modifier, 16f) and a
 * LayoutGameList built from the same six values this object holds. The call is skipped when the
 * composer may skip.
 */
package app.layout

import androidx.compose.foundation.layout.f_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import b0.k1_2
import c0.a_2
import co.garrebex.mldatabase.models.LayoutGame
import controller.sony.playstation.remote.features.layout.presentation.LayoutViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function3
import m0.z3_2
import s0.l1_2

class LayoutScreenContent(
    val layoutGames: State<List<LayoutGame>>,
    val viewModel: LayoutViewModel,
    val listState: l1_2,
    val scope: CoroutineScope,
    val selectedGame: MutableState<LayoutGame>,
    val gameSaver: z3_2
) : Function3<k1_2, Composer, Int, Unit> {
    override fun invoke(p0: k1_2, p1: Composer, p2: Int) {
        // Skipping needs p2 masked with 0x51 to be exactly 16: p2 = 0x10 may skip when the
        // composer is skipping, while 0x50 or 0x11 always recomposes.
        if (((p2 and 0x51) != 16) || !p1.skipping) {
            a_2.a(
                f_2.g(Modifier, 16f),
                null,
                null,
                false,
                null,
                null,
                null,
                false,
                LayoutGameList(layoutGames, viewModel, listState, scope, selectedGame, gameSaver),
                p1,
                6,
                254
            )
        } else {
            p1.skipToGroupEnd()
        }
    }
}
