/*
 * Rebuilds a MappingType-to-MappingType map from an untyped map by matching names.
 */
package mapping

import controller.sony.playstation.remote.features.mapping.models.MappingType

object MappingTypeConverter {

    fun convertMappings(map: Map<*, *>): HashMap<MappingType, MappingType> {
        val convertedMap = HashMap<MappingType, MappingType>()
        for ((keyStr, valueStr) in map) {
            // first throws when no constant's name equals the entry, so one unknown or non-string
            // entry fails the whole call.
            val key = MappingType.values().first { it.name == keyStr }
            val value = MappingType.values().first { it.name == valueStr }
            convertedMap[key] = value
        }
        return convertedMap
    }
}
