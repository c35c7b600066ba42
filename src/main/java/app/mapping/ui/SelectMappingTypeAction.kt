/*
 * Returns an action that stores type as the selected MappingType and then closes the dialog by
 * setting dialogVisible to false.
 */
package app.mapping.ui

import controller.sony.playstation.remote.features.mapping.models.MappingType
import androidx.compose.runtime.MutableState

fun selectMappingTypeAction(
    type: MappingType,
    selectedType: MutableState<MappingType>,
    dialogVisible: MutableState<Boolean>,
): () -> Unit = {
    selectedType.value = type
    dialogVisible.value = false
}
