/*
 * Takes a launch response and does nothing with it.
 */
package co.garrebex.fluttv.service.roku

import okhttp3.ResponseBody

import retrofit2.Response

private suspend fun ignoreLaunchResponse(
    response: Response<ResponseBody>
) {
    // ignore
}
