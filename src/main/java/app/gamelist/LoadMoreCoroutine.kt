/*
 * Fetches the next page of a category search and appends its games to the loaded list; other
 * search types return at once. isLoadingMore is set before the request and cleared afterwards,
 * whether the page succeeded, failed or came back empty.
 */
package app.gamelist

import controller.sony.playstation.remote.features.storev2.game_list.presentation.GameListViewModel
import search.SearchType

internal suspend fun GameListViewModel.loadMore(searchType: SearchType) {
    if (searchType !is SearchType.Category) return

    val currentPage = state.value.currentPage
    val nextPage = currentPage + 1

    updateState(state.value.copy(isLoadingMore = true))

    // Example: with currentPage 2, page 3 is requested, and currentPage becomes 3 only if that
    // page holds games.
    val result = repository.searchByCategory(searchType.categoryId, nextPage)

    if (result.isSuccess) {
        val newModel = result.getOrNull()
        // An empty page leaves the current data and page unchanged
        val newItems = newModel?.gameList?.takeIf { it.isNotEmpty() }
        if (newItems != null) {
            val currentData = state.value.data
            val updatedData = if (currentData != null) {
                currentData.copy(
                    gameList = currentData.gameList.plus(newItems)
                )
            } else {
                // With no data loaded yet, the fetched page becomes the whole data.
                newModel
            }

            updateState(
                state.value.copy(
                    data = updatedData,
                    currentPage = nextPage
                )
            )
        }
    }

    updateState(state.value.copy(isLoadingMore = false))
}
