/*
 * Stores the chosen layout game in selectedGame first, then launches a coroutine to show the
 * bottom sheet, since show is a suspend call; the sheet therefore opens with the game already set.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.layout

import androidx.compose.runtime.MutableState
import co.garrebex.mldatabase.models.LayoutGame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

class LayoutSelectHandler(
    val gameSaver: ModalBottomSheetState,
    val selectedGame: MutableState<LayoutGame?>,
    val scope: CoroutineScope
) : Function1<LayoutGame, Unit> {
    override fun invoke(p0: LayoutGame) {
        selectedGame.value = p0
        scope.launch { gameSaver.show() }
    }
}
