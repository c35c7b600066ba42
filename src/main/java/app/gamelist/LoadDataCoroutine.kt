/*
 * Loads the first results for a search into the view model's state. It sets status to Loading,
 * then queries the repository either by keyword, in the region from shared preferences, or by
 * category at the stored page. It then writes Success with the search type and data, or Error with
 * an empty message.
 */
package app.gamelist

import app.base.ConnectionStatus
import co.garrebex.psstore.v2.model.StoreRegion
import controller.sony.playstation.remote.features.storev2.game_list.presentation.GameListViewModel
import search.SearchType

internal suspend fun GameListViewModel.loadData(searchType: SearchType) {
    // Back from a detail the screen asks again: the pages already loaded for this search stay.
    if (state.value.searchType == searchType && state.value.data != null) return
    updateState(
        state.value.copy(
            status = ConnectionStatus.Loading
        ))
    // Any other SearchType gives null, which falls into the error branch.
    val result = when (searchType) {
        is SearchType.Keyword -> {
            val region =
                StoreRegion.fromCode(
                    sharedPreferenceService.getRegionCode()
                )
            repository.searchByKeyword(searchType.query, region)
        }

        is SearchType.Category -> {
            // Uses the page held in state, which loadMore advances, not a fixed page 1.
            repository.searchByCategory(
                categoryUrl = searchType.categoryId,
                currentPage = state.value.currentPage
            )
        }

        else -> null
    }
    // Only success records searchType, so after a failure the early return does not fire and the
    // next call fetches again.
    if (result?.isSuccess == true) {
        updateState(
            state.value.copy(
                status = ConnectionStatus.Success,
                searchType = searchType,
                data = result.getOrNull()
            )
        )
    } else {
        updateState(
            state.value.copy(
                status = ConnectionStatus.Error("")
            )
        )
    }
}
