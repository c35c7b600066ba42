/*
 * Implements PrefsStore on one private SharedPreferences file named after the app package. Flags
 * and strings are stored as they are, and the connected device is stored as JSON through a Moshi
 * adapter built on each call. The user id is generated on its first read and then kept. Every
 * write uses apply, so values change in memory at once and reach disk asynchronously.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

import controller.sony.playstation.remote.features.devices.model.Device

import java.util.UUID

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class SharedPrefsStore(
    private val context: Context
) : PrefsStore {
    /**
     * One file per package name with MODE_PRIVATE, shared by every method below.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    private val introKey = "kDidShowIntro"
    private val deviceKey = "kConnectedDevice"
    private val storeIdKey = "kStoreId"
    private val userIdKey = "kUniqueUserId"
    private val sessionKey = "kSessionCount"
    private val regionKey = "kRegionCode"
    private val localPremiumKey = "kIsLocalPremium"
    private val certificateKey = "kCertificateFireTVs"

    override fun isIntroShown(): Boolean = prefs.getBoolean(introKey, false)

    override fun getConnectedDevice(): Device? {
        // Without a stored string the method returns null and never builds Moshi.
        val json = prefs.getString(deviceKey, null) ?: return null
        val builder = Moshi.Builder()
        builder.add(KotlinJsonAdapterFactory())
        return builder.build()
            .adapter(Device::class.java).fromJson(json)
    }
    override fun isLocalPremium(): Boolean = prefs.getBoolean(localPremiumKey, false)
    /**
     * Returns 6 until something else writes this key, since this class offers no setter for it.
     */
    override fun getStoreId(): Int = prefs.getInt(storeIdKey, 6)
    override fun getCertificates(): String = prefs.getString(certificateKey, "") ?: ""

    override fun getUniqueUserId(): String {
        // A missing id gets a random UUID, which is saved so that every later call returns the
        // same id.
        var id = prefs.getString(userIdKey, null)
        if (id == null) {
            id = UUID.randomUUID().toString()
            val editor = prefs.edit()
            editor.putString(userIdKey, id)
            editor.apply()
        }
        return id
    }

    override fun getRegionCode(): String = prefs.getString(regionKey, "") ?: ""

    override fun setCertificates(value: String) {
        val editor = prefs.edit()
        editor.putString(certificateKey, value)
        editor.apply()
    }

    override fun setConnectedDevice(device: Device?) {
        val builder = Moshi.Builder()
        builder.add(KotlinJsonAdapterFactory())
        val moshi = builder.build()
        val json = moshi.adapter(Device::class.java).toJson(device)
        val editor = prefs.edit()
        editor.putString(deviceKey, json)
        editor.apply()
    }

    override fun setIntroShown() {
        val editor = prefs.edit()
        editor.putBoolean(introKey, true)
        editor.apply()
    }

    override fun setLocalPremium(value: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean(localPremiumKey, value)
        editor.apply()
    }

    override fun setRegionCode(code: String) {
        val editor = prefs.edit()
        editor.putString(regionKey, code)
        editor.apply()
    }

    override fun incrementSessionCount(): Int {
        // A missing key counts as 0, so the first call stores and returns 1, and a stored 4
        // becomes 5.
        val count = prefs.getInt(sessionKey, 0) + 1
        val editor = prefs.edit()
        editor.putInt(sessionKey, count)
        editor.apply()
        return count
    }

    /**
     * Reads the counter kept by incrementSessionCount without changing it.
     */
    override fun getLimitCount(): Int = prefs.getInt(sessionKey, 0)
}
