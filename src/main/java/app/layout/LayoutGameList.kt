/*
 * Builds the game list content in three calls on p0, in order: a header lambda wrapping
 * LayoutGameListItems, then one LayoutGameItem row per game with an IndexedItemMapper, then the
 * shared spacer lambda.
 */
package app.layout

import a1.a_2
import co.garrebex.mldatabase.models.LayoutGame
import controller.sony.playstation.remote.features.layout.presentation.LayoutViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function1
import m0.z3_2
import s0.l1_2

class LayoutGameList(
    val layoutGames: State<List<LayoutGame>>,
    val viewModel: LayoutViewModel,
    val listState: l1_2,
    val scope: CoroutineScope,
    val selectedGame: MutableState<LayoutGame>,
    val gameSaver: z3_2
) : Function1<c0.h0_2, Unit> {
    override fun invoke(p0: c0.h0_2) {
        val lambda = a_2(
            2042671186,
            LayoutGameListItems(layoutGames, viewModel, listState, scope, selectedGame, gameSaver),
            true
        )
        p0.d(null, null, lambda)
        // The list is read once, and that one snapshot supplies the row count, the mapper and the
        // row content, so indices stay in step within this pass.
        val value = layoutGames.value
        val intValue = value.size
        // Every item gets a null content type
        val itemMapper = IndexedItemMapper(
            NullResultFunction,
            value
        )
        val itemContent = LayoutGameItem(value, listState, scope, selectedGame, gameSaver)
        p0.e(intValue, null, itemMapper, a_2(-632812321, itemContent, true))
        p0.d(null, null, ButtonComposables.spacerLambda)
    }
}
