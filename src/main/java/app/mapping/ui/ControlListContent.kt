/*
 * Draws the add control of the control list: a padded, rounded box whose click runs
 * CreateNewProfileAction. That action clears the edited mapping, raises the dialog flag and opens
 * the bottom sheet. The scope, states and sheet state are passed straight through to it.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import app.dialog.AsyncImage
import app.media.clickableSingle

import co.garrebex.mldatabase.models.Mapping

import kotlinx.coroutines.CoroutineScope

import androidx.compose.material.ModalBottomSheetState

@Composable
    fun ControlListContent(
        scope: CoroutineScope,
        mappingState: MutableState<Mapping?>,
        isVisibleState: MutableState<Boolean>,
        viewModel: ModalBottomSheetState
    ) {
        // Padding comes before clip and the click modifier, so the click area and its rounded
        // shape cover only the inner box, not the 32 dp margin.
        Box(
               modifier =
                   Modifier.padding(32.dp)
                       .clip(RoundedCornerShape(8.dp))
                       .clickableSingle(
                           CreateNewProfileAction(scope, mappingState, isVisibleState, viewModel)
                       )
        ) {
            AsyncImage(
                "file:///android_asset/icons/ic_add.png"
            )
        }
    }
