package co.garrebex.mladkit.component

/**
 * Built by toAdContents, which turns missing text fields into empty strings; only icon and rating
 * can be null.
 */
data class AdContents(
    val title: String,                       // Title of the ad.
    val body: String,                        // Body text of the ad, providing detailed information.
    val icon: AdImage?,                      // Icon associated with the ad, if available.
    val rating: Double?,                     // Star rating of the ad, if available.
    val advertiser: String,                   // Advertiser of the ad, if available.
    val callToAction: String,                // Call to action text (e.g., "Install", "Learn More").
    val price: String,                        // Price of the ad, if available.
    val store: String,
    val images: List<AdImage>
)
