package subscription

import java.io.Serializable

/**
 * Where the paywall was opened from: the screen and the action on it (e.g. "home" and "launch_app",
 * "setting" and "setting"), handed to SubscriptionScreenDestination for its analytics.
 */
data class SubscriptionArg(
    val screen: String,
    val source: String,
) : Serializable
