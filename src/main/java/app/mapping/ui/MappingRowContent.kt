package app.mapping.ui

import co.garrebex.mldatabase.models.Mapping
import kotlinx.coroutines.CoroutineScope
import session.AudioCastSession
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import theme.HeightSpacer
import androidx.compose.ui.unit.dp

/**
 * Renders one [co.garrebex.mldatabase.models.Mapping] of the list as a
 * MappingUi.MappingTile cell.
 *
 * The id of the active mapping is written to [activeMappingId]. Tapping a tile
 * sets [showDialog] to false, stores the mapping in [selectedMapping] and hides
 * [viewModel].
 */
internal class MappingRowContent(
    private val mappings: List<Mapping>,
    private val activeMappingId: MutableLongState,
    private val scope: CoroutineScope,
    private val showDialog: MutableState<Boolean>,
    private val selectedMapping: MutableState<Mapping?>,
    private val viewModel: AudioCastSession,
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        val currentMapping = mappings[index]

        // activeMappingId is written during composition, and only by active mappings. If several
        // are active, the one composed last wins. If none is active, the previous value stays.
        if (currentMapping.isActive) {
            activeMappingId.longValue = currentMapping.id
        }

        MappingUi.MappingTile(
            mapping = currentMapping,
            active = currentMapping.isActive,
            onClick = MappingSelectHandler3(viewModel, showDialog, selectedMapping, scope),
        )

        // A 16 dp gap follows every tile, including the last one.
        HeightSpacer(16.dp)
    }
}
