/*
 * Contract for configuring a service against a base URL and optional value.
 */
package co.garrebex.fluttv.service.roku.network

interface CoreApiService {
    fun configService(baseUrl: String, value: String?)
}
