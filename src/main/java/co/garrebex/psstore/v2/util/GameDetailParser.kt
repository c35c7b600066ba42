/*
 * Turns a game's product page HTML into GameDetail. fromHtmlString finds the main element and
 * passes it to four extractors, and each one looks up its own block by class: pdp-game-title,
 * pdp-background-image, pdp-cta, pdp-upsells, pdp-overview and pdp-info. When a block is missing,
 * the extractor returns "<<Unknown>>", an empty string, null or an empty list instead of failing.
 * Only a page without main returns null.
 */
package co.garrebex.psstore.v2.util

import co.garrebex.psstore.v2.model.GameBanner
import co.garrebex.psstore.v2.model.GameDetail
import co.garrebex.psstore.v2.model.GameEdition
import co.garrebex.psstore.v2.model.GameLegalInfo
import co.garrebex.psstore.v2.model.GameSpecification

import org.jsoup.nodes.Element

object GameDetailParser {
    private fun extractGameBanner(element: Element): GameBanner {
        val gameTitleElement = element.selectFirst("div.pdp-game-title")
        val backgroundElement = element.selectFirst("div.pdp-background-image")
        val ctaElement = element.selectFirst("div.pdp-cta")

        // "<<Unknown>>" appears only when the title block is missing; a title block with no h1
        // yields "".
        return GameBanner(
            // Texts of all h1 headers, separated by a single space
            title = gameTitleElement?.select("h1")?.let { headers ->
                buildString {
                    // Headers "Game" and "Deluxe" give "Game Deluxe", since a space is written
                    // only once the builder already holds text.
                    headers.forEach { header ->
                        if (isNotEmpty()) {
                            append(" ")
                        }
                        append(header.text())
                    }
                }
            } ?: "<<Unknown>>",
            imageUrl = (backgroundElement?.select("img")?.firstNotNullOfOrNull {
                // Uses the first img that has a src, then cuts off its query string; with none the
                // URL is "".
                if (it.hasAttr("src")) {
                    it.attr("src")
                } else {
                    null
                }
            } ?: "").substringBefore("?"),
            price = ctaElement?.selectFirst("span[data-qa^='mfeCtaMain']")?.text() ?: "",
            productTags = gameTitleElement?.select("span[data-qa^='mfe-game-title#productTag']")?.mapNotNull {
                // text() never returns null, so every matching tag span is kept, including empty
                // ones.
                it.text()
            } ?: emptyList()
        )
    }

    private fun extractGameEdition(element: Element?): GameEdition? {
        element ?: return null

        val title = element.selectFirst("h3")?.text() ?: "<<Unknown>>"
        // Features are the li items of any ul whose data-qa contains "#features".
        val rawHeightlights = element.select("ul[data-qa*='#features'] li")
        val price = element.selectFirst("span[data-qa*='#ctaWithPrice']")?.text()
        val image = element.selectFirst("img")?.attr("src")?.substringBefore("?")

        return GameEdition(
            editionName = title,
            imageUrl = image,
            price = price,
            features = rawHeightlights.mapNotNull { it.text() }
        )
    }

    private fun extractGameEditions(element: Element): List<GameEdition> {
        val upsellsElement = element.selectFirst("div.pdp-upsells") ?: return emptyList()

        // extractGameEdition returns null only for a null element, so each article produces one
        // edition.
        return upsellsElement.select("article").mapNotNull { extractGameEdition(it) }
    }

    private fun extractGameLegalInfo(element: Element): GameLegalInfo {
        // html() keeps the inner markup of the first paragraph rather than plain text.
        val overviewInfo = element.selectFirst("div.pdp-overview")?.selectFirst("p")?.html() ?: ""

        return GameLegalInfo(
            content = overviewInfo
        )
    }

    private fun extractGameSpecification(element: Element): GameSpecification {
        val informationElement = element.selectFirst("div.pdp-info")

        val informations = informationElement?.selectFirst("dl")
        val desc = informations?.select("dt")
        val value = informations?.select("dd")?.mapNotNull { it.text() }

        // The dd values are assigned by position alone, so the page must list platforms, release
        // date, publisher, genres and screen languages in that order.
        return GameSpecification(
            platforms = value.stringAt(0),
            releaseDate = value.stringAt(1),
            publisher = value.stringAt(2),
            genres = value.stringAt(3),
            screenLanguages = value.stringAt(4)
        )
    }

    // Empty string when the list is missing or has no entry at the position
    private fun List<String>?.stringAt(pos: Int): String {
        return try {
            // An index past the end throws IndexOutOfBoundsException, which is caught, so a short
            // list gives "" for the missing fields.
            this?.get(pos) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun fromHtmlString(htmlString: String): GameDetail? {
        val doc = org.jsoup.Jsoup.parse(htmlString)
        // Without a main element, the page yields no detail at all.
        val mainElement = doc.selectFirst("main") ?: return null
        return GameDetail(
            gameBanner = extractGameBanner(mainElement),
            gameEditions = extractGameEditions(mainElement),
            gameLegalInfo = extractGameLegalInfo(mainElement),
            gameSpecification = extractGameSpecification(mainElement)
        )
    }
}
