/*
 * Product categories, each carrying its Google Play Billing product type string.
 */
package co.garrebex.mlstorekit

enum class StoreProductType(val type: String) {
    SUBSCRIPTION("subs"),
    ONETIME("inapp"),
}
