/*
 * Events an ad view handles; each carries a callback that receives the event's result.
 */
package ads.limit

import navigation.ScreenKey

sealed class AdViewEvent {
    data class ActionClick(
        val appIdPositionAds: ScreenKey,
        val onComplete: (GateResult) -> Unit,
    ) : AdViewEvent()

    data class EventLaunchApp(val onComplete: (Boolean) -> Unit) : AdViewEvent()
}
