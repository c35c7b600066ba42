/*
 * Returns a no-argument action that launches newProfileSuspendLambda in scope to hide the sheet;
 * each invocation starts a new coroutine.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

fun launchNewProfileAction(sheetState: ModalBottomSheetState, scope: CoroutineScope): () -> Unit = {
    scope.launch(block = newProfileSuspendLambda(sheetState))
}
