/*
 * Holds the list stored under the JSON key "*" as x.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Chipsets(
    @field:SerializedName("*") val x: List<X>
)
