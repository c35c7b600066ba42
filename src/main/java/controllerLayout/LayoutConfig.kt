/*
 * Four serializable floats; the fixed serial name, not the class name, tags encoded data.
 */
package controllerLayout

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("controller.sony.playstation.remote.features.layout.models.LayoutConfig")
data class LayoutConfig(
    val width: Float,
    val height: Float,
    val dx: Float,
    val dy: Float
)
