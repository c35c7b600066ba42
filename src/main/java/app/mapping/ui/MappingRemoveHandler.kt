@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import co.garrebex.mldatabase.MLDatabase
import co.garrebex.mldatabase.models.Mapping

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import androidx.compose.material.ModalBottomSheetState

/**
 * Deletes the given mapping, then hides the sheet in a coroutine launched in scope.
 */
class MappingRemoveHandler(
        private val scope: CoroutineScope,
        private val viewModel: ModalBottomSheetState
    ) : (Mapping) -> Unit {
        override fun invoke(mapping: Mapping) {
            // This call returns before the hide coroutine is launched.
            MLDatabase.removeMapping(mapping)
            scope.launch {
            MappingViewRefreshCoroutine(viewModel)}
        }
    }
