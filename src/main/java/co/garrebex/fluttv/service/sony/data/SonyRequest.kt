package co.garrebex.fluttv.service.sony.data

import androidx.annotation.Keep

import ok.b_2

/**
 * params holds values of any type, sent in the order listed.
 */
@Keep
data class SonyRequest(
    @b_2("id") var id: Int,
    @b_2("params") var params: List<Any>,
    @b_2("method") var method: String,
    @b_2("version") var version: String
)
