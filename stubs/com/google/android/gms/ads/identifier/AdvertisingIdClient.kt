// Stand-in for com.google.android.gms.ads.identifier.AdvertisingIdClient (play-services-ads-identifier
// is not served to this build). Answers as a device whose user opted out of ad personalisation:
// the all-zero advertising id, with limit-ad-tracking on.
package com.google.android.gms.ads.identifier

import android.content.Context

object AdvertisingIdClient {
    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info = Info("00000000-0000-0000-0000-000000000000", true)
}
