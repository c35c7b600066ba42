/*
 * Click action that hands unwrapMapping's result for mappingState to onSelect, so the state is
 * read at click time rather than at construction.
 */
package app.mapping.ui

import androidx.compose.runtime.MutableState

import co.garrebex.mldatabase.models.Mapping

class MappingClickAction(
            private val onSelect: (Mapping) -> Unit,
            private val mappingState: MutableState<Mapping?>
        ) : () -> Unit {
            override fun invoke() {
                onSelect(unwrapMapping(mappingState))
            }
        }
