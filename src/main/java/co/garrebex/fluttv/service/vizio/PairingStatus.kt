/*
 * A fixed set of pairing outcomes, each tied to the exact status string it matches.
 */
package co.garrebex.fluttv.service.vizio

sealed class PairingStatus(val value: String) {
    object Success : PairingStatus("SUCCESS")
    object Blocked : PairingStatus("BLOCKED")
    object Denied : PairingStatus("PAIRING_DENIED")
    object TooMany : PairingStatus("TOO_MANY_PAIRED_DEVICES")
}
