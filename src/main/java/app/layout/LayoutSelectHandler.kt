package app.layout

import androidx.compose.runtime.MutableState
import co.garrebex.mldatabase.models.LayoutGame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function1
import m0.z3_2

class LayoutSelectHandler(
    val gameSaver: z3_2,
    val selectedGame: MutableState<LayoutGame>,
    val scope: CoroutineScope
) : Function1<LayoutGame, Unit> {
    /**
     * The selection is set before the save is launched, so the UI shows the new game without
     * waiting for the coroutine.
     */
    override fun invoke(p0: LayoutGame) {
        selectedGame.value = p0
        scope.launch(block = LayoutGameUpdateCoroutine(gameSaver, null))
    }
}
