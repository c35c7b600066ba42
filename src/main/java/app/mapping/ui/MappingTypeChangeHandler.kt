/*
 * Builds the callback that remaps one MappingType to another in the selected mapping, then
 * launches a sheet hide.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import co.garrebex.mldatabase.models.Mapping
import controller.sony.playstation.remote.features.mapping.models.MappingType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import androidx.compose.material.ModalBottomSheetState

fun mappingTypeChangeHandler(
    sheetState: ModalBottomSheetState,
    selectedMapping: MutableState<Mapping?>,
    scope: CoroutineScope,
): (MappingType, MappingType) -> Unit = { type, newType ->
    val mapping = unwrapMapping(selectedMapping)
    val map = mapping.mapping.toMutableMap()
    map[type.name] = newType.name
    selectedMapping.value = mapping.copy(mapping = map)
    scope.launch(block = newProfileSaveSuspendLambda(sheetState))
}
