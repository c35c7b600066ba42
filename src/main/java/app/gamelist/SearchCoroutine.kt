/*
 * Runs a keyword search in the region read from shared preferences. It sets Loading first, then
 * Success with the results and the key, or Error with an empty message. Unlike loadData, it
 * neither records the search type nor skips repeated calls.
 */
package app.gamelist

import app.base.ConnectionStatus
import co.garrebex.psstore.v2.model.StoreRegion
import controller.sony.playstation.remote.features.storev2.game_list.presentation.GameListViewModel

internal suspend fun GameListViewModel.search(key: String) {
    updateState(state.value.copy(status = ConnectionStatus.Loading))
    val region =
        StoreRegion.fromCode(
            sharedPreferenceService.getRegionCode()
        )
    val result = repository.searchByKeyword(key, region)
    if (result.isSuccess) {
        updateState(
            state.value.copy(
                status = ConnectionStatus.Success,
                data = result.getOrNull(),
                searchKey = key
            )
        )
    } else {
        // On failure, the previous data and searchKey stay in state.
        updateState(
            state.value.copy(
                status = ConnectionStatus.Error("")
            )
        )
    }
}
