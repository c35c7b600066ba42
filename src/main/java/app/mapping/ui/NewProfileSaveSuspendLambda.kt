@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState

/**
 * Launched by mappingTypeChangeHandler after the edited mapping is stored; calls sheetState.hide().
 */
fun newProfileSaveSuspendLambda(sheetState: ModalBottomSheetState): suspend CoroutineScope.() -> Unit = {
    sheetState.hide()
}
