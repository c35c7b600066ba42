/*
 * Holds a client's name and an optional token, which defaults to null.
 */
package co.garrebex.fluttv.service.samsung.client

data class Attributes(
    val name: String,
    val token: String? = null,
    )
