/*
 * Describes one client by its attributes, connect time, device name, id and host flag.
 */
package co.garrebex.fluttv.service.samsung.client

data class Client (
    val attributes: Attributes,
    val connectTime: Long,
    val deviceName: String,
    val id: String,
    val isHost: Boolean
)
