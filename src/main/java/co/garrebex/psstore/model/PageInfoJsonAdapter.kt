/*
 * Converts PageInfo to and from JSON through Moshi's streaming reader and writer. fromJson walks
 * the object's names, matches each against a prebuilt options table, and holds values in nullable
 * locals. It builds the PageInfo only after the whole object is read, so key order in the JSON
 * does not matter. toJson writes the three fields in a fixed order through one shared Int adapter.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PageInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageInfo>() {
    /**
     * Index order here must match the when branches in fromJson: 0 is currentPage, 1 is
     * totalPages, 2 is totalElements.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currentPage", "totalPages",
            "totalElements")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "currentPage")

    override fun toString(): String = "GeneratedJsonAdapter(" + "PageInfo" + ")"

    override fun fromJson(reader: JsonReader): PageInfo {
        var currentPage: Int? = null
        var totalPages: Int? = null
        var totalElements: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a present key fails here with unexpectedNull; a missing key
                // fails later with missingProperty instead.
                0 -> currentPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentPage", "currentPage", reader)
                1 -> totalPages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPages", "totalPages", reader)
                2 -> totalElements = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalElements", "totalElements", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader on the next name, so extra keys,
                    // even nested objects, are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"currentPage":1,"totalPages":3} reads without error but throws missingProperty
        // for totalElements here. A repeated key keeps its last value.
        return PageInfo(
            currentPage = currentPage ?: throw Util.missingProperty("currentPage", "currentPage", reader),
            totalPages = totalPages ?: throw Util.missingProperty("totalPages", "totalPages", reader),
            totalElements = totalElements ?: throw Util.missingProperty("totalElements", "totalElements", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PageInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentPage")
        intAdapter.toJson(writer, value_.currentPage)
        writer.name("totalPages")
        intAdapter.toJson(writer, value_.totalPages)
        writer.name("totalElements")
        intAdapter.toJson(writer, value_.totalElements)
        writer.endObject()
    }
}
