// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served to this build).
// Keeps the defaults the app sets; on fetch/activate it reads values from a local JSON object file
// named by the system property "remote.config.file" (or the environment variable REMOTE_CONFIG_FILE),
// so a run can change ads_manager_config, enable_ad_consent, is_enable_back_app, product_ids, ...
// without code changes. A value in that file may be a JSON string or any JSON value (kept as its text).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.io.File

class FirebaseRemoteConfig private constructor() {
    private val defaults = mutableMapOf<String, String>()
    private val activated = mutableMapOf<String, String>()
    private var settings: FirebaseRemoteConfigSettings? = null

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        synchronized(this) {
            defaults.forEach { (key, value) ->
                this.defaults[key] = if (value is ByteArray) String(value) else value.toString()
            }
        }
        return Tasks.forResult(null)
    }

    /** Reads the local file; the result is true when it held values that are now active. */
    fun fetchAndActivate(): Task<Boolean> {
        val path = System.getProperty("remote.config.file") ?: System.getenv("REMOTE_CONFIG_FILE")
        if (path.isNullOrEmpty()) return Tasks.forResult(false)
        val file = File(path)
        if (!file.isFile) return Tasks.forResult(false)
        return try {
            val json = JSONObject(file.readText())
            synchronized(this) {
                activated.clear()
                json.keys().forEach { key -> activated[key] = json.get(key).toString() }
            }
            Tasks.forResult(activated.isNotEmpty())
        } catch (e: Exception) {
            Tasks.forException(FirebaseRemoteConfigException("Could not read remote config file $path", e))
        }
    }

    /** The activated value, else the default, else "". */
    fun getString(key: String): String = synchronized(this) { activated[key] ?: defaults[key] ?: "" }

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
