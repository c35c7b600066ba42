/*
 * Builds the New Profile header with a save button that passes the edited mapping to
 * onMappingClick. A back button that runs onBack goes in the buttonStart slot.
 */
package app.mapping.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import app.dialog.BaseHeader

import co.garrebex.mldatabase.models.Mapping

import navigation2.Navigator

@Composable
fun NewProfileContent2(
    theme: Navigator,
    onMappingClick: (Mapping) -> Unit,
    mappingState: MutableState<Mapping?>,
    onBack: () -> Unit
) {
    BaseHeader(
        theme = theme,
        title = "New Profile",
        button = { MappingButtonContent(onMappingClick, mappingState) },
        buttonStart = { BackButtonContent(onBack) }
    )
}
