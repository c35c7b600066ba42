package premium

import com.android.billingclient.api.Purchase

/**
 * Progress of the store as the paywall shows it: Idle until billing connects, Loaded once the
 * products are merged, then Success, Cancelled or Error for a purchase (Error also when billing
 * fails).
 */
sealed class PurchaseUiState {
    object Idle : PurchaseUiState()
    data class Loaded(val state: ConnectionState) : PurchaseUiState()
    data class Success(val purchase: Purchase) : PurchaseUiState()
    object Cancelled : PurchaseUiState()
    object Error : PurchaseUiState()
}
