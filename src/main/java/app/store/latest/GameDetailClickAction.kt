package app.store.latest

import app.nav.destinations.GameDetailScreen
import co.garrebex.psstore.v2.model.LatestTab
import f0.i0_2
import navigation2.Navigator

class GameDetailClickAction(
    val gameSection: LatestTab.GameSectionData,
    val indexState: i0_2,
    val navigator: Navigator
) : () -> Unit {
    override fun invoke() {
        // indexState.k() must be a valid index into gameList, or get throws.
        val detailUrl = gameSection.gameList.get(indexState.k()).detailUrl
        // A null or empty detailUrl leaves the click with no effect.
        if (!detailUrl.isNullOrEmpty()) {
            navigator.navigate(GameDetailScreen.buildRoute(detailUrl))
        }
    }
}
