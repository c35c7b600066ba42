/*
 * Maps a TVSamsung onto Community.TVApp, renaming appId to id and icon to iconURL, and dropping
 * is_lock.
 */
@file:JvmName("TVSamsungKt")

package co.garrebex.fluttv.service.samsung.data

import co.garrebex.fluttv.community.Community

fun TVSamsung.toTVApp(): Community.TVApp {
    return Community.TVApp(
        id = appId,
        name = name,
        iconURL = icon,
        appType = appType
    )
}
