/*
 * Gson model of CHALLENGE_TYPE and PAIRING_REQ_TOKEN, both parsed as integers.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ITEM(
    @SerializedName("CHALLENGE_TYPE") val cHALLENGETYPE: Int,
    @SerializedName("PAIRING_REQ_TOKEN") val pAIRINGREQTOKEN: Int
)
