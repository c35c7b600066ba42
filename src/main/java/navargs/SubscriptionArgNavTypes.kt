/*
 * Carries a SubscriptionArg through navigation. From a route string it is Base64-decoded and read
 * back with Java serialization; in a Bundle it is stored as a Serializable. SerializableCodec does
 * the byte conversion, and SubscriptionArgNavTypes holds the single NavType instance.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavType
import encoding.UrlEncoding
import subscription.SubscriptionArg
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Base64

/**
 * The paywall's arg argument: a SubscriptionArg, written into the route as the URL-safe Base64 of
 * its serialized bytes (see SubscriptionScreenDestination.buildRoute), "%02null%03" for none.
 */
object SubscriptionArgNavTypes {
    val argType = SubscriptionArgNavType()
}

/** Java serialization of a Serializable value to bytes and back. */
class SerializableCodec<T : Serializable> {
    fun encode(value: T): ByteArray =
        ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { it.writeObject(value) } }.toByteArray()

    /**
     * The cast is unchecked because T is erased: bytes of another class are not caught here and
     * only fail where the result is used as a SubscriptionArg.
     */
    @Suppress("UNCHECKED_CAST")
    fun decode(bytes: ByteArray): T = ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() as T }
}

/**
 * The true passed to NavType makes this argument nullable.
 */
class SubscriptionArgNavType : NavType<SubscriptionArg?>(true) {
    val codec = SerializableCodec<SubscriptionArg>()

    override fun put(bundle: Bundle, key: String, value: SubscriptionArg?) {
        bundle.putSerializable(key, value)
    }

    @Suppress("DEPRECATION")
    override fun get(bundle: Bundle, key: String): SubscriptionArg? = bundle.getSerializable(key) as SubscriptionArg?

    @JvmName("getOrNull")
    operator fun get(bundle: Bundle?, key: String): SubscriptionArg? = bundle?.let { get(it, key) }

    override fun parseValue(value: String): SubscriptionArg? {
        // Either null marker returns null before any Base64 decoding is attempted.
        if (value == "\u0002null\u0003" || value == "%02null%03") return null
        // UrlEncoding.useJavaBase64 picks the decoder; both decoders read the URL-safe alphabet.
        val bytes = if (UrlEncoding.useJavaBase64) {
            Base64.getUrlDecoder().decode(value)
        } else {
            android.util.Base64.decode(value, android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP)
        }
        // Malformed Base64, or bytes that are not a serialized SubscriptionArg, throw from here;
        // nothing catches them.
        return codec.decode(bytes)
    }
}
