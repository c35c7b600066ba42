/*
 * Composes one list row for index p1. It reads that game and passes its id to selectionState.C
 * when the game is active. It then draws a LayoutCard with a new LayoutSelectHandler and adds a
 * spacer, or skips the row when nothing changed.
 */
package app.layout

import co.garrebex.mldatabase.models.LayoutGame
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import c0.b_2
import kotlinx.coroutines.CoroutineScope
import m0.z3_2
import kotlin.jvm.functions.Function4
import s0.l1_2
import theme.HeightSpacer

class LayoutGameItem(
    val games: List<LayoutGame>,
    val selectionState: l1_2,
    val scope: CoroutineScope,
    val selectedGame: MutableState<LayoutGame>,
    val gameSaver: z3_2
) : Function4<b_2, Int, Composer, Int, Unit> {
    override fun invoke(p0: b_2, p1: Int, p2: Composer, p3: Int) {
        // Record which parameters changed so the item can be skipped
        var i = p3
        if ((p3 and 0x0E) == 0) {
            val changed = p2.changed(p0)
            i = i or (if (changed) 0x04 else 0x02)
        }
        if ((p3 and 0x70) == 0) {
            val changed2 = p2.changed(p1)
            i = i or (if (changed2) 0x20 else 0x10)
        }
        // Skipping needs i masked with 731 to equal 146, so both changed checks said 'same' and
        // 0x80 came from p3; for example, p3 = 0x80 with nothing changed gives 0x92 = 146.
        if (((i and 731) != 146) || !p2.skipping) {
            val game = games.get(p1)
            if (game.isActive) {
                selectionState.C(game.id)
            }
            LayoutCard(
                game,
                game.isActive,
                LayoutSelectHandler(gameSaver, selectedGame, scope),
                p2,
                8
            )
            HeightSpacer(v2.f_2(16.0f), p2, 0x06, 0)
        } else {
            p2.skipToGroupEnd()
        }
    }
}
