/*
 * Qonversion handler options: the project key passed to QonversionConfig.
 */
package app.analytics

import app.serial.HandlerParams

data class QonversionHandlerParams(val apiKey: String) : HandlerParams()
