package network.converter

import java.io.IOException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okhttp3.ResponseBody
import kotlin.reflect.KType

/**
 * A [JsonResponseConverter] decodes a [ResponseBody] as JSON and closes it afterwards.
 *
 * @param kType [KType] used by the serialization to know the real type of the response.
 */
class JsonResponseConverter<E>(private val kType: KType) : Converter<ResponseBody?, E?> {

    companion object {
        /**
         * Tolerant decoding: unknown keys are skipped, and nulls or unknown enum values fall back
         * to field defaults.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            prettyPrint = false
            coerceInputValues = true
        }
    }

    /**
     * use closes the body even if decoding throws; a null body yields null.
     */
    @Throws(IOException::class)
    override fun convert(from: ResponseBody?): E? =
        from?.use { json.decodeFromString(Json.serializersModule.serializer(kType), it.string()) as E }
}
