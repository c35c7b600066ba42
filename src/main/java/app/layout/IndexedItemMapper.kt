/*
 * Returns mapper's result for the item at the given index; an index outside items throws from
 * List.get.
 */
package app.layout

import kotlin.jvm.functions.Function1

class IndexedItemMapper(
    mapper: NullResultFunction,
    val items: List<Any?>
) : Function1<Int, Any?> {
    val mapper: Function1<Any?, Any?> = mapper

    override fun invoke(p0: Int): Any? {
        val item = items[p0]
        return mapper.invoke(item)
    }
}
