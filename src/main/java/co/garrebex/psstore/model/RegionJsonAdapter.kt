/*
 * Converts between JSON objects and Region values with Moshi. While scanning keys, fromJson
 * collects each of the nine fields into a nullable local. It builds the Region only after the
 * object closes, so every field must appear with a non-null value. toJson writes all nine fields
 * in the same fixed order as options. The int, String and Boolean delegate adapters are created
 * once per instance and reused on every call.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Region>() {
    /**
     * The index positions in this list are the case numbers in fromJson, so slug is 1 and
     * hasPSPlusExtra is 8. Reordering this list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "slug", "fullName", "name", "currency", "countryCode",
        "languageCode", "hasStreamingGames", "hasPSPlusExtra")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * One String adapter serves all six string fields, and the one Boolean adapter below serves
     * both flags.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "slug")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hasStreamingGames")

    override fun fromJson(
        reader: JsonReader
    ): Region {
        // Nullable locals let the loop tell a field not yet seen from one already read. A JSON
        // null is rejected as soon as it is read, so null here always means the key was absent.
        var id: Int? = null
        var slug: String? = null
        var fullName: String? = null
        var name: String? = null
        var currency: String? = null
        var countryCode: String? = null
        var languageCode: String? = null
        var hasStreamingGames: Boolean? = null
        var hasPSPlusExtra: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys take the -1 branch. skipValue discards the whole value, including any
            // nested array or object, so the reader stays positioned on the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
                }
                2 -> {
                    fullName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullName", "fullName", reader)
                }
                3 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                4 -> {
                    currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency", "currency", reader)
                }
                5 -> {
                    countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode", "countryCode", reader)
                }
                6 -> {
                    languageCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("languageCode", "languageCode", reader)
                }
                7 -> {
                    // A JSON null for a flag throws via unexpectedNull instead of defaulting to
                    // false.
                    hasStreamingGames =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasStreamingGames", "hasStreamingGames", reader)
                }
                8 -> {
                    hasPSPlusExtra =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasPSPlusExtra", "hasPSPlusExtra", reader)
                }
            }
        }
        reader.endObject()
        // Missing fields are checked in declaration order. For example, {"id":1} alone reports
        // slug, the first absent field, and the remaining absent fields are never named.
        return Region(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
            fullName = fullName ?: throw Util.missingProperty("fullName", "fullName", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
            countryCode = countryCode ?: throw Util.missingProperty("countryCode", "countryCode", reader),
            languageCode = languageCode ?: throw Util.missingProperty("languageCode", "languageCode", reader),
            hasStreamingGames = hasStreamingGames ?: throw Util.missingProperty("hasStreamingGames", "hasStreamingGames", reader),
            hasPSPlusExtra = hasPSPlusExtra ?: throw Util.missingProperty("hasPSPlusExtra", "hasPSPlusExtra", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Region?
    ) {
        // This adapter cannot write a null Region directly. Wrapping it with nullSafe() makes null
        // come out as JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("fullName")
        stringAdapter.toJson(writer, value_.fullName)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("countryCode")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("languageCode")
        stringAdapter.toJson(writer, value_.languageCode)
        writer.name("hasStreamingGames")
        booleanAdapter.toJson(writer, value_.hasStreamingGames)
        writer.name("hasPSPlusExtra")
        booleanAdapter.toJson(writer, value_.hasPSPlusExtra)
        writer.endObject()
    }

    override fun toString(): String {
        // 28 is the exact length of the result: 21 characters for the prefix and its opening
        // parenthesis, 6 for Region, and 1 for the closing parenthesis.
        return buildString(28) {
            append("GeneratedJsonAdapter(")
            append("Region")
            append(')')
        }
    }
}
