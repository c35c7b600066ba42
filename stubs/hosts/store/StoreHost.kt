/*
 * Stand-in for the console's online store, which can't be had here: a small HTTP server on
 * 127.0.0.1 that serves, from the catalogue file beside it (catalogue.json), the store's web pages
 * that co.garrebex.psstore.v2's parsers read (latest, collections, deals, category lists by page,
 * keyword search, game detail) and the v1 JSON API that co.garrebex.psstore.network reads
 * (products with filter and paging, product detail, store statistics, go-links). It filters and
 * pages the catalogue for real, and a plain picture for each image link it hands out. Point
 * psstore.web.url and psstore.api.url at [url].
 */
package hosts.store

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Locale
import javax.imageio.ImageIO

/**
 * Serves a catalogue file over HTTP on a free loopback port. The file is parsed once into regions,
 * categories and games, and every request goes through answer, which splits the path and picks a
 * handler by its segments. Web pages are HTML strings built from sections, tiles, rows and grids.
 * The v1 API returns JSON built by productJson, storeJson and priceJson. Image links point back at
 * picture, which draws each PNG when asked. Every discounted price comes from finalPrice, so pages
 * and API agree. Construct it, then call start before any request; stop ends it.
 */
class StoreHost(catalogueFile: File) {
    /**
     * The catalogue is read once, so later edits to the file are not seen; a missing regions,
     * categories or games array throws here.
     */
    private val catalogue = JSONObject(catalogueFile.readText())
    private val regions = catalogue.getJSONArray("regions").objects()
    private val categories = catalogue.getJSONArray("categories").objects()
    private val games = catalogue.getJSONArray("games").objects()
    /**
     * Port 0 lets the system pick a free port, and the socket is bound at once, so url is valid
     * even before start.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): StoreHost = apply {
        // One context for "/" catches every path; closing in finally ends the exchange even when a
        // handler throws, for example on a catalogue entry lacking a key.
        server.createContext("/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
        server.start()
    }

    /**
     * Stops at once, without waiting for exchanges still in progress.
     */
    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        // Splitting the raw path before decoding keeps an encoded slash inside its segment;
        // "/en-us/search/god%20of" gives ["en-us", "search", "god of"], and URLDecoder also turns
        // "+" into a space.
        val path = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, "UTF-8") }
        // Only values are decoded, not keys; pairs without "=" are dropped, and a key given twice
        // keeps its last value.
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        // The image name is the path without ".png"; the "?w=320" query that image links carry is
        // ignored.
        if (path.size == 2 && path[0] == "images") return picture(exchange, path[1].removeSuffix(".png"))
        // Decides the Content-Type of the answer, including a 404, so an unmatched API path gets
        // "Not found" as JSON type.
        val api = path.firstOrNull() == "api"
        // Order matters: "go" and the API paths are tried before the region check, since their
        // first segment is not a region code.
        val body: String? = when {
            // "/go/<id>" redirects to the concept page in the game's first listed region; an
            // unknown id falls through to a 404.
            path.size == 2 && path[0] == "go" -> game("id", path[1])?.let { g ->
                exchange.responseHeaders.add("Location", "$url/${g.getJSONArray("regions").getString(0)}/concept/${g.getString("concept")}")
                // A length of -1 sends no body; the return skips the 200/404 answer below, and the
                // finally in start closes the exchange.
                exchange.sendResponseHeaders(302, -1)
                return
            }
            api && path.size == 2 && path[1] == "products" -> products(query).toString()
            // Matches the game by its "id" as text; an unknown id gives null and so a 404.
            api && path.size == 3 && path[1] == "products" -> game("id", path[2])?.let { productDetail(it).toString() }
            // A store id that is not a number becomes -1; a store not found gives an empty object
            // with status 200, not a 404.
            api && path.size == 4 && path[1] == "stores" && path[3] == "statistic" -> statistic(path[2].toIntOrNull() ?: -1).toString()
            // Every web page needs a known region code as its first segment; any other path,
            // including an unmatched "/api/..." one, is a 404.
            path.size < 2 || region(path[0]) == null -> null
            path[1] == "pages" && path.getOrNull(2) == "latest" -> latestPage(path[0])
            path[1] == "pages" && path.getOrNull(2) == "collections" -> collectionsPage(path[0])
            path[1] == "pages" && path.getOrNull(2) == "deals" -> dealsPage(path[0])
            // The page number is optional: "/en-us/category/action" (the "See all" link of a row)
            // and a non-numeric number both give page 1.
            path[1] == "category" && path.size in 3..4 -> categoryPage(path[0], path[2], path.getOrNull(3)?.toIntOrNull() ?: 1)
            path[1] == "search" && path.size == 3 -> searchPage(path[0], path[2])
            (path[1] == "concept" || path[1] == "product") && path.size == 3 ->
                game(if (path[1] == "concept") "concept" else "id", path[2])?.takeIf { inRegion(it, path[0]) }?.let { detailPage(path[0], it) }
            else -> null
        }
        // The length is that of the UTF-8 bytes, not of the string, so names with non-ASCII
        // letters are sent whole.
        val bytes = (body ?: "Not found").toByteArray()
        exchange.responseHeaders.add("Content-Type", if (api) "application/json; charset=utf-8" else "text/html; charset=utf-8")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** A plain picture for an image link, coloured after its name; a category's carries the category's name. */
    private fun picture(exchange: HttpExchange, name: String) {
        val image = BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        // floorMod keeps the hue in 0..359 even when the product is negative or wraps, and the
        // same name always gets the same colour.
        g.color = Color.getHSBColor(Math.floorMod(name.hashCode() * 37, 360) / 360f, 0.5f, 0.6f)
        g.fillRect(0, 0, 320, 320)
        // The name is drawn only for "deals" or a known category; others stay a plain square.
        if (name.startsWith("category-")) categoryName(name.removePrefix("category-"))?.let { text ->
            g.color = Color.WHITE
            g.font = Font(Font.SANS_SERIF, Font.BOLD, 30)
            // Centred by its measured width on a 320-pixel square; a name wider than that gets a
            // negative x and is cut at both sides.
            g.drawString(text, (320 - g.fontMetrics.stringWidth(text)) / 2, 170)
        }
        // The PNG is encoded into memory first so its exact length can be sent in the headers.
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    // The catalogue

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }
    private fun JSONArray.strings() = (0 until length()).map { getString(it) }
    private fun region(code: String) = regions.firstOrNull { it.getString("code") == code }
    /**
     * Compares as text, so a numeric id 101 matches the path segment "101"; every game must have
     * the key, else get throws.
     */
    private fun game(key: String, value: String) = games.firstOrNull { it.get(key).toString() == value }
    private fun inRegion(game: JSONObject, region: String) = region in game.getJSONArray("regions").strings()
    /**
     * Keeps catalogue order, which every list and page below inherits unless it sorts.
     */
    private fun gamesIn(region: String) = games.filter { inRegion(it, region) }

    /** "deals" holds the discounted games; any other id the games that name it. */
    private fun gamesOf(region: String, categoryId: String) = gamesIn(region).filter {
        // Tiles, rows and pages all use this, so "deals" works as a category id although it is not
        // in the categories array.
        if (categoryId == "deals") it.getInt("discount") > 0 else categoryId in it.getJSONArray("categories").strings()
    }

    /**
     * Null for an id that is neither "deals" nor listed, which categoryPage turns into a 404.
     */
    private fun categoryName(id: String) =
        if (id == "deals") "All Deals" else categories.firstOrNull { it.getString("id") == id }?.getString("name")

    /**
     * Rounds to whole cents: 59.99 at 25 percent off gives 4499.25, rounded to 4499, then 44.99. A
     * discount of 100 gives 0.0. Editions pass their own price but take the game's discount.
     */
    private fun finalPrice(game: JSONObject, price: Double = game.getDouble("price")) =
        Math.round(price * (100 - game.getInt("discount"))) / 100.0

    /**
     * The symbol goes before the amount, always with a dot and two decimals, so "$" and 44.99 give
     * "$44.99"; the region must exist, which the routing in answer ensures.
     */
    private fun money(region: String, value: Double) = region(region)!!.getString("symbol") + String.format(Locale.US, "%.2f", value)

    // The web pages

    private fun esc(text: String) = text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")

    /**
     * Links point back at this server, so picture answers them.
     */
    private fun image(name: String) = "$url/images/$name.png?w=320"

    /**
     * Only the title is escaped; callers escape the text inside content themselves.
     */
    private fun page(title: String, content: String) =
        "<!DOCTYPE html><html><head><title>${esc(title)}</title></head><body><main>$content</main></body></html>"

    private fun section(index: Int, inner: String) = "<div data-qa-view-index=\"$index\" class=\"psw-m-t-6\">$inner</div>"

    /**
     * The meta JSON holds the concept, name and shown price; it is escaped because its quotes
     * would end the attribute.
     */
    private fun gameTile(region: String, game: JSONObject): String {
        val meta = JSONObject().put("id", game.getString("concept")).put("name", game.getString("name"))
            .put("price", money(region, finalPrice(game)))
        return "<li><a class=\"psw-link\" href=\"/$region/concept/${game.getString("concept")}\" data-telemetry-meta=\"${esc(meta.toString())}\">" +
            "<img class=\"psw-blur\" src=\"${image("game-" + game.getString("concept"))}\"><span>${esc(game.getString("name"))}</span></a></li>"
    }

    /** Tiles link to a category's first page, "/<region>/category/<id>/1". */
    private fun categoryTile(region: String, id: String): String {
        // Ids passed here come from usedCategories, so the name exists and the !! below holds.
        val meta = JSONObject().put("name", categoryName(id))
        return "<li><a href=\"/$region/category/$id/1\" data-telemetry-meta=\"${esc(meta.toString())}\">" +
            "<img src=\"${image("category-$id")}\"><span>${esc(categoryName(id)!!)}</span></a></li>"
    }

    /**
     * Each tile links to page 1 of its category; gameRow, below, links to the category without a
     * page number, which answer also reads as page 1.
     */
    private fun tiles(index: Int, title: String, region: String, ids: List<String>) =
        section(index, "<h2>${esc(title)}</h2><ul>" + ids.joinToString("") { categoryTile(region, it) } + "</ul>")

    /** A row of games under a header whose link, "/<region>/category/<id>", lists them all. */
    private fun gameRow(index: Int, region: String, id: String, list: List<JSONObject>) =
        section(index, "<header><h2>${esc(categoryName(id)!!)}</h2><a href=\"/$region/category/$id\">See all</a></header><ul>" +
            list.joinToString("") { gameTile(region, it) } + "</ul>")

    /**
     * Categories in catalogue order that have at least one game in the region, so no page shows an
     * empty row or tile.
     */
    private fun usedCategories(region: String) = categories.map { it.getString("id") }.filter { gamesOf(region, it).isNotEmpty() }

    private fun latestPage(region: String): String {
        // The app reads every section of this page as games, the first one as its pager.
        return page("Latest", usedCategories(region).mapIndexed { i, id -> gameRow(i, region, id, gamesOf(region, id)) }.joinToString(""))
    }

    /**
     * Section indices run 0 (header), 1 (category tiles), 2 to ids.size+1 (one row per category),
     * then ids.size+2 and +3, so no two sections share an index.
     */
    private fun collectionsPage(region: String): String {
        val ids = usedCategories(region)
        val header = section(0, "<img src=\"${image("collections")}\"><h2>Collections</h2><p>Games picked for you</p>" +
            "<a href=\"/$region/category/top-sellers/1\">See the top sellers</a>")
        val rows = ids.mapIndexed { i, id -> gameRow(i + 2, region, id, gamesOf(region, id)) }.joinToString("")
        // Rounds up, so the first tile list gets the larger half: 5 categories split into 3 and 2.
        val half = (ids.size + 1) / 2
        return page("Collections", header + tiles(1, "Categories", region, ids) + rows +
            tiles(ids.size + 2, "Popular categories", region, ids.take(half)) +
            tiles(ids.size + 3, "More categories", region, ids.drop(half)))
    }

    private fun dealsPage(region: String): String {
        val deals = gamesOf(region, "deals")
        // Categories that have at least one discounted game; the check is by object identity,
        // which holds because both lists hold the same objects from games.
        val ids = usedCategories(region).filter { id -> deals.any { it in gamesOf(region, id) } }
        return page("Deals", tiles(0, "Deals by category", region, ids) +
            section(1, "<header><h2>Featuring</h2></header><ul>" +
                deals.sortedByDescending { it.getInt("discount") }.take(4).joinToString("") { gameTile(region, it) } + "</ul>") +
            gameRow(2, region, "deals", deals) + tiles(3, "See More", region, usedCategories(region)))
    }

    private fun gameGrid(region: String, title: String, list: List<JSONObject>) = page(title, "<h1>${esc(title)}</h1>" +
        "<ul class=\"psw-grid-list psw-l-grid\">" + list.joinToString("") { gameTile(region, it) } + "</ul>")

    /** A category's games, [PAGE_SIZE] a page; a page past the end lists none. */
    private fun categoryPage(region: String, id: String, number: Int): String? {
        // Pages count from 1; 0 and negatives give the first page. With 10 games, page 3 drops 8
        // and shows 2, and page 4 shows none but still answers 200.
        val name = categoryName(id) ?: return null
        return gameGrid(region, name, gamesOf(region, id).drop((number - 1).coerceAtLeast(0) * PAGE_SIZE).take(PAGE_SIZE))
    }

    /**
     * The key is trimmed and matched case-insensitively against names; a blank key matches every
     * game in the region.
     */
    private fun searchPage(region: String, key: String) =
        gameGrid(region, "Results for \"$key\"", gamesIn(region).filter { it.getString("name").contains(key.trim(), ignoreCase = true) })

    private fun detailPage(region: String, game: JSONObject): String {
        val platforms = game.getJSONArray("platforms").strings()
        // Each edition gets its own index in the data-qa attribute, and its price is the edition's
        // price with the game's discount.
        val editions = game.getJSONArray("editions").objects().mapIndexed { i, edition ->
            "<article><img src=\"${image("edition-${game.getString("concept")}-$i")}\"><h3>${esc(edition.getString("name"))}</h3>" +
                "<ul data-qa=\"mfe-upsell#productEdition$i#features\">" +
                edition.getJSONArray("features").strings().joinToString("") { "<li>${esc(it)}</li>" } + "</ul>" +
                "<span data-qa=\"mfe-upsell#productEdition$i#ctaWithPrice#offer0#finalPrice\">${money(region, finalPrice(game, edition.getDouble("price")))}</span></article>"
        }.joinToString("")
        // Screen languages come from the region, not the game, so every game in a region shows the
        // same one.
        val info = listOf("Platform" to platforms.joinToString(", "), "Release" to game.getString("release"),
            "Publisher" to game.getString("publisher"), "Genres" to game.getJSONArray("genres").strings().joinToString(", "),
            "Screen languages" to region(region)!!.getString("language"))
        return page(game.getString("name"),
            "<div class=\"pdp-background-image\"><img src=\"${image("game-" + game.getString("concept"))}\"></div>" +
            "<div class=\"pdp-game-title\"><h1>${esc(game.getString("name"))}</h1>" +
            platforms.mapIndexed { i, p -> "<span data-qa=\"mfe-game-title#productTag$i\">$p</span>" }.joinToString("") + "</div>" +
            "<div class=\"pdp-cta\"><span data-qa=\"mfeCtaMain#offer0#finalPrice\">${money(region, finalPrice(game))}</span></div>" +
            "<div class=\"pdp-upsells\">$editions</div>" +
            "<div class=\"pdp-overview\"><p>${esc(game.getString("name"))} &copy; ${esc(game.getString("publisher"))}.<br>All rights reserved.</p></div>" +
            "<div class=\"pdp-info\"><dl>" + info.joinToString("") { "<dt>${it.first}:</dt><dd>${esc(it.second)}</dd>" } + "</dl></div>")
    }

    // The v1 API

    private fun regionOfStore(storeId: Int) = regions.firstOrNull { it.getInt("storeId") == storeId }

    /**
     * The nested region object repeats the store's fields, but there "currency" is the currency
     * code, while at the top level it is the symbol and the code is "currencyCode".
     */
    private fun storeJson(region: JSONObject): JSONObject {
        val regionJson = JSONObject().put("id", region.getInt("storeId")).put("slug", region.getString("code"))
            .put("fullName", region.getString("name")).put("name", region.getString("countryCode"))
            .put("currency", region.getString("currency")).put("countryCode", region.getString("countryCode"))
            .put("languageCode", region.getString("language")).put("hasStreamingGames", false).put("hasPSPlusExtra", false)
        return JSONObject().put("id", region.getInt("storeId")).put("name", region.getString("countryCode"))
            .put("fullName", region.getString("name")).put("slug", region.getString("code"))
            .put("currencyCode", region.getString("currency")).put("currency", region.getString("symbol"))
            .put("countryCode", region.getString("countryCode")).put("languageCode", region.getString("language"))
            .put("currencyBefore", true).put("hasStreamingGames", false).put("hasPSPlusExtra", false).put("region", regionJson)
    }

    /**
     * baseValue is the price before the discount and value the price after it; "discount" is true
     * for any discount above 0.
     */
    private fun priceJson(game: JSONObject) = JSONObject().put("baseValue", game.getDouble("price")).put("value", finalPrice(game))
        .put("discountInPercent", game.getInt("discount")).put("discount", game.getInt("discount") > 0)
        .put("date", game.getString("release")).put("min", false)

    /**
     * Ids are positions in this game's list, starting at 1, so the same platform can have
     * different ids in different games; "PS5" becomes "PlayStation 5".
     */
    private fun platformsJson(game: JSONObject) = JSONArray(game.getJSONArray("platforms").strings().mapIndexed { i, p ->
        JSONObject().put("id", i + 1).put("name", p).put("fullName", "PlayStation " + p.removePrefix("PS"))
    })

    /**
     * The slug lowercases the name and turns each run of other characters into one dash: "God of
     * War: Ragnarök" gives "god-of-war-ragnar-k". A game counts as exclusive when it lists exactly
     * one platform.
     */
    private fun productJson(game: JSONObject, region: JSONObject) = JSONObject().put("id", game.getInt("id"))
        .put("slug", game.getString("name").lowercase().replace(Regex("[^a-z0-9]+"), "-")).put("name", game.getString("name"))
        .put("image", image("game-" + game.getString("concept"))).put("store", storeJson(region)).put("dlc", game.getBoolean("dlc"))
        .put("exclusive", game.getJSONArray("platforms").length() == 1).put("canSubscribe", false)
        .put("platforms", platformsJson(game)).put("currentPrices", JSONArray().put(priceJson(game)))

    /**
     * Products of the store [storeId], filtered ("discount": discounted ones; dlc; a name query),
     * sorted (name, price or discount; asc or desc) and cut into pages of [PAGE_SIZE], counted from 0.
     */
    private fun products(query: Map<String, String>): JSONObject {
        // A missing, non-numeric or unknown store id gives no region and an empty list, so the
        // region!! below never runs on a null.
        val region = regionOfStore(query["storeId"]?.toIntOrNull() ?: -1)
        var list = region?.let { r -> gamesIn(r.getString("code")) } ?: emptyList()
        if (query["filterStrategy"] == "discount") list = list.filter { it.getInt("discount") > 0 }
        // String.toBoolean is true only for "true" in any case; any other value keeps just the
        // games that are not DLC.
        query["dlc"]?.let { dlc -> list = list.filter { it.getBoolean("dlc") == dlc.toBoolean() } }
        query["query"]?.takeIf { it.isNotBlank() }?.let { q -> list = list.filter { it.getString("name").contains(q.trim(), ignoreCase = true) } }
        // An unknown or missing sort keeps catalogue order; sortedBy is stable, so ties keep it
        // too.
        when (query["sort"]) {
            "name" -> list = list.sortedBy { it.getString("name") }
            "price" -> list = list.sortedBy { finalPrice(it) }
            "discount" -> list = list.sortedBy { it.getInt("discount") }
        }
        // Reverses after sorting, so "desc" with no sort gives the catalogue backwards.
        if (query["direction"] == "desc") list = list.reversed()
        val number = query["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        // Rounds up: 9 games give (9 + 3) / 4 = 3 pages, and 0 games 0 pages; a page past the end
        // returns empty data.
        val pages = (list.size + PAGE_SIZE - 1) / PAGE_SIZE
        return JSONObject()
            .put("pageInfo", JSONObject().put("currentPage", number).put("totalPages", pages).put("totalElements", list.size))
            .put("data", JSONArray(list.drop(number * PAGE_SIZE).take(PAGE_SIZE).map { productJson(it, region!!) }))
            .put("aggregations", JSONArray())
    }

    private fun productDetail(game: JSONObject): JSONObject {
        // Uses the first region in catalogue order that carries the game; a game in no listed
        // region makes first throw.
        val region = regions.first { inRegion(game, it.getString("code")) }
        val genres = game.getJSONArray("genres").strings()
        // The publisher id is the name's hash modulo 1000 made positive, so it lies in 0..999 and
        // is the same for every game of that publisher; content rating and player count are fixed.
        return productJson(game, region).put("description", "${game.getString("name")}: " + genres.joinToString(", ") + ".")
            .put("release", game.getString("release")).put("contentRating", 12)
            .put("publisher", JSONObject().put("id", Math.abs(game.getString("publisher").hashCode() % 1000)).put("name", game.getString("publisher")))
            .put("contentType", JSONObject().put("id", if (game.getBoolean("dlc")) 2 else 1).put("name", if (game.getBoolean("dlc")) "Add-on" else "Full Game"))
            .put("maxNumberOfPlayers", 4).put("active", true).put("prices", priceJson(game))
            .put("genres", JSONArray(genres.mapIndexed { i, g -> JSONObject().put("id", i + 1).put("name", g) }))
            .put("media", JSONArray().put(JSONObject().put("role", "SCREENSHOT").put("url", image("shot-" + game.getString("concept")))))
            .put("minPrices", JSONArray().put(priceJson(game))).put("screenLanguages", JSONArray().put(region.getString("language")))
            .put("spokenLanguages", JSONArray().put(region.getString("language")))
    }

    private fun statistic(storeId: Int): JSONObject {
        val region = regionOfStore(storeId) ?: return JSONObject()
        val list = gamesIn(region.getString("code"))
        // Free means a final price of 0.0, so a game at 100 percent off counts as free.
        val free = list.filter { finalPrice(it) == 0.0 }
        val discounted = list.filter { it.getInt("discount") > 0 }
        // Previews hold at most PAGE_SIZE products, while the counts beside them give the full
        // totals.
        fun preview(games: List<JSONObject>) = JSONArray(games.take(PAGE_SIZE).map { productJson(it, region) })
        return JSONObject().put("freePreview", preview(free)).put("newFreeCount", free.size)
            .put("discountPreview", preview(discounted)).put("newDiscountCount", discounted.size)
            .put("psPlusPreview", JSONArray()).put("newPsPlusCount", 0)
            .put("allProductsPreview", preview(list)).put("newAllProductsCount", list.size)
    }

    companion object {
        /**
         * Shared by category pages, API pages and statistic previews, so changing it changes all
         * three.
         */
        const val PAGE_SIZE = 4
    }
}
