/*
 * Renders the save button, and a click passes the current edited mapping to onMappingClick. The
 * action is remembered and rebuilt only when the callback or the state object changes.
 */
package app.mapping.ui

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import co.garrebex.mldatabase.models.Mapping

@Composable
fun MappingButtonContent(
        onMappingClick: (Mapping) -> Unit,
        mappingState: MutableState<Mapping?>
    ) {
        Button(
            onClick = remember(onMappingClick, mappingState) { MappingClickAction(onMappingClick, mappingState) },
            content = MappingDialogComposables.saveButtonLambda
        )
    }
