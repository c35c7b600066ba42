@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState

/**
 * First of the two blocks mappingSelectHandler launches; it calls sheetState.hide().
 */
fun mappingSuspendLambda(sheetState: ModalBottomSheetState): suspend CoroutineScope.() -> Unit = {
    sheetState.hide()
}
