/*
 * Immutable snapshot of the game list screen, replaced through copy. It holds the region,
 * connection status, loaded category data, active search type and key, last loaded page (starting
 * at 1) and whether a next page is being fetched.
 */
package app.gamelist

import app.base.ConnectionStatus
import co.garrebex.psstore.model.RegionCode
import co.garrebex.psstore.v2.model.GameCategoryModel
import search.SearchType

data class GameListState(
    val regionCode: RegionCode = RegionCode.USA,
    val status: ConnectionStatus = ConnectionStatus.Loading,
    val data: GameCategoryModel? = null,
    val searchType: SearchType? = null,
    val searchKey: String = "",
    val currentPage: Int = 1,
    val isLoadingMore: Boolean = false
)
