/*
 * Configures the shared Firebase Remote Config instance, registers DefaultConfig's values as its
 * defaults and then fetches and activates server values. The settings are applied without waiting,
 * but the defaults are awaited before the fetch starts, so once init returns every DefaultConfig
 * key has a value to read.
 */
package app.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.tasks.await

object RemoteConfigInit {
    suspend fun init(): FirebaseRemoteConfig {
        RemoteConfigReader.getRemoteConfig().apply {
            val settingsInit: FirebaseRemoteConfigSettings.Builder.() -> Unit = {
                setMinimumFetchIntervalInSeconds(30L)
                setFetchTimeoutInSeconds(5L)
            }
            val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
            settingsBuilder.settingsInit()
            // Applies the settings on the remote config's executor without waiting for it
            setConfigSettingsAsync(settingsBuilder.build())
        }
        return RemoteConfigReader.getRemoteConfig().apply {
            val defaults = hashMapOf<String, String>()
            // ByteArray values are decoded as text, and everything else goes through toString,
            // which returns DefaultConfig's strings as they are.
            DefaultConfig.DEFAULTS.forEach { (key, entry) ->
                defaults[key] = if (entry is ByteArray) String(entry) else entry.toString()
            }

            // Wraps the defaults in a config container and stores it in the defaults cache
            val defaultsTask: Task<*> = setDefaultsAsync(defaults)
            defaultsTask.await()

            try {
                // A failed fetch is only logged, so init still returns the instance holding its
                // defaults or earlier activated values; exceptions of other types are not caught
                // here and reach the caller.
                fetchAndActivate().await()
            } catch (ex: FirebaseRemoteConfigException) {
                ex.printStackTrace()
            }
        }
    }
}
