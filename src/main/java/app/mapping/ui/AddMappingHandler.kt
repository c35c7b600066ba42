/*
 * Builds the callback for saving a mapping: it passes the mapping unchanged to
 * MLDatabase.addMapping, and only after that call returns launches mappingSaveSuspendLambda to
 * hide the sheet.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import co.garrebex.mldatabase.MLDatabase
import co.garrebex.mldatabase.models.Mapping
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

fun addMappingHandler(sheetState: ModalBottomSheetState, scope: CoroutineScope): (Mapping) -> Unit = { mapping ->
    MLDatabase.addMapping(mapping)
    scope.launch(block = mappingSaveSuspendLambda(sheetState))
}
