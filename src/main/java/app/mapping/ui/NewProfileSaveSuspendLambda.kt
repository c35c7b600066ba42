package app.mapping.ui

import kotlinx.coroutines.CoroutineScope
import m0.z3_2

/**
 * Launched by mappingTypeChangeHandler after the edited mapping is stored; calls sheetState.c().
 */
fun newProfileSaveSuspendLambda(sheetState: z3_2): suspend CoroutineScope.() -> Unit = {
    sheetState.c()
}
