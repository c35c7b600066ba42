package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import ok.b_2

/**
 * mobileAppInfo supplies the icon URL that toChannel and toTVApp both reuse.
 */
@Keep
data class VizioApp(
  @b_2("country")
  val country: List<String>,
  @b_2("id")
  val id: String,
  @b_2("mobileAppInfo")
  val mobileAppInfo: MobileAppInfo,
  @b_2("name")
  val name: String,
)
