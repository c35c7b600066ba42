@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState

/**
 * Block for scope.launch after a mapping is saved; it only calls sheetState.hide().
 */
fun mappingSaveSuspendLambda(sheetState: ModalBottomSheetState): suspend CoroutineScope.() -> Unit = {
    sheetState.hide()
}
