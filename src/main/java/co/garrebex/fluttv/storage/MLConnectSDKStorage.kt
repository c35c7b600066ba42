/*
 * Keeps brand connection tokens and a pairing request number in one preferences store, shared
 * through a single instance. setup must run before any property or setter is used, since each one
 * dereferences the store with !! and throws otherwise. Reads return flows from
 * MLDataStore.getValue, and writes go through its setValue.
 */
package co.garrebex.fluttv.storage

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow

public class MLConnectSDKStorage {
    /**
     * Null until setup runs; each later setup call replaces the wrapper.
     */
    private var store: MLDataStore? = null

    public companion object {
        /**
         * Created eagerly, but it holds no store until setup is given a Context.
         */
        public val instance: MLConnectSDKStorage = MLConnectSDKStorage()
        private val KEY_SAMSUNG_CONNECT_TOKEN: Preferences.Key<String> =
            stringPreferencesKey("SamsungConnectToken")
        private val KEY_VIZIO_CONNECT_TOKEN: Preferences.Key<String> =
            stringPreferencesKey("vizioConnectToken")
        private val KEY_SONY_CONNECT_TOKEN: Preferences.Key<String> =
            stringPreferencesKey("sonyConnectToken")
        private val KEY_PAIRING_REQ_TOKEN: Preferences.Key<String> =
            stringPreferencesKey("pairingReqToken")

    }
    public fun setup(context: Context) {
        this.store = MLDataStore(context)
    }

    public val samsungToken: Flow<String>
        get() = this.store!!.getValue {
            // A missing key reads as an empty string, so callers can't tell an unset token from a
            // saved empty one.
            it[KEY_SAMSUNG_CONNECT_TOKEN] ?: ""
        }

    public val vizioToken: Flow<String>
        get() = this.store!!.getValue {
            it[KEY_VIZIO_CONNECT_TOKEN] ?: ""
        }

    public val sonyToken: Flow<String>
        get() = this.store!!.getValue {
            it[KEY_SONY_CONNECT_TOKEN] ?: ""
        }

    public suspend fun setSonyToken(token: String) {
        this.store!!.setValue {
            it[KEY_SONY_CONNECT_TOKEN] = token
        }
    }

    public suspend fun setSamsungToken(token: String) {
        this.store!!.setValue {
            it[KEY_SAMSUNG_CONNECT_TOKEN] = token
        }
    }

    public suspend fun setVizioToken(token: String) {
        this.store!!.setValue {
            it[KEY_VIZIO_CONNECT_TOKEN] = token
        }
    }

    // Stored as text; 0 when nothing has been saved yet
    public val pairingReqToken: Flow<Int>
        get() = this.store!!.getValue {
            // toInt throws on stored text that isn't a whole number, and that error reaches
            // whoever collects the flow.
            it[KEY_PAIRING_REQ_TOKEN]?.toInt() ?: 0
        }
    public suspend fun setPairingReqToken(token: Int) {
        this.store!!.setValue {
            it[KEY_PAIRING_REQ_TOKEN] = token.toString()
        }
    }

}
