package app.remoteconfig

import androidx.appcompat.widget.n_2
import com.google.gson.Gson
import controller.sony.playstation.remote.data.adjust.AdjustToken
import controller.sony.playstation.remote.data.remote_config.model.AdIDsDomain
import controller.sony.playstation.remote.data.remote_config.model.AdsManagerConfig
import controller.sony.playstation.remote.data.remote_config.model.RemoteSubscriptionProducts
import gk.m_2

/**
 * Each getter handles failure in its own way: some fall back to the defaults, some return an empty
 * result, and one throws.
 */
object RemoteConfigReader {
    val TAG: String = RemoteConfigReader::class.java.simpleName
    val GSON = Gson()
    fun getAdIds(): AdIDsDomain {
        val type = object : rk.a_2<AdIDsDomain>() {}.type
        var adIds: AdIDsDomain
        try {
            adIds = GSON.fromJson<AdIDsDomain>(getRemoteConfig().b("ad_ids"), type)
        } catch (e: Exception) {
            bz.a_2.a.g(TAG)
            bz.a_2.a.c(e)
            // This fallback parse sits outside the try, so an invalid default throws to the
            // caller.
            adIds = GSON.fromJson<AdIDsDomain>(DefaultConfig.DEFAULTS["ad_ids"] as String, type)
        }
        return adIds;
    }
    fun getAdjustTokens(): Map<*, *> {
        return try {
            val jsonString = getRemoteConfig().b("adjust_tokens")
            n_2.i(GSON.b(AdjustToken::class.java, jsonString))
        } catch (e: Exception) {
            bz.a_2.a.g("AAAAA")
            bz.a_2.a.a("error: $e")
            // On any failure callers get an empty map, not the default "{}".
            emptyMap<Any, Any>()
        }
    }
    fun getAdsManagerConfig(): List<AdsManagerConfig?> {
        val listType = object : rk.a_2<List<AdsManagerConfig>>() {}.type
        var salesPositionConfig: List<AdsManagerConfig>
        try {
            salesPositionConfig = Gson().fromJson<List<AdsManagerConfig>>(getRemoteConfig().b("ads_manager_config"),listType)
        } catch (e:Exception) {
          bz.a_2.a.g(TAG)
          bz.a_2.a.a("salesPositionConfig error: $e")
            salesPositionConfig = Gson().fromJson<List<AdsManagerConfig>>(DefaultConfig.DEFAULTS["ads_manager_config"] as String,listType)
        }
        return salesPositionConfig;
    }
fun getProductIds(): RemoteSubscriptionProducts {
    // There is no catch here, so a parse error reaches the caller.
    return fw.a_2.d.b(
        RemoteSubscriptionProducts.serializer(),
        getRemoteConfig().b("product_ids")
    )
}
    fun getRemoteConfig(): gk.e_2 {
        return di.f_2.c().b(m_2::class.java).c()
    }
}
