/*
 * Payload carrying an id and the list of Client entries.
 */
package co.garrebex.fluttv.service.samsung.client

data class Data (
    val clients: List<Client>,
    val id: String
)
