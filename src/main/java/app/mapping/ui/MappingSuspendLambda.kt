package app.mapping.ui

import kotlinx.coroutines.CoroutineScope
import m0.z3_2

/**
 * First of the two blocks mappingSelectHandler launches; it calls sheetState.c().
 */
fun mappingSuspendLambda(sheetState: z3_2): suspend CoroutineScope.() -> Unit = {
    sheetState.c()
}
