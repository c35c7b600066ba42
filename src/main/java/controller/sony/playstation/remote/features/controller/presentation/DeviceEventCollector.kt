/*
 * Turns each Loaded event into a Start action sent back to the same view model. The texture is
 * read from the shared holder when the event arrives and is passed only for broadcast devices; for
 * all others it is null.
 */
package controller.sony.playstation.remote.features.controller.presentation

import android.view.TextureView
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class DeviceEventCollector(
    private val viewModel: ControllerViewModel,
    private val textureView: Ref.ObjectRef<TextureView?>
) : FlowCollector<DeviceEvent> {
    override suspend fun emit(value: DeviceEvent) {
        when (value) {
            is DeviceEvent.Loaded -> {
                viewModel.applyAction(
                    ControllerAction.Start(
                        device = value.device,
                        texture = if (value.device.isBroadcast) {
                            textureView.element
                        } else null
                    )
                )
            }
        }
    }
}
