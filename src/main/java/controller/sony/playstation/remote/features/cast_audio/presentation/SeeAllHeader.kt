/*
 * Shows the "Album" section title with a "See all" link on the same row. Tapping the link runs a
 * ReloadHandler built from the same session, loading flag, state, view model and scope that this
 * composable receives, so a reload shares state with the rest of the list.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.media.clickableSingle
import app.theme.LinkColor
import app.theme.Typography
import selrario.CastAudioState
import kotlinx.coroutines.CoroutineScope
import m0.z3_2
import androidx.compose.material3.Text

@Composable
fun SeeAllHeader(
    session: z3_2,
    loadingState: MutableState<Boolean>,
    uiState: State<CastAudioState>,
    viewModel: CastAudioViewModel,
    scope: CoroutineScope
) {
    Column(
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween and the 20dp top and bottom padding set this header apart from the audio
        // rows above it and the grid below it.
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the title take all the leftover width, which pushes the link to the
            // row's end.
            Text(
                modifier = Modifier.weight(weight = 1f),
                text = "Album",
                style = Typography.bodySmall.copy(fontSize = 24.sp)
            )
            // A new ReloadHandler is built on each recomposition and is passed to clickableSingle
            // as onClick.
            Text(
                text = "See all",
                modifier = Modifier.clickableSingle(
                    onClick = ReloadHandler(
                        session = session,
                        loadingState = loadingState,
                        uiState = uiState,
                        viewModel = viewModel,
                        scope = scope
                    )
                ),
                style = Typography.bodySmall.copy(color = LinkColor, fontSize = 16.sp)
            )
        }
    }
}
