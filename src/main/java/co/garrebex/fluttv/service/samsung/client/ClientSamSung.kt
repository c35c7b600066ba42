/*
 * Pairs an event name with its Data payload of clients.
 */
package co.garrebex.fluttv.service.samsung.client

data class ClientSamSung (
    val data: Data,
    val event: String
)
