/*
 * Maps a VizioApp onto community types, passing its id, name and mobile icon URL positionally.
 */
@file:JvmName("VizioAppKt")

package co.garrebex.fluttv.service.vizio.data

import co.garrebex.fluttv.community.Channel
import co.garrebex.fluttv.community.Community

fun VizioApp.toChannel(): Channel {
  return Channel(
    this.id,
    this.name,
    this.mobileAppInfo.appIconImageUrl
  )
}

fun VizioApp.toTVApp(): Community.TVApp {
  // TVApp takes a fourth argument, which is passed as null here.
  return Community.TVApp(
    this.id,
    this.name,
    this.mobileAppInfo.appIconImageUrl,
    null
  )
}
