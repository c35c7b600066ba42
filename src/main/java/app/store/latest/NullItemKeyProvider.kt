/*
 * Returns null for every item, so each grid row gets the same content type.
 */
package app.store.latest

object NullItemKeyProvider : (Any) -> Any? {
    override fun invoke(item: Any): Any? {
        return null
    }
}
