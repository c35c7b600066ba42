/*
 * Builds the tap callback for a mapping: it stores the mapping in selectedMapping and sets
 * dialogVisible, between a launched sheet hide and a launched sheet show.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import co.garrebex.mldatabase.models.Mapping
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import androidx.compose.material.ModalBottomSheetState

fun mappingSelectHandler(
    sheetState: ModalBottomSheetState,
    selectedMapping: MutableState<Mapping?>,
    dialogVisible: MutableState<Boolean>,
    scope: CoroutineScope,
): (Mapping) -> Unit = { mapping ->
    scope.launch(block = mappingSuspendLambda(sheetState))
    selectedMapping.value = mapping
    dialogVisible.value = true
    scope.launch(block = mappingDeleteSuspendLambda(sheetState))
}
