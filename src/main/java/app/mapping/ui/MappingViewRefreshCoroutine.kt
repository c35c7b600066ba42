/*
 * Suspend wrapper that asks the mapping view model to refresh.
 */
package app.mapping.ui

import controller.sony.playstation.remote.features.mapping.presentation.MappingViewModel

suspend fun MappingViewRefreshCoroutine(viewModel: MappingViewModel) {
        viewModel.refresh()
    }
