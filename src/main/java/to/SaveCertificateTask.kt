package to

import app.media.JsonHelper
import app.media2.MLCertificate
import controller.sony.playstation.remote.features.devices_tv.presentation.TelevisionDevicesViewModel
import kotlinx.serialization.encodeToString

/**
 * Stores the Fire TV certificates: the given JSON text as it is, else the given list encoded the
 * way VerifyCodeHandler stores it. With neither there is nothing to store.
 */
class SaveCertificateTask(
    private val list: List<MLCertificate>?,
    private val certificates: String?,
    private val taskCuller: TelevisionDevicesViewModel,
) {
    operator fun invoke() {
        val json = certificates ?: list?.let { JsonHelper.jsonLazy.encodeToString<List<MLCertificate>>(it) } ?: return
        taskCuller.sharePreferenceService.setCertificates(json)
    }
}
