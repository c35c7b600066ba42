/*
 * Hosts the app's Compose content: a block that calls ComposeHost.hostContent() goes to
 * WindowSetup, and the action bar is then hidden.
 */
package controller.sony.playstation.remote.features

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import co.garrebex.mladkit.MLAdKit
import app.compose.host.BaseActivity
import app.compose.host.ComposeHost
import insets.WindowInsetsHelper
import app.prefs.PrefsStore
import screen.WindowSetup

class MainActivity : BaseActivity() {
    lateinit var viewModel: PrefsStore

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MLAdKit.updateActivity(this)
        WindowSetup(this) {
            ComposeHost.hostContent()
        }
        actionBar?.hide()
        // Android R is API 30. Older versions go fullscreen through the window flag. Newer ones
        // hide the status bar through the insets controller, which is skipped when null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.insetsController?.let { controller ->
                WindowInsetsHelper.hideStatusBar(controller)
            }
        }
    }

}
