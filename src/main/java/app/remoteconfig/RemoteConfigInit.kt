package app.remoteconfig

import android.util.Log
import co.garrebex.fluttv.service.chromecast.ChromeCastDispatcher
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import kotlinx.coroutines.tasks.await
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import qi.m_2

object RemoteConfigInit {
    suspend fun init(): gk.e_2 {
        RemoteConfigReader.getRemoteConfig().apply {
            val settingsInit: gk.j.a_2.() -> Unit = {
                b = 30L
                a = 5L
            }
            val settingsBuilder = gk.j.a_2()
            settingsBuilder.settingsInit()
            // Applies the settings on the remote config's executor without waiting for it
            Tasks.call(c, gk.d_2(this, gk.j(settingsBuilder)))
        }
        return RemoteConfigReader.getRemoteConfig().apply {
            val defaults = hashMapOf<String, String>()
            // Every value becomes a String. A ByteArray is decoded as UTF-8 and anything else uses
            // toString().
            DefaultConfig.DEFAULTS.forEach { (key, entry) ->
                defaults[key] = if (entry is ByteArray) String(entry) else entry.toString()
            }

            // Wraps the defaults in a config container and stores it in the defaults cache
            val defaultsTask: Task<*> = try {
                val container = hk.d_2(JSONObject(defaults), hk.d_2.g, JSONArray(), JSONObject(), 0L)
                f.c(container).onSuccessTask(
                    m_2.INSTANCE,
                    ChromeCastDispatcher(9)
                )
            } catch (e: JSONException) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
                // A bad defaults map is only logged, and this resolves to null so init still
                // continues.
                Tasks.forResult(null)
            }
            // The defaults finish storing before a() is awaited.
            defaultsTask.await()

            try {
                a().await()
            } catch (ex: gk.g) {
                ex.printStackTrace()
            }
        }
    }
}
