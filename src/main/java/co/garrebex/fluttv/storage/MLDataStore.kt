/*
 * Wraps one Preferences DataStore so callers read through a mapping function and write through an
 * editing block. Read IO errors become empty preferences; write errors are logged and swallowed.
 */
package co.garrebex.fluttv.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import timber.log.Timber
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * The delegate gives one store per file name, shared by every MLDataStore.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = MLDataStore.DATASTORE_NAME)

public class MLDataStore(private val context: Context) {
    public companion object {
        public const val DATASTORE_NAME: String = "MLConnectSDKStorage"
    }

    // catch sits before map, so an exception thrown by transform still reaches the collector.
    public fun <T> getValue(transform: (Preferences) -> T): Flow<T> = context.dataStore.data
        .catch { ex ->
            when (ex) {
                is IOException -> {
                    Timber.d("DataStore: Fail to get value")
                    emit(emptyPreferences())
                }
                else -> throw ex
            }
        }
        .map { transform(it) }

    // Returns the updated Preferences on success, or Unit after a logged failure.
    public suspend fun setValue(transform: (MutablePreferences) -> Unit): Any {
        try {
            return context.dataStore.edit { transform(it) }
        } catch (e: IOException) {
            Timber.tag(DATASTORE_NAME).e(e)
        } catch (e: Exception) {
            Timber.tag(DATASTORE_NAME).e(e)
        }
        return Unit
    }
}
