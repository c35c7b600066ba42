package appbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import navigation2.Navigator

/** The store screens' top bar: the leading block at the start, the trailing block at the end. */
@Composable
fun PsStoreTopAppBar(
    navigator: Navigator,
    trailingBlock: @Composable () -> Unit = {},
    leadingBlock: @Composable () -> Unit = {},
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leadingBlock()
        trailingBlock()
    }
}
