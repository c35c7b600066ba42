package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import ok.b_2

/**
 * Both fields are non-null, so every STATUS carries a detail and a result.
 */
@Keep
data class STATUS(
  @b_2("DETAIL")
  val detail: String,
  @b_2("RESULT")
  val result: String,
)
