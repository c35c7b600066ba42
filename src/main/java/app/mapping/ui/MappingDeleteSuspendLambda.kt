package app.mapping.ui

import kotlinx.coroutines.CoroutineScope
import m0.z3_2

/**
 * Second block mappingSelectHandler launches; unlike its siblings it calls sheetState.e().
 */
fun mappingDeleteSuspendLambda(sheetState: z3_2): suspend CoroutineScope.() -> Unit = {
    sheetState.e()
}
