/*
 * Hides only the status bars, through the WindowInsetsController it is given.
 */
package insets

import android.view.WindowInsets
import android.view.WindowInsetsController

object WindowInsetsHelper {
    fun hideStatusBar(controller: WindowInsetsController) {
        controller.hide(WindowInsets.Type.statusBars())
    }
}
