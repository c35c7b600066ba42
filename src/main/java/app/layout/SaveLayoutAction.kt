/*
 * Clears savingFlag and copies the view model's default layout under the typed name into
 * selectedGame. It then navigates to NewLayoutDestination with that game encoded as JSON.
 */
package app.layout

import androidx.compose.runtime.MutableState
import app.nav.destinations.NewLayoutDestination
import co.garrebex.mldatabase.models.LayoutGame
import controller.sony.playstation.remote.features.layout.presentation.LayoutViewModel
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import navigation2.Navigator

class SaveLayoutAction(
    val gameName: MutableState<String>,
    val savingFlag: MutableState<Boolean>,
    val selectedGame: MutableState<LayoutGame?>,
    val repository: Navigator,
    val viewModel: LayoutViewModel
) : Function0<Unit> {
    override fun invoke() {
        savingFlag.value = false
        // Only the name is replaced; the rest comes from the view model's layout
        val copy = viewModel.defaultLayout.copy(name = gameName.value)
        selectedGame.value = copy
        // selectedGame is read right after being set, so the route carries the new copy; the
        // nullable serializer matches the state's nullable type.
        val route = NewLayoutDestination(
            Json.encodeToString(
                LayoutGame.serializer().nullable,
                selectedGame.value
            )
        )
        repository.navigate(route)
    }
}
