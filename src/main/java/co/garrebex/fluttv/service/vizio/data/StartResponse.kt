/*
 * Gson model that wraps a response's ITEM and STATUS objects.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StartResponse(
  @SerializedName("ITEM")
  val iTEM: ITEM,
  @SerializedName("STATUS")
  val sTATUS: STATUS,
)
