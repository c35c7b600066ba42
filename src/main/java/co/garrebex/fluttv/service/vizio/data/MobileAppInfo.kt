/*
 * Holds an app's mobile listing fields as Gson reads them from JSON, under the key names given in
 * @SerializedName.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MobileAppInfo(
  @SerializedName("app_icon_image_url")
  val appIconImageUrl: String,
  @SerializedName("createDate")
  val createDate: String,
  @SerializedName("description")
  val description: String,
  @SerializedName("featured_sort")
  val featuredSort: Int,
)
