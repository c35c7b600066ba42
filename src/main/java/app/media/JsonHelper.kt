/*
 * Parses JSON text into untyped maps with Moshi or Gson and holds a shared kotlinx.serialization
 * Json configuration. Every member lives on the companion, which also implements JsonHelper, so
 * callers reach them as JsonHelper.decodeJsonMap and so on without creating an instance.
 */
package app.media

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.serialization.json.Json
import java.io.IOException

internal interface JsonHelper {
    companion object JsonHelperCompanion : JsonHelper {
        /**
         * Unknown keys are skipped during decoding, and output is compact.
         */
        val jsonLazy = Json { ignoreUnknownKeys = true; prettyPrint = false }

        @Throws(IOException::class)
        fun decodeJsonMap(json: String): Map<*, *>? {
            return Moshi.Builder()
                .build()
                .adapter<Map<*, *>>(
                    Types.newParameterizedType(
                        MutableMap::class.java, String::class.java, Any::class.java
                    )
                )
                .fromJson(json)
        }

        internal fun parseGsonMap(jsonString: String): Map<String, Any?> {
            val gson = Gson()
            // The anonymous subclass keeps the full generic Map type that erasure would otherwise
            // drop.
            val type = object : TypeToken<Map<String, Any?>>(){}.type
            return gson.fromJson(jsonString, type)
        }
    }

}
