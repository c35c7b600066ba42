/*
 * Carries a SubscriptionMode through navigation as its enum name, in the route and in the Bundle
 * alike, as a non-nullable argument.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavType
import subscription.SubscriptionMode

/**
 * The paywall's subscriptionMode argument: the enum's name in the route and in the bundle.
 */
object SubscriptionNavTypes {
    val modeType = SubscriptionModeNavType()
}

class SubscriptionModeNavType : NavType<SubscriptionMode>(false) {
    override fun put(bundle: Bundle, key: String, value: SubscriptionMode) {
        bundle.putString(key, value.name)
    }

    override fun get(bundle: Bundle, key: String): SubscriptionMode? =
        bundle.getString(key)?.let { SubscriptionMode.valueOf(it) }

    @JvmName("getOrNull")
    operator fun get(bundle: Bundle?, key: String): SubscriptionMode? = bundle?.let { get(it, key) }

    /**
     * valueOf throws IllegalArgumentException for a string that matches no constant, including one
     * that differs only in case.
     */
    override fun parseValue(value: String): SubscriptionMode = SubscriptionMode.valueOf(value)
}
