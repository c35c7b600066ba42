/*
 * Builds the callback for choosing a mapping: it calls MLDatabase.deactivateMappings, stores a
 * copy flagged active, then launches a coroutine that hides the sheet.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import co.garrebex.mldatabase.MLDatabase
import co.garrebex.mldatabase.models.Mapping
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

fun activateMappingHandler(sheetState: ModalBottomSheetState, scope: CoroutineScope): (Mapping) -> Unit = { mapping ->
    MLDatabase.deactivateMappings()
    if (mapping.id != 0L) {
        MLDatabase.addMapping(mapping.copy(isActive = true))
    }
    scope.launch(block = mappingViewSuspendLambda(sheetState))
}
