/*
 * Wraps the store manager's connection state in a ViewModel for observers.
 */
package controller.sony.playstation.remote.global.premium

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import premium.ConnectionState
import premium.StorekitManager

class AppPremiumViewModel(storekitManager: StorekitManager):ViewModel() {
/**
 * The manager's own flow, exposed directly, not collected here.
 */
val premiumState: StateFlow<ConnectionState> =storekitManager.stateFlow

}
