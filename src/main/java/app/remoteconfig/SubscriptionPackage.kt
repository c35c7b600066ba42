/*
 * Pairs a store product with its remote-config subscription entry and derives display text from
 * both. The label, name and subtitle getters fill {daytrial} and {price} placeholders in remote
 * text using trialDays and price. pricePerUnit divides the last pricing phase's amount by the
 * remote divisor. Every value is recomputed on each read from the two wrapped objects.
 */
package app.remoteconfig

import co.garrebex.mlstorekit.StoreProductType
import co.garrebex.mlstorekit.model.StoreProduct
import controller.sony.playstation.remote.data.remote_config.RemoteConfigSubscription
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.pow
import kotlin.time.Duration
import kotlin.time.DurationUnit

data class SubscriptionPackage(
    val storagePackage: StoreProduct,
    val remotePackage: RemoteConfigSubscription
) {
    val buttonLabel: String
        get() {
            // Missing button text gives an empty label; both placeholders here are matched
            // ignoring case.
            val name = remotePackage.buttonText ?: return ""

            return name.replace("{daytrial}", trialDays.toString(), true)
                .replace("{price}", price, true)
        }

    val displayName: String
        get() {
            val name = remotePackage.name ?: return ""
            // Here {price} is replaced case-sensitively, while {daytrial} ignores case.
            return name.replace("{daytrial}", trialDays.toString(), true)
                .replace("{dayTrial}", trialDays.toString(), true)
                .replace("{price}", price)
        }

    val price: String
        get() {
            if (storagePackage.productType == StoreProductType.SUBSCRIPTION) {
                // Takes the first phase of the first offer that costs money, so a free trial phase
                // is skipped.
                val pricingPhase =
                    storagePackage.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.firstOrNull {
                        it.priceAmountMicros > 0
                    } ?: return ""
                return pricingPhase.formattedPrice ?: ""
            } else {
                // Non-subscription products use the one-time offer's price, or empty text if it is
                // absent.
                val offerDetail = storagePackage.oneTimeOfferDetails ?: return ""
                return offerDetail.formattedPrice ?: ""
            }
        }

    val pricePerUnit: String?
        get() {
            // Reads the last phase of the last offer, defaulting to 0 micros when any link in the
            // chain is missing.
            val priceAmountMicros =
                storagePackage.subscriptionOfferDetails?.lastOrNull()?.pricingPhases?.lastOrNull()?.priceAmountMicros
                    ?: 0

            // Converts micros to currency units, e.g. 59990000 becomes 59.99.
            val price = (priceAmountMicros.toDouble() * 10.0.pow(-6))
            // Without a positive divisor there is no per-unit price and the getter returns null.
            if (remotePackage.timesDivPrice > 0) {
                val division = remotePackage.timesDivPrice
                var dataAfterDivision = price / division

                try {
                    val decimalFormat = DecimalFormat("#.##")
                    decimalFormat.roundingMode = RoundingMode.CEILING
                    val roundDataAfterDivision = decimalFormat.format(dataAfterDivision)

                    dataAfterDivision = roundDataAfterDivision.toDouble()
                } catch (e: Exception) {
                }

                val priceCurrencyCode =
                    storagePackage.subscriptionOfferDetails?.lastOrNull()?.pricingPhases?.lastOrNull()?.priceCurrencyCode

                return try {
                    // Groups thousands and appends the currency code, e.g. "5 USD"; separators
                    // follow the default locale.
                    val decimal = DecimalFormat("#,###.##")
                    val numberFormatter = decimal.format(dataAfterDivision)
                    return "$numberFormatter $priceCurrencyCode"
                } catch (e: Exception) {
                    "$dataAfterDivision $priceCurrencyCode"
                }
            }
            return null
        }

    val subtitle: String
        get() {
            // Uses the same placeholder rules as displayName, and is empty when subName is absent.
            val subName = remotePackage.subName ?: return ""
            return subName.replace("{daytrial}", trialDays.toString(), true)
                .replace("{dayTrial}", trialDays.toString(), true)
                .replace("{price}", price)
        }

    // Length in days of the first free pricing phase, or 0 if there is none.
    val billingPeriodDays: Int
        get() {
            val billingPeriod =
                storagePackage.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.firstOrNull {
                    it.priceAmountMicros == 0L
                }?.billingPeriod ?: return 0

            // Duration.parse throws IllegalArgumentException for text it cannot parse, and nothing
            // here catches it.
            val duration = Duration.parse(billingPeriod)
            return duration.toLong(DurationUnit.DAYS).toInt()
        }

    val trialDays: Int
        get() {
            // Uses the same free-phase lookup as billingPeriodDays, but falls back to the remote
            // dayTrial value when no free phase exists.
            val billingPeriod =
                storagePackage.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.firstOrNull {
                    it.priceAmountMicros == 0L
                }?.billingPeriod ?: return remotePackage.dayTrial

            val duration = Duration.parse(billingPeriod)
            val trialDays = duration.toLong(DurationUnit.DAYS).toInt()

            // A period under one day truncates to 0 days, so the remote value is used in that case
            // too.
            return if (trialDays == 0) remotePackage.dayTrial else trialDays
        }
}
