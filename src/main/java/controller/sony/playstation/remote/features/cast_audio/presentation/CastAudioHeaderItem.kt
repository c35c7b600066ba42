/*
 * Adds a single header item to a lazy list, with a "Music" title and a "See all" link in one row.
 * Tapping the link runs the callback from SeeAllClickHandler, which gets the list state, the
 * expanded flag, the audio state, the view model and the scope. This function only passes those
 * values through and keeps no state of its own.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import selrario.CastAudioState
import kotlinx.coroutines.CoroutineScope
import m0.z3_2
import modifier.noRippleClickable
import theme.AccentColor
import theme.appTypography

fun LazyListScope.CastAudioHeaderItem(
    viewModel: CastAudioViewModel,
    isExpanded: MutableState<Boolean>,
    scope: CoroutineScope,
    audioList: State<CastAudioState>,
    listState: z3_2
) {
    item {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f lets the title take all spare width, which pushes the link to the far
                // end of the row.
                Text(
                    "Music",
                    modifier = Modifier.weight(1f),
                    style = appTypography().labelStyle.copy(fontSize = 24.sp)
                )
                // The click handler is created each time this item composes, and it gets every
                // argument passed to the header.
                Text(
                    "See all",
                    modifier = Modifier.noRippleClickable(
                        SeeAllClickHandler(listState, isExpanded, audioList, viewModel, scope)
                    ),
                    style = appTypography().labelStyle.copy(color = AccentColor, fontSize = 16.sp)
                )
            }
        }
    }
}
