package co.garrebex.psstore.v2.util

import co.garrebex.psstore.v2.model.GameBanner
import co.garrebex.psstore.v2.model.GameDetail
import co.garrebex.psstore.v2.model.GameEdition
import co.garrebex.psstore.v2.model.GameLegalInfo
import co.garrebex.psstore.v2.model.GameSpecification

import dy.h_2

object GameDetailParser {
    private fun extractGameBanner(element: h_2): GameBanner {
        val gameTitleElement = element.M("div.pdp-game-title")
        val backgroundElement = element.M("div.pdp-background-image")
        val ctaElement = element.M("div.pdp-cta")

        return GameBanner(
            // Texts of all h1 headers, separated by a single space
            title = gameTitleElement?.L("h1")?.let { headers ->
                buildString {
                    headers.forEach { header ->
                        if (isNotEmpty()) {
                            append(" ")
                        }
                        append(header.O())
                    }
                }
            } ?: "<<Unknown>>",
            urlImage = (backgroundElement?.L("img")?.firstNotNullOfOrNull {
                if (it.m("src")) {
                    it.c("src")
                } else {
                    null
                }
            } ?: "").substringBefore("?"),
            subLineTitle = ctaElement?.M("span[data-qa^='mfeCtaMain']")?.O() ?: "",
            listTag = gameTitleElement?.L("span[data-qa^='mfe-game-title#productTag']")?.mapNotNull {
                it.O()
            } ?: emptyList()
        )
    }

    private fun extractGameEdition(element: h_2?): GameEdition? {
        // A null element yields no edition, so mapNotNull skips it.
        element ?: return null

        val title = element.M("h3")?.O() ?: "<<Unknown>>"
        val rawHeightlights = element.L("ul[data-qa*='#features'] li")
        val price = element.M("span[data-qa*='#ctaWithPrice']")?.O()
        val image = element.M("img")?.c("src")?.substringBefore("?")

        return GameEdition(
            title = title,
            image = image,
            price = price,
            highlights = rawHeightlights.mapNotNull { it.O() }
        )
    }

    private fun extractGameEditions(element: h_2): List<GameEdition> {
        // A page without upsells has no editions rather than failing.
        val upsellsElement = element.M("div.pdp-upsells") ?: return emptyList()

        return upsellsElement.L("article").mapNotNull { extractGameEdition(it) }
    }

    private fun extractGameLegalInfo(element: h_2): GameLegalInfo {
        val overviewInfo = element.M("div.pdp-overview")?.M("p")?.H() ?: ""

        return GameLegalInfo(
            overview = overviewInfo
        )
    }

    private fun extractGameSpecification(element: h_2): GameSpecification {
        val informationElement = element.M("div.pdp-info")

        val informations = informationElement?.M("dl")
        val desc = informations?.L("dt")
        // Values are matched by position only; the dt labels are never checked. The order is taken
        // as platform, country, language, content rating, then max players.
        val value = informations?.L("dd")?.mapNotNull { it.O() }

        return GameSpecification(
            platform = value.stringAt(0),
            country = value.stringAt(1),
            language = value.stringAt(2),
            contentRating = value.stringAt(3),
            maxPlayers = value.stringAt(4)
        )
    }

    // Empty string when the list is missing or has no entry at the position
    private fun List<String>?.stringAt(pos: Int): String {
        // An out-of-range or negative position throws, and the throw is caught here.
        return try {
            this?.get(pos) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun fromHtmlString(htmlString: String): GameDetail? {
        val doc = zx.a_2.a(htmlString)
        // The only null result; every other missing part falls back to defaults.
        val mainElement = doc.M("main") ?: return null
        return GameDetail(
            banner = extractGameBanner(mainElement),
            editions = extractGameEditions(mainElement),
            legalInfo = extractGameLegalInfo(mainElement),
            specification = extractGameSpecification(mainElement)
        )
    }
}
