/*
 * Maps a grid index to what NullItemKeyProvider returns for that list element.
 */
package app.store.latest

class ItemKeyLookup(private val keyProvider: NullItemKeyProvider, private val items: List<Any>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return keyProvider.invoke(items[index])
    }
}
