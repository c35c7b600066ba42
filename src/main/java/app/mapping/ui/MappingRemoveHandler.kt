/*
 * Deletes a mapping from MLDatabase and then refreshes the mapping view model.
 */
package app.mapping.ui

import co.garrebex.mldatabase.MLDatabase
import co.garrebex.mldatabase.models.Mapping

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import controller.sony.playstation.remote.features.mapping.presentation.MappingViewModel

class MappingRemoveHandler(
        private val scope: CoroutineScope,
        private val viewModel: MappingViewModel
    ) : (Mapping) -> Unit {
        override fun invoke(mapping: Mapping) {
            // The delete runs synchronously before the refresh is launched, so the refresh starts
            // only after the removal call returns.
            MLDatabase.removeMapping(mapping)
            scope.launch {
            MappingViewRefreshCoroutine(viewModel)}
        }
    }
