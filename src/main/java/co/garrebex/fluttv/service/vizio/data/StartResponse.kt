package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import ok.b_2

/**
 * Both parts are required; an instance cannot be built without ITEM and STATUS.
 */
@Keep
data class StartResponse(
  @b_2("ITEM")
  val iTEM: ITEM,
  @b_2("STATUS")
  val sTATUS: STATUS,
)
