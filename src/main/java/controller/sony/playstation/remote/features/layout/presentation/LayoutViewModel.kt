/*
 * Exposes the stored controller layouts and the active layout's id as state flows, reading and
 * writing both through MLDatabase. Each change writes to the database and then calls refresh,
 * which reloads the list and rereads the active id so the two flows stay in step. Id 0 stands for
 * the built-in default, which is never written or removed.
 */
package controller.sony.playstation.remote.features.layout.presentation

import android.content.Context
import co.garrebex.mldatabase.MLDatabase
import co.garrebex.mldatabase.models.LayoutGame
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import lr.DatabaseRepository
import app.base.BaseViewModel

class LayoutViewModel(context: Context) : BaseViewModel<Any, Any, Any>() {
    /**
     * The shared factory runs once, on the first read of repository.value, and that repository is
     * reused afterwards.
     */
    private val repository = lazy(LayoutQueryFactory.Companion.instance)

    // layout par défaut
    val defaultLayout: LayoutGame =
        LayoutGame(0, "Default layout", layout = emptyMap(), isActive = false)

    /** The stored layouts. */
    val layoutQuery: StateFlow<List<LayoutGame>> get() = repository.value.items

    private val activeIdState = MutableStateFlow(MLDatabase.getActiveLayoutGame()?.id ?: 0L)
    /** Id of the active layout; 0 (the built-in default) when none is stored as active. */
    val activeLayoutId: StateFlow<Long> get() = activeIdState

    fun refresh() {
        // Reloads the list first, then rereads the active id, falling back to 0 when no stored
        // layout is marked active.
        repository.value.refresh()
        activeIdState.value = MLDatabase.getActiveLayoutGame()?.id ?: 0L
    }

    /** Makes this layout the one the controller draws; the default (id 0) means none stored. */
    fun activate(layoutGame: LayoutGame) {
        // Every flag is cleared before anything is stored, so choosing the default leaves no
        // stored layout active and refresh then reports id 0.
        MLDatabase.deactivateLayoutGames()
        if (layoutGame.id != 0L) MLDatabase.addLayoutGame(layoutGame.copy(isActive = true))
        refresh()
    }

    fun remove(layoutGame: LayoutGame) {
        if (layoutGame.id != 0L) MLDatabase.removeLayoutGame(layoutGame)
        refresh()
    }

    private class LayoutQueryFactory : Function0<DatabaseRepository<LayoutGame>> {
        override fun invoke(): DatabaseRepository<LayoutGame> {
            return DatabaseRepository(MLDatabase.layoutGameQuery)
        }

        companion object {
            val instance: LayoutQueryFactory = LayoutQueryFactory()
        }
    }
}
