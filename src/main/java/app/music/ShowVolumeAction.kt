/*
 * Function object that, when invoked, sets the given visibility state to true.
 */
package app.music

import androidx.compose.runtime.MutableState

class ShowVolumeAction(val volumeVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        volumeVisible.value = true
    }
}
