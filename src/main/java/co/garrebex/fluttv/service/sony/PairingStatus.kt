/*
 * Closed set of pairing outcomes, each object carrying a fixed status string, so a when over
 * PairingStatus can cover all four.
 */
package co.garrebex.fluttv.service.sony

sealed class PairingStatus(val value: String) {
    object Success : PairingStatus("SUCCESS")
    object Blocked : PairingStatus("BLOCKED")
    object Denied : PairingStatus("PAIRING_DENIED")
    object TooMany : PairingStatus("TOO_MANY_PAIRED_DEVICES")

}
