/*
 * The Amazon app ID is required; banner and interstitial slot IDs are optional.
 */
package co.garrebex.mladkit_core.model

data class AmazonConfig(
	val amazonAppId: String,
	val bannerSlotId: String? = null,
	val interstitialSlotId: String? = null
)
