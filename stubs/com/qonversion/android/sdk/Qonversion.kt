// Stand-in for the Qonversion SDK (io.qonversion.android.sdk:sdk, not served to this build).
// Nothing is sent: the shared instance records user properties and answers with a local user.
package com.qonversion.android.sdk

import com.qonversion.android.sdk.dto.QUser
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey
import com.qonversion.android.sdk.listeners.QonversionUserCallback

interface Qonversion {
    fun userInfo(callback: QonversionUserCallback)
    fun syncPurchases()
    fun setUserProperty(key: QUserPropertyKey, value: String)
    fun setCustomUserProperty(key: String, value: String)

    companion object {
        private var shared: Qonversion? = null

        @JvmStatic
        fun initialize(config: QonversionConfig): Qonversion = LocalQonversion(config).also { shared = it }

        @JvmStatic
        fun getSharedInstance(): Qonversion =
            shared ?: throw IllegalStateException("Qonversion has not been initialized")
    }
}

private class LocalQonversion(val config: QonversionConfig) : Qonversion {
    val properties = mutableMapOf<String, String>()
    private val user = QUser(java.util.UUID.randomUUID().toString())

    /**
     * Answers at once on the caller's thread with a random id made per instance, and onError is
     * never called; the Qonversion SDK gets the user from its servers.
     */
    override fun userInfo(callback: QonversionUserCallback) = callback.onSuccess(user)
    override fun syncPurchases() = Unit
    override fun setUserProperty(key: QUserPropertyKey, value: String) { properties[key.userPropertyCode] = value }
    override fun setCustomUserProperty(key: String, value: String) { properties[key] = value }
}
