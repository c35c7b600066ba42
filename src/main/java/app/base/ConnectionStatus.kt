/*
 * The states are singleton objects, so they match by identity in when branches. Only Error carries
 * data, and as a data class, two Errors with equal messages are equal.
 */
package app.base

/** Where a screen's work stands. */
sealed class ConnectionStatus {
    object Initial : ConnectionStatus()
    object Default : ConnectionStatus()
    object Idle : ConnectionStatus()
    object Loading : ConnectionStatus()
    object Ready : ConnectionStatus()
    object Success : ConnectionStatus()
    object Empty : ConnectionStatus()
    object Unknown : ConnectionStatus()
    data class Error(val message: String) : ConnectionStatus()
}
