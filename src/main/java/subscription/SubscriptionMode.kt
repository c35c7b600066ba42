package subscription

/**
 * What the paywall offers. SubscriptionScreenDestination carries it as the subscriptionMode
 * argument and defaults it to SUBS, the subscription plans.
 */
enum class SubscriptionMode {
    SUBS,
}
