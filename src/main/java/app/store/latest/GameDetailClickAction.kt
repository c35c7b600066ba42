package app.store.latest

import app.nav.destinations.GameDetailScreen
import co.garrebex.psstore.v2.model.LatestTab
import navigation2.Navigator

class GameDetailClickAction(
    val gameSection: LatestTab.GameSectionData,
    val index: Int,
    val navigator: Navigator
) : () -> Unit {
    override fun invoke() {
        // index is the pager page that was clicked; it must be a valid index into gameList.
        val detailUrl = gameSection.gameList.get(index).detailUrl
        // A null or empty detailUrl leaves the click with no effect.
        if (!detailUrl.isNullOrEmpty()) {
            navigator.navigate(GameDetailScreen.buildRoute(detailUrl))
        }
    }
}
