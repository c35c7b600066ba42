/*
 * Turns each game list action into a coroutine in viewModelScope. That coroutine calls the
 * matching app.gamelist extension function, loadData, search or loadMore, on this view model. The
 * StoreRepository comes from the constructor and is public on the view model.
 */
package controller.sony.playstation.remote.features.storev2.game_list.presentation

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.gamelist.GameListState
import app.gamelist.loadData
import app.gamelist.loadMore
import app.gamelist.search
import co.garrebex.psstore.v2.repository.StoreRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GameListViewModel(val repository: StoreRepository) :
    BaseViewModel<GameListState, Any, GameListAction>() {

    private val uiState = MutableStateFlow(GameListState())


    override fun getMutableState(): MutableStateFlow<GameListState> = uiState

    /**
     * viewModelScope cancels these coroutines when the view model is cleared. Repeated actions
     * each start a new coroutine, because no in-flight check is made here.
     */
    override fun handleAction(action: GameListAction) {
        when (action) {
            is GameListAction.Init -> {
                viewModelScope.launch {
                    loadData(action.searchType)
                }
            }

            is GameListAction.Search -> {
                viewModelScope.launch {
                    search(action.searchKey)
                }
            }

            is GameListAction.LoadMore -> {
                viewModelScope.launch {
                    // Appends the next page of a category.
                    loadMore(action.searchType)
                }
            }
        }
    }
}
