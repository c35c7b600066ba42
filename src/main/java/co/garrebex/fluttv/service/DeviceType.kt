/*
 * Device families, each paired with a lowercase string key such as roku.
 */
package co.garrebex.fluttv.service

enum class DeviceType(var type: String) {
    NONE(""),
    ROKU("roku"),
    CHROMECAST("chromecast"),
    DLNA("dlna"),
    DIAL("dial"),
    SAMSUNG("samsung"),
    LG("lg"),
    VIZIO("vizio"),
    FIRETV("firetv"),
    SONY("sony"),
    ALL("all")
}
