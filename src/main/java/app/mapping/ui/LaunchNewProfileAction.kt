package app.mapping.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import m0.z3_2

/**
 * Returns an action that only starts newProfileSuspendLambda in scope.
 */
fun launchNewProfileAction(sheetState: z3_2, scope: CoroutineScope): () -> Unit = {
    scope.launch(block = newProfileSuspendLambda(sheetState))
}
