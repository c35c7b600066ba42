/*
 * Converts Price to and from a JSON object with seven keys, using one Moshi adapter per value
 * type. fromJson stores each value it reads in a local and clears that key's bit in a mask. If
 * every key appeared, it calls Price's constructor directly. Otherwise it passes the mask to the
 * Kotlin defaults constructor, which it finds by reflection once and then caches. toJson writes
 * all seven keys in a fixed order.
 */
package co.garrebex.psstore.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PriceJsonAdapter(moshi: Moshi) : JsonAdapter<Price>() {
    /**
     * Key order sets the index selectName returns; index n picks a when branch and clears bit 1
     * shl n, so reordering breaks both.
     */
    private val options: JsonReader.Options
        = JsonReader.Options.of(
        "baseValue",
        "value",
        "discountInPercent",
        "discount",
        "date",
        "min",
        "subscriptionType",
    )
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "baseValue")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "discountInPercent")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "discount")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "date")
    /**
     * Here a JSON null is kept as a null subscriptionType instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "subscriptionType")

    /**
     * Set on the first call that meets a missing key; concurrent first calls may each do the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Price>? = null

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Price").append(')')
    }

    override fun fromJson(reader: JsonReader): Price {
        // Primitive-typed locals start non-null because newInstance cannot pass null into a
        // primitive parameter.
        var baseValue0: Double? = 0.0
        var value0: Double? = 0.0
        var discountInPercent0: Int? = 0
        var discount0: Boolean? = false
        var date0: String? = null
        var min0: Boolean? = false
        var subscriptionType0: String? = null
        // One bit per field; a cleared bit means the field was read from the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their value, so extra JSON fields
            // are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null field fails here rather than keeping the starting
                    // value.
                    baseValue0 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("baseValue",
                        "baseValue", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    value0 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                        "value", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    discountInPercent0 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("discountInPercent",
                        "discountInPercent", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    discount0 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("discount",
                        "discount", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    date0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                        "date", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    min0 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min",
                        "min", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    // A null value still counts as present and clears its bit.
                    subscriptionType0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()

        // All fields were present: call the primary constructor directly
        if (mask0 == -128) {
            return Price(baseValue = baseValue0 ?: 0.0,
                value = value0 ?: 0.0, discountInPercent = discountInPercent0 ?: 0,
                discount = discount0 ?: false, date = date0 as String, min = min0 ?: false,
                subscriptionType = subscriptionType0)
        }
        // Some fields were missing: let the defaults constructor fill them in according to the mask
        val localConstructor: Constructor<Price> = this.constructorRef ?: Price::class.java.getDeclaredConstructor(
            Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // Arguments follow the looked-up signature: the seven fields, then the mask, then null for
        // the DefaultConstructorMarker.
        return localConstructor.newInstance(baseValue0, value0, discountInPercent0, discount0, date0, min0,
            subscriptionType0, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Price?) {
        // Callers that need null output wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("baseValue")
        doubleAdapter.toJson(writer, value_.baseValue)
        writer.name("value")
        doubleAdapter.toJson(writer, value_.value)
        writer.name("discountInPercent")
        intAdapter.toJson(writer, value_.discountInPercent)
        writer.name("discount")
        booleanAdapter.toJson(writer, value_.discount)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("min")
        booleanAdapter.toJson(writer, value_.min)
        writer.name("subscriptionType")
        // The key is written even for a null subscriptionType; the writer decides how the null
        // appears.
        nullableStringAdapter.toJson(writer, value_.subscriptionType)
        writer.endObject()
    }
}
