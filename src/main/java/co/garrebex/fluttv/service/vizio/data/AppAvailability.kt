/*
 * Gson model that pairs an id with its Chipsets entry, read from the JSON fields chipsets and id.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppAvailability(
    @field:SerializedName("chipsets") val chipsets: Chipsets,
    @field:SerializedName("id") val id: String
)
