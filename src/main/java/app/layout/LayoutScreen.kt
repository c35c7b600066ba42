package app.layout

import co.garrebex.mldatabase.models.LayoutGame
import controllerLayout.LayoutConfig
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/** Reads a layout's stored buttons; the controller screen draws them from here. */
object LayoutScreen {
    /**
     * Layout values are stored as JSON-encoded LayoutConfig entries keyed by button name. A
     * missing key, or a stored JSON "null", gives null.
     */
    fun findLayoutItem(layoutGame: LayoutGame, key: String): LayoutConfig? {
        val value = layoutGame.layout[key] ?: return null
        return Json.decodeFromString(LayoutConfig.serializer().nullable, value)
    }
}
