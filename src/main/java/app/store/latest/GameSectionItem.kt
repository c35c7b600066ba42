/*
 * Draws the pager at the top of the latest-store grid from the first game section only. With an
 * empty list, getOrNull returns null and nothing is drawn.
 */
package app.store.latest

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import co.garrebex.psstore.v2.model.LatestTab
import navigation2.Navigator

class GameSectionItem(private val gameSections: List<LatestTab.GameSectionData>, private val navigator: Navigator) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        val gameSection = gameSections.getOrNull(0)
        gameSection?.let {
            GameSection(Modifier.fillMaxWidth(), navigator, it)
        }
    }
}
