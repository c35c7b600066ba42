/*
 * Holds a channel's id, name and icon URL, and converts to and from Community.TVApp, turning null
 * fields into empty strings.
 */
package co.garrebex.fluttv.community

class Channel public constructor(var id: String, var name: String, var iconURL: String) {

    public constructor(tvApp: Community.TVApp) : this("", "", "") {
        id = tvApp.id ?: ""
        name = tvApp.name ?: ""
        iconURL = tvApp.iconURL ?: ""
    }

    fun toTVApp(): Community.TVApp {
        return Community.TVApp(id, name, iconURL)
    }
}
