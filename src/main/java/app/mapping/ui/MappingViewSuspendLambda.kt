@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState

/**
 * Launched by activateMappingHandler after the active flags change; calls sheetState.hide().
 */
fun mappingViewSuspendLambda(sheetState: ModalBottomSheetState): suspend CoroutineScope.() -> Unit = {
    sheetState.hide()
}
