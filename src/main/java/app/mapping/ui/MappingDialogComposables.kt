package app.mapping.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import co.garrebex.mldatabase.models.Mapping

/** The labels of the New Profile header's buttons. */
object MappingDialogComposables {
    val saveButtonLambda: @Composable RowScope.() -> Unit = { Text("Save") }
    val cancelButtonLambda: @Composable RowScope.() -> Unit = { Text("Cancel") }
}

/** The mapping being edited; the editor always holds one. */
fun unwrapMapping(mappingState: MutableState<Mapping?>): Mapping = mappingState.value!!
