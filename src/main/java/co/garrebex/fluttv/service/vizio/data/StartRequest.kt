/*
 * Request body whose upper-case JSON keys come from @SerializedName; every field is nullable and
 * defaults to null, so callers set only the fields they need.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StartRequest(
  @SerializedName("DEVICE_NAME")
  var deviceName: String? = null,
  @SerializedName("DEVICE_ID")
  var deviceId: String? = null,
  @SerializedName("CHALLENGE_TYPE")
  var CHALLENGE_TYPE: Int? = null,
  @SerializedName("RESPONSE_VALUE")
  var RESPONSE_VALUE: String? = null,
  @SerializedName("PAIRING_REQ_TOKEN")
  var PAIRING_REQ_TOKEN: Int? = null,
)
