/*
 * Stateless wrapper that hands all five arguments unchanged to CastConnectionContent; device may
 * be null while isConnected is passed separately.
 */
package app.tvcast.ui

import androidx.compose.runtime.Composable
import co.garrebex.fluttv.community.Device

@Composable
fun ConnectContentScreen(
    onConnect: () -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    device: Device?,
    isConnected: Boolean
) {
    CastConnectionContent(
        onConnect = onConnect,
        onNext = onNext,
        onPrevious = onPrevious,
        device = device,
        isConnected = isConnected,
    )
}
