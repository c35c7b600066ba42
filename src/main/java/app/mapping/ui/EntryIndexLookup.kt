/*
 * Serves as the rows' content-type lookup: it reads the entry at the index, then always returns
 * null.
 */
package app.mapping.ui

import controller.sony.playstation.remote.features.mapping.models.MappingType

internal class EntryIndexLookup(
    private val items: List<Map.Entry<MappingType, MappingType>>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
