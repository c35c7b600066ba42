package controller.sony.playstation.remote.features.storev2.game_list.presentation

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.gamelist.GameListState
import co.garrebex.psstore.v2.repository.StoreRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GameListViewModel(private val repository: StoreRepository) :
    BaseViewModel<GameListState, GameListAction, Any>() {

    private val state = MutableStateFlow(GameListState())


    override fun getMutableState(): MutableStateFlow<GameListState> = state

    override fun handleAction(action: GameListAction) {
        when (action) {
            is GameListAction.Init -> {
                // Tied to viewModelScope, so the request is cancelled when the ViewModel is
                // cleared.
                viewModelScope.launch {
                    val games = repository.getGames(action.searchType)
                    // Init replaces the list, dropping any games loaded before.
                    updateState(state.value.copy(games = games))
                }
            }

            is GameListAction.Search -> {
                viewModelScope.launch {
                    val games = repository.searchGames(action.searchKey)
                    // Search results replace the list rather than append.
                    updateState(state.value.copy(games = games))
                }
            }

            is GameListAction.LoadMore -> {
                viewModelScope.launch {
                    val games = repository.loadMoreGames(action.searchType)
                    // Appends; state.value is read after the fetch returns, so changes made
                    // meanwhile are kept.
                    updateState(state.value.copy(games = state.value.games + games))
                }
            }
        }
    }
}
