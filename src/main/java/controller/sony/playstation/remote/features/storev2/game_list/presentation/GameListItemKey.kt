/*
 * Gives the grid's trailing loading item a span of two columns and ignores the scope it is passed.
 */
package controller.sony.playstation.remote.features.storev2.game_list.presentation

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

object GameListItemKey : (LazyGridItemSpanScope) -> GridItemSpan {
    // The item spans two grid lines
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(2)
}
