/*
 * Type selection handler that records the chosen type in the edited mapping's map and then hides
 * the bottom sheet.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import androidx.compose.runtime.MutableState

import co.garrebex.mldatabase.models.Mapping

import controller.sony.playstation.remote.features.mapping.models.MappingType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import androidx.compose.material.ModalBottomSheetState

class ProfileTypeSelectHandler(
        private val scope: CoroutineScope,
        private val mappingState: MutableState<Mapping?>,
        private val viewModel: ModalBottomSheetState
    ) : (MappingType) -> Unit {
        override fun invoke(type: MappingType) {
            // toMutableMap copies the map, and the entry uses the type name as both key and value,
            // so choosing type X adds X -> X and choosing X again overwrites that entry. The !!
            // requires mappingState to hold a mapping.
            mappingState.value = unwrapMapping(mappingState).copy(mapping = mappingState.value!!.mapping.toMutableMap().apply {
                    this[type.name] = type.name
                })
            scope.launch {
            NewProfileViewRefreshCoroutine(viewModel)}
        }
    }
