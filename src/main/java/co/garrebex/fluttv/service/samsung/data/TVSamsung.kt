/*
 * Immutable record of one TV app: id, numeric type, icon, is_lock and name.
 */
package co.garrebex.fluttv.service.samsung.data

data class TVSamsung (
    val appId: String,
    val appType: Int,
    val icon: String,
    val is_lock: Int,
    val name: String
)
