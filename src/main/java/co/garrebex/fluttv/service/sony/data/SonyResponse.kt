package co.garrebex.fluttv.service.sony.data

import androidx.annotation.Keep

import ok.b_2

/**
 * result is a list of lists of key/value maps.
 */
@Keep
data class SonyResponse(
    @b_2("id") var id: Int,
    @b_2("result") var result: List<List<Map<String, Any>>>,
)
