/*
 * Text change handler that replaces the edited mapping with a copy carrying the new name, with all
 * other fields kept.
 */
package app.mapping.ui

import androidx.compose.runtime.MutableState

import co.garrebex.mldatabase.models.Mapping

class NameChangeHandler2(
        private val mappingState: MutableState<Mapping?>
    ) : (String) -> Unit {
        override fun invoke(it: String) {
            mappingState.value = unwrapMapping(mappingState).copy(name = it)
        }
    }
