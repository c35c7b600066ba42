/*
 * Converts between JSON objects and Publisher values with Moshi. fromJson matches each key against
 * options, reads its value through the int or string adapter, and builds the Publisher only after
 * the object is closed. toJson writes id, then name. Both fields must be present and non-null in
 * either direction.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PublisherJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Publisher>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(
        reader: JsonReader
    ): Publisher {
        var id: Int? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key; that key is
            // skipped along with its value. Keys may arrive in any order, and a repeated key keeps
            // its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
            }
        }
        reader.endObject()
        // A key absent from the whole object, as in {"id":3}, is caught here after the loop by
        // missingProperty, not inside it.
        return Publisher(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Publisher?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(31) {
            append("GeneratedJsonAdapter(")
            append("Publisher")
            append(')')
        }
    }
}
