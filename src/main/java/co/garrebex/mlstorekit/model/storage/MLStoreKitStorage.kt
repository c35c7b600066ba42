/*
 * Keeps past purchases as a string set of JSON-encoded MLPurchase entries in MLDataStore and
 * decodes them back to Purchase objects on read.
 */
package co.garrebex.mlstorekit.model.storage

import android.content.Context
import androidx.datastore.preferences.core.stringSetPreferencesKey
import co.garrebex.mlstorekit.model.MLPurchase
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

internal class MLStoreKitStorage(
    context: Context
) {
    private val store = MLDataStore(context)
    private val json: Json = Json { ignoreUnknownKeys = true }

    fun getPastPurchases(): Flow<List<Purchase>> {
        // A missing key reads as an empty set, so callers get an empty list.
        return store.getValue { it[KEY_PAST_PURCHASE] ?: setOf() }
            .map { list ->
                list.map { json.decodeFromString(MLPurchase.serializer(), it).toPurchase() }
            }
    }

    suspend fun setPastPurchases(purchases: List<Purchase>) {
        // As a set, identical encodings collapse into one entry and the list order is lost; the
        // write replaces the whole stored set.
        val setValues = purchases.map { json.encodeToString(MLPurchase.serializer(), MLPurchase(it)) }.toSet()
        store.setValue { it[KEY_PAST_PURCHASE] = setValues }
    }

    companion object {
        private val KEY_PAST_PURCHASE = stringSetPreferencesKey("PastPurchases")
    }
}
