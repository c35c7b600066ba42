@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState

/**
 * Second block mappingSelectHandler launches; unlike its siblings it calls sheetState.show().
 */
fun mappingDeleteSuspendLambda(sheetState: ModalBottomSheetState): suspend CoroutineScope.() -> Unit = {
    sheetState.show()
}
