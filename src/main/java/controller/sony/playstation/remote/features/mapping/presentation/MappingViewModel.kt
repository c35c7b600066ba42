package controller.sony.playstation.remote.features.mapping.presentation

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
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

    /** The list the screen shows: the built-in default first, then the stored mappings. */
    class Mappings(val items: List<Mapping>)

    private val mappingsState = mutableStateOf(load(mappingQueryLazy.value))
    val mappings: State<Mappings> get() = mappingsState

    /** Id of the active mapping; 0 (the built-in default) when none is stored as active. */
    private val activeIdState = mutableStateOf(MLDatabase.getActiveMapping()?.id ?: 0L)
    val activeMappingId: State<Long> get() = activeIdState

    private fun load(repository: QueryRepository<Mapping>) = Mappings(listOf(defaultMapping) + repository.items)

    /** Reads the stored mappings and the active id again, after a handler has changed them. */
    fun refresh() {
        mappingsState.value = load(mappingQueryLazy.value.refresh())
        activeIdState.value = MLDatabase.getActiveMapping()?.id ?: 0L
    }
}
