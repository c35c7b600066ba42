package controller.sony.playstation.remote.features.layout.presentation

import android.content.Context
import co.garrebex.mldatabase.MLDatabase
import co.garrebex.mldatabase.models.LayoutGame
import lr.DatabaseRepository
import app.base.BaseViewModel

class LayoutViewModel(context: Context) : BaseViewModel<Any, Any, Any>() {
    /**
     * The repository is built on first access. The lazy initializer runs at most once per view
     * model.
     */
    private val layoutQuery = lazy(LayoutQueryFactory.Companion.instance)

    // layout par défaut
    private val defaultLayout: LayoutGame =
        LayoutGame(0, "Default layout", buttonDataList = emptyList(), false)

    /**
     * Each invoke builds a new repository over MLDatabase.layoutGameQuery. Sharing the instance is
     * possible because the factory holds no state.
     */
    private class LayoutQueryFactory : Function0<DatabaseRepository<*>> {
        override fun invoke(): DatabaseRepository<*> {
            return DatabaseRepository(MLDatabase.layoutGameQuery)
        }

        companion object {
            val instance: LayoutQueryFactory = LayoutQueryFactory()
        }
    }
}
