/*
 * Facebook handler options; enableAdTracking gates ad revenue events.
 */
package app.analytics

import app.serial.HandlerParams

data class FacebookHandlerParams(val enableAdTracking: Boolean) : HandlerParams()
