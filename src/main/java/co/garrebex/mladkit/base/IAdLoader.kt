package co.garrebex.mladkit.base

import android.app.Activity

import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit_core.model.AdDisplayStatus
import co.garrebex.mladkit_core.model.AdState

/**
 * Abstract class for managing ad loading, displaying, and monitoring ads.
 *
 * @property adState Holds the current state of the ad.
 */
abstract class IAdLoader(
    val adState: AdState,
    val adListener: AdmobAdListener?
) {
    /**
     * Loads an ad for the provided ad ID and triggers the appropriate listener on success or failure.
     *
     * @param adId The unique identifier for the ad.
     * @param listener Callback to handle ad load success or failure.
     */
    abstract fun load(adId: String, listener: IntOnAdLoadListener)

    /**
     * Displays the ad in the given activity and returns the ad status through a callback.
     * @param activity The activity where the ad will be shown.
     * @param callback Optional callback to handle the ad's display status.
     */
    abstract fun showAd(activity: Activity, callback: ((p: AdDisplayStatus) -> Unit)? = null)

    /**
     * Placeholder for paid event tracking; currently does nothing.
     */
    fun onAdmobPaidEvent() {

    }
}
