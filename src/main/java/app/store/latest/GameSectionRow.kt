/*
 * Draws the game section at a given grid index as a full-width GameRow with its name and games.
 * The category link is shown only when categoryUrl is non-empty, and its taps go to
 * CategoryClickAction.
 */
package app.store.latest

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import co.garrebex.psstore.v2.model.LatestTab
import games.ui.GameRow
import navigation2.Navigator

class GameSectionRow(private val gameSections: List<LatestTab.GameSectionData>, private val navigator: Navigator) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val section = gameSections[index]

        GameRow(Modifier.fillMaxWidth(),
            navigator,
            section.categoryName,
            section.gameList,
            !section.categoryUrl.isNullOrEmpty(),
            CategoryClickAction(navigator, section))
    }
}
