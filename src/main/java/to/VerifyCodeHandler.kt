/*
 * Pairing-result callback that, on success, clears isPairRequire and stores a certificate for the
 * selected device. The "description" field of the desc JSON is paired with the device address into
 * an MLCertificate. That certificate is merged into the stored JSON list so each address keeps one
 * entry, and the list is written back. The read, merge and write run on an IO coroutine in
 * viewModelScope.
 */
package to

import androidx.lifecycle.viewModelScope
import logging.Logger2
import controller.sony.playstation.remote.features.devices_tv.presentation.TelevisionDevicesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import org.json.JSONException
import org.json.JSONObject
import app.media.JsonHelper
import app.media2.MLCertificate

class VerifyCodeHandler(private val viewModel: TelevisionDevicesViewModel) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, desc: String?) {
        viewModel.apply {
            if (success) {
                updateState(state.value.copy(isPairRequire = false))
                if (desc != null) {
                    state.value.selectedDeviceDiscover?.let { device ->
                        val address = device.address
                        // The address is read before launching, so the coroutine uses the device
                        // that was selected when the callback fired.
                        viewModelScope.launch(Dispatchers.IO) {
                            val des = try {
                                val descObj = JSONObject(desc)
                                descObj.getString("description")
                            } catch (e: JSONException) {
                                // Malformed JSON or a missing "description" key throws
                                // JSONException and ends the coroutine without touching stored
                                // certificates.
                                return@launch
                            }
                            val currentCertificate =
                                MLCertificate(address, des)
                            val certificateListJson =
                                sharePreferenceService.getCertificates()
                            val certificateList: MutableList<MLCertificate>

                            // An empty stored string means no certificates yet, and any other
                            // value must decode as a JSON list of MLCertificate.
                            if (certificateListJson == "") {
                                certificateList = ArrayList()
                            } else {
                                certificateList = JsonHelper.jsonLazy.decodeFromString<List<MLCertificate>>(
                                    certificateListJson
                                ).toMutableList()
                            }

                            val isCer =
                                certificateList.any { it.ip == address }
                            // an existing certificate for this address is replaced by the current one
                            if (!isCer) {
                                certificateList.add(currentCertificate)
                            } else {
                                certificateList.removeAll { it.ip == address }
                                certificateList.add(currentCertificate)
                            }

                            val sCertList = JsonHelper.jsonLazy.encodeToString<List<MLCertificate>>(
                                certificateList
                            )
                            // The whole stored string is overwritten with the merged list.
                            sharePreferenceService.setCertificates(sCertList)
                        }
                    }
                }
            } else {
                Logger2.tree.setTag("verifyCode failed")
            }
        }
    }
}
