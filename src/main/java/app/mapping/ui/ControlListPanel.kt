/*
 * Builds the Control List header and puts ControlListContent in its button slot. The coroutine
 * scope, the edited mapping, the dialog visibility flag and the bottom sheet state are forwarded
 * unchanged, so the add button can start a new profile.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import app.dialog.BaseHeader

import co.garrebex.mldatabase.models.Mapping

import kotlinx.coroutines.CoroutineScope

import navigation2.Navigator

import androidx.compose.material.ModalBottomSheetState

@Composable
    fun ControlListPanel(
        theme: Navigator,
        scope: CoroutineScope,
        mappingState: MutableState<Mapping?>,
        isVisibleState: MutableState<Boolean>,
        viewModel: ModalBottomSheetState
    ) {
        BaseHeader(
            theme = theme,
            title = "Control List",
            button = { ControlListContent(scope, mappingState, isVisibleState, viewModel) }
        )
    }
