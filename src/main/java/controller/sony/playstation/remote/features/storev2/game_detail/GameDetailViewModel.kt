/*
 * Holds game detail state, starting from a default GameDetailState exposed through
 * getMutableState, with a StoreRepository passed in by whoever constructs it.
 */
package controller.sony.playstation.remote.features.storev2.game_detail

import app.base.BaseViewModel
import app.gamedetail.GameDetailState
import co.garrebex.psstore.v2.repository.StoreRepository
import kotlinx.coroutines.flow.MutableStateFlow

class GameDetailViewModel(val repository: StoreRepository) :
    BaseViewModel<GameDetailState, Any, Any>() {
    private val uiState = MutableStateFlow(GameDetailState())
    override fun getMutableState() = uiState
}
