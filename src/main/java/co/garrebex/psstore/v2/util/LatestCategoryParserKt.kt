/*
 * Reads a key as T, giving null when it is missing or holds another type.
 */
package co.garrebex.psstore.v2.util

import android.util.Log
import org.json.JSONObject

inline fun <reified T> JSONObject.valueOf(key: String): T? {
    return try {
        get(key) as? T
    } catch (e: Exception) {
        Log.i("LatestCategoryParser", "valueOf error: ${e.stackTraceToString()}")
        Log.i("LatestCategoryParser", this.toString())
        null
    }
}
