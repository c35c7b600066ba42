/*
 * Opens the modal bottom sheet; show suspends, so callers launch it in a coroutine.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import androidx.compose.material.ModalBottomSheetState

suspend fun MappingViewEditCoroutine(viewModel: ModalBottomSheetState) {
        viewModel.show()
    }
