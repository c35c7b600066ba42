/*
 * Gives Gson a reusable type token for a list of RemoteConfigSubscription.
 */
package app.remoteconfig

import com.google.gson.reflect.TypeToken

import controller.sony.playstation.remote.data.remote_config.RemoteConfigSubscription

class RemoteConfigSubscriptionList : TypeToken<List<RemoteConfigSubscription>>()
