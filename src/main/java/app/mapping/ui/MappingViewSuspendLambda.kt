package app.mapping.ui

import kotlinx.coroutines.CoroutineScope
import m0.z3_2

/**
 * Launched by activateMappingHandler after the active flags change; calls sheetState.c().
 */
fun mappingViewSuspendLambda(sheetState: z3_2): suspend CoroutineScope.() -> Unit = {
    sheetState.c()
}
