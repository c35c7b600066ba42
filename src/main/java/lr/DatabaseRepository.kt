package lr

import io.objectbox.query.Query
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds an ObjectBox query's result as a StateFlow. refresh runs the query again and publishes the
 * new list.
 */
class DatabaseRepository<T>(private val query: Query<T>) {
    private val state = MutableStateFlow<List<T>>(query.find())
    val items: StateFlow<List<T>> get() = state

    fun refresh() {
        state.value = query.find()
    }
}
