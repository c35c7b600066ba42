/*
 * Actions for the game list: Init and LoadMore carry the SearchType to list, and Search carries a
 * free-text key.
 */
package controller.sony.playstation.remote.features.storev2.game_list.presentation

import search.SearchType

sealed class GameListAction {
    data class Init(val searchType: SearchType) : GameListAction()
    data class LoadMore(val searchType: SearchType) : GameListAction()
    data class Search(val searchKey: String) : GameListAction()
}
