/*
 * Orders mapping entries by their key's ordinal alone and ignores their values; for example,
 * ordinal 2 sorts before ordinal 5.
 */
package app.mapping.ui

import controller.sony.playstation.remote.features.mapping.models.MappingType

internal class MappingTypeEntryComparator : Comparator<Map.Entry<MappingType, MappingType>> {
    override fun compare(
        a: Map.Entry<MappingType, MappingType>,
        b: Map.Entry<MappingType, MappingType>,
    ): Int = a.key.ordinal.compareTo(b.key.ordinal)
}
