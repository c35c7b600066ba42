/*
 * Turns a SonyApp into a Channel, using its uri as the channel id.
 */
@file:JvmName("SonyAppKt")

package co.garrebex.fluttv.service.sony.data

import co.garrebex.fluttv.community.Channel

fun SonyApp.toChannel(): Channel {
    return Channel(
        id = uri,
        name = title,
        iconURL = icon
    )
}
