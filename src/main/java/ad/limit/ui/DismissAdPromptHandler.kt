/*
 * Result callback for the ad limit dialog. A true result navigates to DevicesScreen, and every
 * result then sets visibleState to false.
 */
package ad.limit.ui

import app.nav.destinations.DevicesScreen
import navigation2.Navigator
import androidx.compose.runtime.MutableState as m1_2

class DismissAdPromptHandler(
    private val events: Navigator,
    private val visibleState: m1_2<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            events.navigate(DevicesScreen)
        }
        visibleState.value = false
    }
}
