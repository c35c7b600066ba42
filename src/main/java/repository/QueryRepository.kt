package repository

import io.objectbox.query.Query

/**
 * Reads one ObjectBox query. items holds the query's result as it was when this repository was
 * made; refresh runs the query again and returns a new repository, so Compose state holding it
 * sees a new value.
 */
class QueryRepository<T>(private val query: Query<T>) {
    val items: List<T> = query.find()

    fun refresh(): QueryRepository<T> = QueryRepository(query)
}
