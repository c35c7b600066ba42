package premium

import controller.sony.playstation.remote.data.remote_config.RemoteConfigSubscription

/**
 * Orders remote config subscriptions by their `order` field, lowest first; equal orders keep
 * their config order (the sort is stable).
 */
class RemoteConfigSubscriptionComparator : Comparator<RemoteConfigSubscription> {
    override fun compare(a: RemoteConfigSubscription, b: RemoteConfigSubscription): Int =
        a.order.compareTo(b.order)
}
