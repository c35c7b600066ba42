/*
 * Gson model of one app entry: its id, name and country list, plus a nested MobileAppInfo that
 * holds its icon URL.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VizioApp(
  @SerializedName("country")
  val country: List<String>,
  @SerializedName("id")
  val id: String,
  @SerializedName("mobileAppInfo")
  val mobileAppInfo: MobileAppInfo,
  @SerializedName("name")
  val name: String,
)
