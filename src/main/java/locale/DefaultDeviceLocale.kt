/*
 * Reads the JVM's default language and time zone ID anew on each access.
 */
package locale

import java.util.Locale
import java.util.TimeZone

class DefaultDeviceLocale : DeviceLocale {
    override val language: String
        get() = Locale.getDefault().language
    override val timeZoneId: String
        get() = TimeZone.getDefault().id
}
