/*
 * Gson model for a response status, holding its DETAIL and RESULT strings.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class STATUS(
  @SerializedName("DETAIL")
  val detail: String,
  @SerializedName("RESULT")
  val result: String,
)
