/*
 * Outcomes that processAction passes to an action's onComplete callback.
 */
package ads.limit

enum class GateResult {
    AlreadyFeature,
    PremiumFeature,
    SubscriptionTrigger,
}
