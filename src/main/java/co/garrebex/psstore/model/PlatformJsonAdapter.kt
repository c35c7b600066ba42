/*
 * Converts Platform to and from JSON with Moshi's streaming API, using one Int adapter for id and
 * one String adapter shared by name and fullName. fromJson reads keys in any order into nullable
 * locals and skips unknown keys. It constructs the Platform only after the whole object is
 * consumed, so each field is checked at the end. toJson writes id, name and fullName in that fixed
 * order.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlatformJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Platform>() {
    /**
     * Positions 0, 1 and 2 map to the when branches below. Reordering this list without the
     * branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "fullName")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * The "name" argument only labels this adapter in Moshi's error messages; fullName reuses the
     * same adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(" + "Platform" + ")"

    override fun fromJson(reader: JsonReader): Platform {
        var id: Int? = null
        var name: String? = null
        var fullName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A duplicate key overwrites the earlier value, so the last occurrence wins.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> fullName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullName", "fullName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":4,"name":"x"} reads without error but throws missingProperty for fullName
        // here.
        return Platform(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            fullName = fullName ?: throw Util.missingProperty("fullName", "fullName", reader)
        )
    }

    /**
     * A null Platform throws rather than being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Platform?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("fullName")
        stringAdapter.toJson(writer, value_.fullName)
        writer.endObject()
    }
}
