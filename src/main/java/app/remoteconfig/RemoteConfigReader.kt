/*
 * Reads remote config keys from the shared Firebase Remote Config instance and parses them into
 * app models, using Gson for most keys and kotlinx.serialization for product_ids. Each reader gets
 * the instance through getRemoteConfig on every call, so it sees the values last activated, or the
 * defaults registered by RemoteConfigInit. When parsing fails, getAdIds and getAdsManagerConfig
 * fall back to parsing DefaultConfig's text, getAdjustTokens returns an empty map, and
 * getProductIds lets the exception reach the caller.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import controller.sony.playstation.remote.data.adjust.AdjustToken
import controller.sony.playstation.remote.data.remote_config.model.AdIDsDomain
import controller.sony.playstation.remote.data.remote_config.model.AdsManagerConfig
import controller.sony.playstation.remote.data.remote_config.model.RemoteSubscriptionProducts
import kotlinx.serialization.json.Json
import timber.log.Timber

object RemoteConfigReader {
    val TAG: String = RemoteConfigReader::class.java.simpleName
    val GSON = Gson()
    fun getAdIds(): AdIDsDomain {
        val type = object : TypeToken<AdIDsDomain>() {}.type
        var adIds: AdIDsDomain
        try {
            adIds = GSON.fromJson<AdIDsDomain>(getRemoteConfig().getString("ad_ids"), type)
        } catch (e: Exception) {
            Timber.tag(TAG)
            Timber.e(e)
            // If the default text also fails to parse, the exception from this line leaves the
            // method.
            adIds = GSON.fromJson<AdIDsDomain>(DefaultConfig.DEFAULTS["ad_ids"] as String, type)
        }
        return adIds;
    }
    fun getAdjustTokens(): Map<*, *> {
        return try {
            val jsonString = getRemoteConfig().getString("adjust_tokens")
            // Parsed as AdjustToken, then read back as a map of its event names to tokens.
            GSON.fromJson(GSON.toJson(GSON.fromJson(jsonString, AdjustToken::class.java)), Map::class.java)
        } catch (e: Exception) {
            // Timber.tag applies only to the next log call on this thread, so it labels the
            // message below.
            Timber.tag("AAAAA")
            Timber.d("error: $e")
            emptyMap<Any, Any>()
        }
    }
    fun getAdsManagerConfig(): List<AdsManagerConfig?> {
        val listType = object : TypeToken<List<AdsManagerConfig>>() {}.type
        var salesPositionConfig: List<AdsManagerConfig>
        try {
            salesPositionConfig = Gson().fromJson<List<AdsManagerConfig>>(getRemoteConfig().getString("ads_manager_config"),listType)
        } catch (e:Exception) {
          Timber.tag(TAG)
          Timber.d("salesPositionConfig error: $e")
            salesPositionConfig = Gson().fromJson<List<AdsManagerConfig>>(DefaultConfig.DEFAULTS["ads_manager_config"] as String,listType)
        }
        return salesPositionConfig;
    }
fun getProductIds(): RemoteSubscriptionProducts {
    return Json.decodeFromString(
        RemoteSubscriptionProducts.serializer(),
        getRemoteConfig().getString("product_ids")
    )
}
    fun getRemoteConfig(): FirebaseRemoteConfig {
        return FirebaseRemoteConfig.getInstance()
    }
}
