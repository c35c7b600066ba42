/*
 * Looks up the item at an index and returns whatever the mapper yields for it.
 */
package app.mapping.ui

internal class IndexedItemInvoker(
    private val mapper: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return mapper.invoke(item)
    }
}
