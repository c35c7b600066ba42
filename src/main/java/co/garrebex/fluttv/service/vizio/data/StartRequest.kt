package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import ok.b_2

/**
 * Fields are nullable vars defaulting to null, so StartRequest() starts empty.
 */
@Keep
data class StartRequest(
  @b_2("DEVICE_NAME")
  var deviceName: String? = null,
  @b_2("DEVICE_ID")
  var deviceId: String? = null,
  @b_2("CHALLENGE_TYPE")
  var CHALLENGE_TYPE: Int? = null,
  @b_2("RESPONSE_VALUE")
  var RESPONSE_VALUE: String? = null,
  @b_2("PAIRING_REQ_TOKEN")
  var PAIRING_REQ_TOKEN: Int? = null,
)
