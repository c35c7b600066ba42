/*
 * Declares three store API endpoints as Retrofit suspend methods resolved against BASE_URL. Each
 * parameter fills either a path segment or a query parameter.
 */
package co.garrebex.psstore.network

import co.garrebex.psstore.model.Page
import co.garrebex.psstore.model.ProductDetail
import co.garrebex.psstore.model.Statistic
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PSStoreService {
    @GET("api/stores/{storeId}/statistic")
    suspend fun statistic(
        @Path("storeId") storeId: Int
    ): Statistic

    @GET("api/products/{productId}")
    suspend fun getProduct(
        @Path("productId") productId: Int
    ): ProductDetail

    /**
     * Retrofit leaves out null query values. For example, storeId 3 and page 2 with no other
     * arguments requests api/products?storeId=3&page=2.
     */
    @GET("api/products")
    suspend fun queryProduct(
        @Query("storeId") storeId: Int,
        @Query("filterStrategy") filterStrategy: String? = null,
        @Query("sort") sort: String? = null,
        @Query("direction") direction: String? = null,
        @Query("dlc") dlc: Boolean? = null,
        @Query("page") page: Int = 1,
        @Query("query") query: String? = null
    ): Page
}
