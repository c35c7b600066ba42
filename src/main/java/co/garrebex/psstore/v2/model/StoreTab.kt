/*
 * Enumerates the three store tabs, each constructed with the address of its store page.
 */
package co.garrebex.psstore.v2.model

enum class StoreTab(url: String) {
    Latest("https://store.playstation.com/en-us/pages/latest"),
    Collections("https://store.playstation.com/en-us/pages/collections"),
    Deals("https://store.playstation.com/en-us/pages/deals")
}
