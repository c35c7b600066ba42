package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import ok.b_2

/**
 * Firmware bounds are typed Any; check their runtime type before use.
 */
@Keep
data class X(
  @b_2("app_type_payload")
  val appTypePayload: String,
  @b_2("firmwareMaximum")
  val firmwareMaximum: Any,
  @b_2("firmwareMinimum")
  val firmwareMinimum: Any,
)
