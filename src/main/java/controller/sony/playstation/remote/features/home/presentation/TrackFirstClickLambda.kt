/*
 * Logs a home card click through MLAnalysis with the caller's isFirst flag. Only Gamepad and
 * GameStore produce events, named home_gamepad_click and home_gamestore_click, each with isFirst
 * as the single data entry.
 */
package controller.sony.playstation.remote.features.home.presentation

import analytics.MLAnalysis
import remote.control.RemoteMode
import analytics2.AnalyticRequest

internal class TrackFirstClickLambda(val tab: RemoteMode) : (Boolean) -> Unit {
    override fun invoke(isFirst: Boolean) {
        when (tab) {
            RemoteMode.Gamepad -> {
                MLAnalysis.trackEvent(
                    AnalyticRequest(
                        "home_gamepad_click", linkedMapOf(
                            Pair("isFirst", isFirst)
                        )
                    )
                )
            }

            RemoteMode.GameStore -> {
                MLAnalysis.trackEvent(
                    AnalyticRequest(
                        "home_gamestore_click", linkedMapOf(
                            Pair("isFirst", isFirst)
                        )
                    )
                )
            }

            else -> {}

        }
    }

}
