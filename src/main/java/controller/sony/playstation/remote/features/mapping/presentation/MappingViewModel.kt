package controller.sony.playstation.remote.features.mapping.presentation

import app.base.BaseViewModel
import co.garrebex.mldatabase.MLDatabase
import co.garrebex.mldatabase.models.Mapping
import controller.sony.playstation.remote.features.mapping.models.MappingType
import repository.QueryRepository

class MappingViewModel : BaseViewModel<Any, Any, Any>() {

    private val mappingQueryLazy = lazy { QueryRepository(MLDatabase.mappingQuery) }

    /**
     * Identity mapping: every button maps to itself by enum name, for example "Cross" to "Cross",
     * under id 0.
     */
    val defaultMapping: Mapping = run{
        val defaultButtonMap = MappingType.values().associateWithTo(HashMap<MappingType, MappingType>()) { it }

        Mapping(0, "Default control", defaultButtonMap.entries.associateTo(HashMap<String, String>()) {
            it.key.name to it.value.name
        }, false)
    }

}
