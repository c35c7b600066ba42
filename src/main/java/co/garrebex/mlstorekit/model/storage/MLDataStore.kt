/*
 * Wraps a Preferences DataStore: getValue maps stored preferences to a caller-chosen type and
 * falls back to empty preferences on I/O errors, while setValue applies an editing lambda in one
 * transaction and logs failures instead of throwing them.
 */
package co.garrebex.mlstorekit.model.storage

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException
import timber.log.Timber

internal class MLDataStore(private val context: Context) {

    private val Context.dataStore by preferencesDataStore(name = DATASTORE_NAME)

    fun <T> getValue(transform: (Preferences) -> T): Flow<T> {
        return context.dataStore.data.catch {
            // Read failures fall back to empty preferences; anything else is rethrown
            if (it is IOException) {
                Timber.d("DataStore: Fail to get value")
                emit(emptyPreferences())
            } else {
                throw it
            }
        }.map { preferences ->
            transform(preferences)
        }
    }

    /**
     * Yields the updated Preferences on success, or Unit from the log call on failure, so the
     * exception never reaches callers.
     */
    suspend fun setValue(transform: (MutablePreferences) -> Unit): Any {
        return try {
            context.dataStore.edit {
                transform.invoke(it)
            }
        } catch (e: Exception) {
            // The tag applies only to the next Timber call, so it must come right before e.
            Timber.tag(DATASTORE_NAME)
            Timber.e(e)
        }
    }

    companion object {
        const val DATASTORE_NAME = "MLStoreKitStorage"
    }
}
