/*
 * Converts Prices to and from a JSON object with total and prices keys, and hands the list to an
 * adapter for ArrayList of Price. fromJson records which keys it read in a bit mask. When both
 * keys appear, it calls the constructor directly. Otherwise it calls the reflective defaults
 * constructor, cached after first use, so a missing total becomes 0 and a missing prices a new
 * empty ArrayList, as Prices declares.
 */
package co.garrebex.psstore.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PricesJsonAdapter(moshi: Moshi) : JsonAdapter<Prices>() {
    private val options: JsonReader.Options
        = JsonReader.Options.of(
        "total",
        "prices",
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "total")
    /**
     * Built for the parameterized type ArrayList<Price>, so each element goes through the adapter
     * Moshi supplies for Price.
     */
    private val arrayListOfPriceAdapter: JsonAdapter<ArrayList<Price>> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Price::class.java), emptySet(),
        "prices")

    @Volatile
    private var constructorRef: Constructor<Prices>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Prices").append(')')
    }

    override fun fromJson(reader: JsonReader): Prices {
        var total0: Int? = 0
        // Starts null, unlike total0, because it maps to an object parameter; on the reflective
        // path an unread prices keeps its mask bit and the default list replaces the null.
        var prices0: ArrayList<Price>? = null
        // One bit per field; a cleared bit means the field was read from the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    total0 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total",
                        "total", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    prices0 = arrayListOfPriceAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("prices", "prices", reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()

        // All fields were present: call the primary constructor directly
        if (mask0 == -4) {
            return Prices (total = total0 ?: 0, prices = prices0 as ArrayList<Price>
            )
        }
        // Some fields were missing: let the defaults constructor fill them in according to the mask
        val localConstructor: Constructor<Prices> = this.constructorRef ?: Prices::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType, ArrayList::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        return localConstructor.newInstance(total0, prices0, mask0, null)
    }

    override fun toJson(writer: JsonWriter, prices: Prices?) {
        if (prices == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("total")
        intAdapter.toJson(writer, prices.total)
        writer.name("prices")
        arrayListOfPriceAdapter.toJson(writer, prices.prices)
        writer.endObject()
    }
}
