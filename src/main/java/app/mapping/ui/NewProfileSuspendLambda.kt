package app.mapping.ui

import kotlinx.coroutines.CoroutineScope
import m0.z3_2

/**
 * Block launched by launchNewProfileAction; it only calls sheetState.c().
 */
fun newProfileSuspendLambda(sheetState: z3_2): suspend CoroutineScope.() -> Unit = {
    sheetState.c()
}
