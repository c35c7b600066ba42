package app.store.collections

class ListItemNoKeyLambda(
    private val items: List<Any?>
) : (Int) -> Any? {
    
    // Items carry no content type; only the list lookup is performed.
    override fun invoke(index: Int): Any? {
        // An index outside the list still throws here.
        items[index]
        return null
    }
}
