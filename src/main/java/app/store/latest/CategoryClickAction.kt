/*
 * Handles a tap on a latest-tab game section by routing the Navigator to that section's
 * categoryUrl with routeQuery.
 */
package app.store.latest

import co.garrebex.psstore.v2.model.LatestTab
import app.store.ui.routeQuery
import navigation2.Navigator

class CategoryClickAction(private val navigator: Navigator, private val section: LatestTab.GameSectionData): Function0<Unit> {
    override fun invoke() {
        val detailUrl = section.categoryUrl
        navigator.routeQuery(detailUrl)
    }
}
