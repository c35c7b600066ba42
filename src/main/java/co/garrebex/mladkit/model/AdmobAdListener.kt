package co.garrebex.mladkit.model

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType

/**
 * Base class for callbacks invoked when an ad event occurs.
 */
abstract class AdmobAdListener {

    /**
     * Called when an ad is clicked.
     *
     * @param adType The type of the ad.
     * @param adSource The source of the ad.
     * @param adUnitId The ad unit id of the ad.
     */
    open fun onAdClicked(adType: AdType, adSource: AdSource, adUnitId: String) {}

    /**
     * Called when an ad is closed.
     *
     * @param adType The type of the ad.
     * @param adSource The source of the ad.
     * @param adUnitId The ad unit id of the ad.
     */
    open fun onAdClosed(adType: AdType, adSource: AdSource, adUnitId: String) {}

    /**
     * Called when an ad fails to load.
     *
     * @param adType The type of the ad.
     * @param adSource The source of the ad.
     * @param adUnitId The ad unit id of the ad.
     * @param error The error that occurred.
     */
    open fun onAdFailedToLoad(adType: AdType, adSource: AdSource, adUnitId: String, error: LoadAdError) {}

    /**
     * Called when an ad impression is recorded.
     *
     * @param adType The type of the ad.
     * @param adSource The source of the ad.
     * @param adUnitId The ad unit id of the ad.
     */
    open fun onAdImpression(adType: AdType, adSource: AdSource, adUnitId: String) {}

    /**
     * Called when an ad is loaded successfully.
     *
     * @param adType The type of the ad.
     * @param adSource The source of the ad.
     * @param adUnitId The ad unit id of the ad.
     */
    open fun onAdLoaded(adType: AdType, adSource: AdSource, adUnitId: String) {}

    /**
     * Called when an ad is opened.
     *
     * @param adType The type of the ad.
     * @param adSource The source of the ad.
     * @param adUnitId The ad unit id of the ad.
     */
    open fun onAdOpened(adType: AdType, adSource: AdSource, adUnitId: String) {}

    /**
     * Called when a paid event is reported for an ad.
     *
     * @param adType The type of the ad.
     * @param adSource The source of the ad.
     * @param adUnitId The ad unit id of the ad.
     * @param adValue The value of the paid event.
     */
    open fun onPaidEvent(adType: AdType, adSource: AdSource, adUnitId: String, adValue: AdValue) {}
}
