/*
 * No-argument action that shows a short placeholder toast in the given context; a duration of 0 is
 * Toast.LENGTH_SHORT.
 */
package controller.sony.playstation.remote.features.home.presentation

import android.content.Context
import android.widget.Toast

internal class ComingSoonToastAction(val context: Context) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, "Coming soon! This feature will be available in an upcoming update.", 0).show()
    }
}
