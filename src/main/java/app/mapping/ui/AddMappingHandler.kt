package app.mapping.ui

import co.garrebex.mldatabase.MLDatabase
import co.garrebex.mldatabase.models.Mapping
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import m0.z3_2

/**
 * The database write finishes before the sheetState coroutine is launched.
 */
fun addMappingHandler(sheetState: z3_2, scope: CoroutineScope): (Mapping) -> Unit = { mapping ->
    MLDatabase.addMapping(mapping)
    scope.launch(block = mappingSaveSuspendLambda(sheetState))
}
