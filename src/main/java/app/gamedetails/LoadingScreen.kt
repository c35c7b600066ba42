package app.gamedetails

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import games.ui.LoadingIndicator
import navigation2.Navigator

/**
 * Shown while a game's page loads: the loading animation in the middle and a back button, so the
 * user can leave before the page arrives.
 */
@Composable
fun LoadingScreen(modifier: Modifier = Modifier, navigator: Navigator) {
    Box(modifier = modifier) {
        IconButton(
            modifier = Modifier.align(Alignment.TopStart).padding(8.dp),
            onClick = { navigator.navigateUp() }
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
        }
        LoadingIndicator(Modifier.align(Alignment.Center).size(150.dp))
    }
}
