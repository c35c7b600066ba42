package app.remoteconfig

import controller.sony.playstation.remote.data.remote_config.RemoteConfigSubscription

/**
 * The List<RemoteConfigSubscription> type argument stays readable through reflection.
 */
class RemoteConfigSubscriptionList : rk.a_2<List<RemoteConfigSubscription>>()
