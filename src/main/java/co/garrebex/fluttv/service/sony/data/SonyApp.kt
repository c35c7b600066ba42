package co.garrebex.fluttv.service.sony.data

import androidx.annotation.Keep

import ok.b_2

@Keep
data class SonyApp(
    @b_2("title") val title: String,
    @b_2("uri") val uri: String,
    @b_2("icon") val icon: String
)
