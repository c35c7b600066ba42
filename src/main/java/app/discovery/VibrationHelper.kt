/*
 * Gives a short haptic pulse and picks the vibration call by Android version, with the specific
 * flag choosing between two effects on newer versions.
 */
package app.discovery

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

class VibrationHelper(val context: Context) {
    val enabled: Boolean = true

    fun vibrate(specific: Boolean) {
        if (enabled) {
            val vibrator = context.getSystemService("vibrator") as Vibrator
            if (Build.VERSION.SDK_INT >= 26) {
                // API 29+ uses predefined effects, older devices get a one-shot effect
                vibrator.vibrate(
                    if (Build.VERSION.SDK_INT >= 29) VibrationEffect.createPredefined(if (specific) 0 else 2) else VibrationEffect.createOneShot(
                        if (specific) 200L else 100L, VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            } else {
                // Below API 26 the flag has no effect, and each call vibrates for 10 ms.
                vibrator.vibrate(10L)
            }
        }
    }
}
