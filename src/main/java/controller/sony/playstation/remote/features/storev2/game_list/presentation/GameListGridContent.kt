/*
 * Fills a lazy grid with one card per game summary and, while more games are loading, one wide
 * trailing item. Tapping a card opens that game's detail page through the navigator.
 */
package controller.sony.playstation.remote.features.storev2.game_list.presentation

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import app.gamelist.ComposableSingletons
import app.gamelist.GameListState
import app.store.ui.openGameDetail
import co.garrebex.psstore.v2.model.GameSummary
import games.ui.GameCard
import navigation2.Navigator

class GameListGridContent(
    private val items: List<GameSummary>,
    private val handler: Navigator,
    private val loadingState: State<GameListState>
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        with(scope) {
            // Hiển thị danh sách game items
            items(items.size) { index ->
                GameCard(
                    model = items[index],
                    onDetail = {
                        handler.openGameDetail(items[index].detailUrl)
                    })
            }

            // Hiển thị loading indicator khi đang load more
            if (loadingState.value.isLoadingMore) {
                // The flag is read each time the content is built. The extra item comes after
                // every card, so it always ends the grid, and GameListItemKey sets its span.
                item(span = GameListItemKey, content = ComposableSingletons.itemContent)
            }
        }
    }
}
