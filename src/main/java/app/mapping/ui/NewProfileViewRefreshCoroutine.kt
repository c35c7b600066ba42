/*
 * Hides the modal bottom sheet; hide suspends, so it must run inside a coroutine.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import androidx.compose.material.ModalBottomSheetState

suspend fun NewProfileViewRefreshCoroutine(viewModel: ModalBottomSheetState) {
        viewModel.hide()
    }
