/*
 * Gson model holding an app-type payload string and firmware bounds typed Any, which accept any
 * JSON value.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class X(
  @SerializedName("app_type_payload")
  val appTypePayload: String,
  @SerializedName("firmwareMaximum")
  val firmwareMaximum: Any,
  @SerializedName("firmwareMinimum")
  val firmwareMinimum: Any,
)
