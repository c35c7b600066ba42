package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import ok.b_2

@Keep
data class MobileAppInfo(
  @b_2("app_icon_image_url")
  val appIconImageUrl: String,
  @b_2("createDate")
  val createDate: String,
  @b_2("description")
  val description: String,
  @b_2("featured_sort")
  val featuredSort: Int,
)
