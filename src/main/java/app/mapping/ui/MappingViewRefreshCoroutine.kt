@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import androidx.compose.material.ModalBottomSheetState

/**
 * Suspending wrapper so hide can be started from a non-suspending handler.
 */
suspend fun MappingViewRefreshCoroutine(viewModel: ModalBottomSheetState) {
        viewModel.hide()
    }
