/*
 * Declares the app's persisted settings: intro flag, connected device, premium flag, store id,
 * certificates, user id, region and a session counter.
 */
package app.prefs

import controller.sony.playstation.remote.features.devices.model.Device

interface PrefsStore {
    fun isIntroShown(): Boolean
    fun getConnectedDevice(): Device?
    fun isLocalPremium(): Boolean
    fun getStoreId(): Int
    fun getCertificates(): String
    fun getUniqueUserId(): String
    fun getRegionCode(): String
    fun setCertificates(value: String)
    fun setConnectedDevice(device: Device?)
    fun setIntroShown()
    fun setLocalPremium(value: Boolean)
    fun setRegionCode(code: String)
    /**
     * Adds one to the stored session count and returns the new value.
     */
    fun incrementSessionCount(): Int
    /**
     * The session count as last stored by incrementSessionCount, 0 before the first session.
     */
    fun getLimitCount(): Int
}
