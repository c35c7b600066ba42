/*
 * Carries an event name and optional values, and turns them into an Android Bundle for
 * AnalyticsProvider.logEvent.
 */
package analytics2

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import timber.log.Timber
import java.io.Serializable

data class AnalyticRequest(
    val eventName: String,
    val data: MutableMap<String, Any?>?,
) {
    fun toBundle(): Bundle {
        val bundle = Bundle()
        // Null data gives an empty Bundle instead of failing.
        if (data == null) {
            return bundle
        } else {
            data.forEach { entry ->
                val key = entry.key
                // Branches are tried in order, so a Bundle reaches putBundle before Parcelable, a
                // String reaches putCharSequence, and boxed Int, Long, Double or Boolean values
                // fall through to putSerializable; for example, "count" to 5 is stored as a
                // Serializable. Null or unmatched values are only logged and are left out of the
                // Bundle.
                when (val value = entry.value) {
                    is IBinder -> bundle.putBinder(key, value)
                    is Bundle -> bundle.putBundle(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is Char -> bundle.putChar(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)
                    is Serializable -> bundle.putSerializable(key, value)
                    else -> Timber.tag("AnalyticRequest").e(IllegalArgumentException("${value.toString()} is of a type that is not currently supported"))
                }
            }
            return bundle
        }
    }

}
