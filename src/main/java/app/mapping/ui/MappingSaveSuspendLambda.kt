package app.mapping.ui

import kotlinx.coroutines.CoroutineScope
import m0.z3_2

/**
 * Block for scope.launch after a mapping is saved; it only calls sheetState.c().
 */
fun mappingSaveSuspendLambda(sheetState: z3_2): suspend CoroutineScope.() -> Unit = {
    sheetState.c()
}
