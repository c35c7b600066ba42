// Stand-in for com.qonversion.android.sdk.dto.properties.QUserPropertyKey (Qonversion SDK is not served).
// Only the keys the app uses; each carries the property code it is sent under.
package com.qonversion.android.sdk.dto.properties

enum class QUserPropertyKey(val userPropertyCode: String) {
    AdjustAdId("adjust_ad_id"),
    FirebaseAppInstanceId("firebase_app_instance_id"),
}
