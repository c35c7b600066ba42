/*
 * Adjust settings: app token, sandbox flag and event-name-to-token map.
 */
package app.analytics

import app.serial.HandlerParams

class AdjustCustomConfig(val eventParams: Map<String, Any>) : HandlerParams() {
    val apiKey: String = "YOUR_ADJUST_APP_TOKEN"
    val sandboxMode: Boolean = false
}
