package co.garrebex.mladkit.base

import android.util.Log

import com.google.android.gms.ads.LoadAdError

/**
 * IAdHelper is an abstract class responsible for managing and loading advertisements.
 * It provides a mechanism for loading ads using a waterfall approach from a list of ad IDs.
 *
 * @param adLoader Responsible for actual loading and management of the ads.
 * @param adIDs List of ad unit IDs used in the waterfall approach for loading ads.
 */
abstract class IAdHelper(
    private val adIDs: List<String>,
    val adLoader: IAdLoader
) {

    /**
     * Abstract method to be implemented by subclasses to load a specific type of ad.
     * This method is designed to be overridden in subclasses according to the specific loading logic.
     */
    abstract fun loadAd()

    /**
     * Loads an ad using the waterfall method from the list of ad unit IDs.
     * This method allows the loading process to be done in a sequential manner.
     *
     * @param listener A callback that is triggered on ad load success or failure.
     */
    fun loadAdByWaterfall(listener: IntOnAdLoadListener) {
        // Reset retry count for ads before starting the loading process.
        adLoader.adState.resetRetryAd()
        // Start the waterfall loading process from the first ad ID.
        loadAdByWaterfallInternal(0, listener)
    }

    /**
     * Internal recursive function for loading ads one by one from the adIDs list.
     * If an ad fails to load, it tries the next ad ID in sequence.
     *
     * @param index The current index of the ad ID being loaded.
     * @param listener A callback that is triggered on ad load success or failure.
     */
    private fun loadAdByWaterfallInternal(index: Int, listener: IntOnAdLoadListener) {
        // With an empty ID list, or an index past the end, this returns without ever calling the
        // listener.
        if (index >= adIDs.size) return // Stop if there are no more ad unit IDs left.

        val adId = adIDs[index] // Get the current ad unit ID to load.
        adLoader.load(adId, object : IntOnAdLoadListener {

            /**
             * Called when the ad fails to load. If the error code is 2,
             * retry the load process for the same ad ID; otherwise continue to the next ad.
             *
             * @param adError The error information from the ad load failure.
             */
            override fun onAdFailToLoad(adError: LoadAdError) {
                Log.e("", "loadAdByWaterfallInternal() $adError")
                when (adError.code) {
                    // Code 2 is the network-error code in the ads library, so the same ID is tried
                    // again instead of moving on.
                    2 -> {
                        // The retry count is reset only in loadAdByWaterfall, so every retry in
                        // one waterfall run draws from the same budget.
                        if (adLoader.adState.isReadyRetry()) {
                            adLoader.adState.countRetryAd()
                            loadAdByWaterfallInternal(index, listener) // Retry the same ad ID.
                        } else {
                            // Once retries run out, failure is reported at once and the remaining
                            // IDs are never tried.
                            listener.onAdFailToLoad(adError) // Notify failure if retry limit reached.
                        }
                    }

                    else -> {
                        // Only the last ID's error reaches the listener; errors from earlier IDs
                        // are only logged.
                        if (index >= adIDs.size - 1) {
                            listener.onAdFailToLoad(adError) // Notify failure if all ad IDs are exhausted.
                        } else {
                            loadAdByWaterfallInternal(
                                index + 1,
                                listener
                            ) // Move to the next ad ID.
                        }
                    }
                }
            }

            /**
             * Called when the ad successfully loads.
             *
             * @param ad The loaded ad object.
             */
            override fun onAdLoadSuccess(ad: Any) {
                // The first success ends the waterfall, so later IDs are not loaded.
                listener.onAdLoadSuccess(ad) // Notify that the ad has successfully loaded.
            }
        })
    }
}
