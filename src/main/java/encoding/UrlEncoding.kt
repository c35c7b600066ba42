package encoding

import android.net.Uri
import android.os.Build

/**
 * Encoding of navigation argument values written into a route.
 */
object UrlEncoding {
    /** java.util.Base64 is there from API 26; below it android.util.Base64 is used. */
    val useJavaBase64: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /** Percent-encodes the value so it stays one query parameter of the route. */
    fun encode(value: String): String = Uri.encode(value)
}
