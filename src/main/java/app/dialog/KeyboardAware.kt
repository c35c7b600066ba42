/*
 * Lays content out in a box that shrinks while the soft keyboard is shown, with a spacer of
 * keyboard height below it. Keyboard visibility is read on each composition but copied into
 * isKeyboardVisible only after a delay. contentHeight is then written during composition as screen
 * height minus keyboard height. The next composition sizes the box from that value and can scroll
 * the given list by it.
 */
package app.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay
import theme.HeightSpacer
import androidx.compose.foundation.gestures.scrollBy

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun KeyboardAware(settings : LazyListState? = null, content: @Composable () -> Unit ) {
    val isKeyboardVisible = remember { mutableStateOf(false) }
    val contentHeight = remember{ mutableStateOf(0.dp) }
    val imeVisible = WindowInsets.isImeVisible

    LaunchedEffect(imeVisible) {
        // If imeVisible changes within 500 ms, this effect is cancelled and restarted, so only a
        // value that stays stable that long is applied.
        delay(500)
        isKeyboardVisible.value= imeVisible
    }

    Column(modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // Zero means no keyboard, so the box fills the screen height; with an 800 dp screen and a
        // 300 dp keyboard, it becomes 500 dp.
        val height = if ( contentHeight.value == 0.dp) LocalConfiguration.current.screenHeightDp.dp else
            contentHeight.value
        Box( modifier = Modifier.height(height), contentAlignment = Alignment.TopStart
        ) {
            println("KeyboardAware - Content Height: ${contentHeight.value}")
            // The measured height, converted to pixels, is handed on once per new value;
            // with null settings nothing is called.
            if (contentHeight.value.value > 0) {
                val height = with(LocalDensity.current) { contentHeight.value.toPx() }
                LaunchedEffect(height, settings) { settings?.also { it.scrollBy(height) } }
            }
            content()
        }
        if (isKeyboardVisible.value) {
            // Keyboard height converted from pixels to dp
            val height =WindowInsets.ime.getBottom(LocalDensity.current) / LocalContext.current.resources.displayMetrics.density
            println("KeyboardAware isKeyboardVisible: ${height.dp}")
            // Writing state during composition schedules another composition, in which the box is
            // resized to the remaining height.
            contentHeight.value =  ( LocalConfiguration.current.screenHeightDp -
                    height).dp
            HeightSpacer(height.dp)
        } else {
            // Restores full-screen height once the delayed flag turns false.
            contentHeight.value = 0.dp
        }
    }
}
