/*
 * Retrofit interface for a Roku device's HTTP control endpoints, resolved against the base URL
 * given to ApiRokuService. Each call suspends and returns the raw Response with an unparsed body,
 * so callers check status and parse it themselves.
 */
package co.garrebex.fluttv.service.roku.network

import retrofit2.Response
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface RokuClient {
    /**
     * A leading slash makes Retrofit resolve the path from the host root. Each map entry becomes
     * one query parameter.
     */
    @POST("/input")
    suspend fun input(@QueryMap queryInput: Map<String, String>): Response<ResponseBody>

    @GET("/query/active-app")
    suspend fun queryActiveApps(): Response<ResponseBody>

    @GET("/query/apps")
    suspend fun queryApps(): Response<ResponseBody>

    @GET("/query/device-info")
    suspend fun queryDeviceInfo(): Response<ResponseBody>

    @GET("/query/media-player")
    suspend fun queryMediaPlayer(): Response<ResponseBody>

    @POST("/launch/{id}")
    suspend fun launchApp(@Path("id") id: String, ): Response<ResponseBody>

    @POST("/launch/11")
    suspend fun install(@Query("contentID") id: String, ): Response<ResponseBody>


}
