package locale

/**
 * Gives the language code and timezone ID of the host.
 */
interface DeviceLocale {
    /**
     * @return The language code of the default locale
     */
    val language: String

    /**
     * @return The ID of the default timezone for this host
     */
    val timeZoneId: String
}
