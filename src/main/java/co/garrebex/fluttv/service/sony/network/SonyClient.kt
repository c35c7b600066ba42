/*
 * Declares the Retrofit endpoints for a Sony device's HTTP API. Key commands go to the IRCC path
 * as a raw body, while app launch and system calls send and receive JSON-mapped SonyRequest and
 * SonyResponse bodies.
 */
package co.garrebex.fluttv.service.sony.network

import co.garrebex.fluttv.service.sony.data.SonyRequest
import co.garrebex.fluttv.service.sony.data.SonyResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SonyClient {
    /**
     * The raw body must be an XML envelope for the X_SendIRCC action named in this header.
     */
    @Headers(
        "Content-Type: text/xml; charset=UTF-8",
        "SOAPACTION: \"urn:schemas-sony-com:service:IRCC:1#X_SendIRCC\""
    )
    @POST(value = "/sony/ircc")
    suspend fun keyCommand(@Body rqt: RequestBody): Response<ResponseBody>

    @POST(value = "/sony/appControl")
    suspend fun appLaunch(@Body rqt: SonyRequest): Response<SonyResponse>

    @POST(value = "/sony/system")
    suspend fun systemService(@Body rqt: SonyRequest): Response<SonyResponse>
}
