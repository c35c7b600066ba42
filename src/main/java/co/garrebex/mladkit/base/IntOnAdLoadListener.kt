package co.garrebex.mladkit.base

import com.google.android.gms.ads.LoadAdError

/**
 * Callback interface for ad loading events, providing methods for both success and failure cases.
 */
interface IntOnAdLoadListener {

    /**
     * Called when the ad fails to load.
     *
     * @param adError The error associated with the ad load failure, containing details about the failure reason.
     */
    fun onAdFailToLoad(adError: LoadAdError)

    /**
     * Called when the ad successfully loads.
     *
     * @param ad The loaded ad object.
     */
    fun onAdLoadSuccess(ad: Any)
}
