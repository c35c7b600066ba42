/*
 * Declares the Retrofit calls for a device's HTTP interface: pairing start, pair and cancel, key
 * commands and app launch, each a suspending POST carrying a request body. Only pairing start
 * parses its reply into a typed object.
 */
package co.garrebex.fluttv.service.vizio.network

import co.garrebex.fluttv.service.vizio.data.AppVizioRequest
import co.garrebex.fluttv.service.vizio.data.CommandRqt
import co.garrebex.fluttv.service.vizio.data.StartRequest
import co.garrebex.fluttv.service.vizio.data.StartResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

public interface VizioClient {

    @POST("/pairing/start")
    public suspend fun pairingStart(@Body rqt: StartRequest): Response<StartResponse>

    @POST("/pairing/pair")
    public suspend fun pairingPair(@Body rqt: StartRequest): Response<ResponseBody>

    @POST("/pairing/cancel")
    public suspend fun pairingCancel(@Body rqt: StartRequest): Response<ResponseBody>

    @POST("/key_command/")
    public suspend fun keyCommand(@Body rqt: CommandRqt): Response<ResponseBody>

    @POST("/app/launch")
    public suspend fun appLaunch(@Body rqt: AppVizioRequest): Response<ResponseBody>
}
