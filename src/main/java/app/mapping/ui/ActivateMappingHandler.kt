package app.mapping.ui

import co.garrebex.mldatabase.MLDatabase
import co.garrebex.mldatabase.models.Mapping
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import m0.z3_2

/**
 * All mappings are deactivated first; one with id 0 is not re-added, so every mapping ends
 * inactive.
 */
fun activateMappingHandler(sheetState: z3_2, scope: CoroutineScope): (Mapping) -> Unit = { mapping ->
    MLDatabase.deactivateMappings()
    if (mapping.id != 0L) {
        MLDatabase.addMapping(mapping.copy(isActive = true))
    }
    scope.launch(block = mappingViewSuspendLambda(sheetState))
}
