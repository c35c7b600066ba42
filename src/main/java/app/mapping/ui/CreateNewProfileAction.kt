/*
 * Click action that starts a new profile: it resets the edited mapping, raises the dialog flag and
 * opens the bottom sheet.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import androidx.compose.runtime.MutableState

import co.garrebex.mldatabase.models.Mapping

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import androidx.compose.material.ModalBottomSheetState

class CreateNewProfileAction(
            private val scope: CoroutineScope,
            private val mappingState: MutableState<Mapping?>,
            private val showDialogState: MutableState<Boolean>,
            private val viewModel: ModalBottomSheetState
        ) : () -> Unit {
            override fun invoke() {
                // Clearing to null first means the dialog opens without any previously edited
                // mapping.
                mappingState.value = null
                showDialogState.value = true
                // Showing the sheet suspends, so it runs in the given scope after both state
                // writes have already taken effect.
                scope.launch {
                MappingViewEditCoroutine(viewModel)}
            }
        }
