/*
 * Converts Product objects to and from JSON objects through Moshi, reading keys into local
 * variables and then building a Product. Only platforms and currentPrices are tracked in a bit
 * mask. When both were read, Product's constructor is called directly; otherwise a constructor
 * taking a default mask is looked up by reflection, cached, and used so that Product supplies
 * their defaults. toJson writes all ten fields in a fixed order.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductJsonAdapter(moshi: Moshi) : JsonAdapter<Product>() {
    /**
     * The when branches in fromJson depend on each key's position in this list, so the list order
     * and the branch numbers must change together.
     */
    private val options = JsonReader.Options.of("id", "slug", "name", "image", "store", "dlc", "exclusive", "canSubscribe",
    "platforms", "currentPrices")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")
    /**
     * Every string field is required here, image included, so all four reads reject a null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "slug")
    private val storeAdapter: JsonAdapter<Store> = moshi.adapter(Store::class.java, emptySet(), "store")
    /**
     * The primitive Boolean adapter is used because dlc, exclusive and canSubscribe are all
     * required and must not be null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "dlc")
    private val listOfPlatformAdapter: JsonAdapter<List<Platform>> = moshi.adapter(Types.newParameterizedType(List::class.java, Platform::class.java), emptySet(),
        "platforms")
    private val listOfPriceAdapter: JsonAdapter<List<Price>> = moshi.adapter(Types.newParameterizedType(List::class.java, Price::class.java), emptySet(),
        "currentPrices")

    /**
     * Looked up the first time a read lacks platforms or currentPrices, then reused; volatile
     * makes the stored reference visible across threads.
     */
    @Volatile private var constructorRef: Constructor<Product>? = null

    override fun toString(): String {
        return buildString(29) {
            append("GeneratedJsonAdapter(")
            append("Product")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Product {
        reader.beginObject()
        // All bits start set; bit 8 is cleared when platforms is read and bit 9 when currentPrices
        // is read, and any bit still set at the end asks the constructor to use that parameter's
        // default.
        var mask = -1
        var id: Int? = null
        var slug: String? = null
        var name: String? = null
        var image: String? = null
        var store: Store? = null
        var dlc: Boolean? = null
        var exclusive: Boolean? = null
        var canSubscribe: Boolean? = null
        var platforms: List<Platform>? = null
        var currentPrices: List<Price>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped, so extra JSON fields have no
                    // effect on the result.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here with unexpectedNull; a key that is missing
                    // entirely fails after the loop with missingProperty.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
                }
                2 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                3 -> {
                    image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image", reader)
                }
                4 -> {
                    store = storeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("store", "store", reader)
                }
                5 -> {
                    dlc = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dlc", "dlc", reader)
                }
                6 -> {
                    exclusive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exclusive", "exclusive", reader)
                }
                7 -> {
                    canSubscribe = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canSubscribe", "canSubscribe", reader)
                }
                8 -> {
                    platforms = listOfPlatformAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("platforms", "platforms", reader)
                    // 0x100 is bit 8, the position of platforms among Product's constructor
                    // parameters.
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    currentPrices = listOfPriceAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currentPrices", "currentPrices", reader)
                    mask = mask and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffcff is -1 with bits 8 and 9 cleared, so it matches only when both lists were
        // read; if currentPrices is missing, the mask stays 0xfffffeff and the reflective
        // constructor is used.
        if (mask == 0xfffffcff.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Product(id ?: throw Util.missingProperty("id", "id", reader),
                slug ?: throw Util.missingProperty("slug", "slug", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                image ?: throw Util.missingProperty("image", "image", reader),
                store ?: throw Util.missingProperty("store", "store", reader),
                dlc ?: throw Util.missingProperty("dlc", "dlc", reader),
                exclusive ?: throw Util.missingProperty("exclusive", "exclusive", reader),
                canSubscribe ?: throw Util.missingProperty("canSubscribe", "canSubscribe", reader),
                platforms as List<Platform>, currentPrices as List<Price>)
        } else {
            @Suppress("UNCHECKED_CAST")
            var constructor = this.constructorRef
            if (constructor == null) {
                // The types must match Product's constructor with a default mask: ten properties
                // in order, an Int for the mask, then the marker type.
                constructor = Product::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, Store::class.java,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            }
            // A missing list is passed as null, and its set bit makes the constructor use the
            // default in its place; the final null fills the marker parameter.
            return constructor.newInstance(*arrayOf(id
                    ?: throw Util.missingProperty("id", "id", reader), slug
                    ?: throw Util.missingProperty("slug", "slug", reader), name
                    ?: throw Util.missingProperty("name", "name", reader), image
                    ?: throw Util.missingProperty("image", "image", reader), store
                    ?: throw Util.missingProperty("store", "store", reader), dlc
                    ?: throw Util.missingProperty("dlc", "dlc", reader), exclusive
                    ?: throw Util.missingProperty("exclusive", "exclusive", reader), canSubscribe
                    ?: throw Util.missingProperty("canSubscribe", "canSubscribe", reader), platforms,
                    currentPrices, mask, null))
        }
    }

    override fun toJson(writer: JsonWriter, value_: Product?) {
        if (value_ == null) {
            // A null Product cannot be written directly; wrapping the adapter with nullSafe
            // handles null values before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)

        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("image")
        stringAdapter.toJson(writer, value_.image)

        writer.name("store")
        storeAdapter.toJson(writer, value_.store)

        writer.name("dlc")
        booleanAdapter.toJson(writer, value_.dlc)

        writer.name("exclusive")
        booleanAdapter.toJson(writer, value_.exclusive)

        writer.name("canSubscribe")
        booleanAdapter.toJson(writer, value_.canSubscribe)

        writer.name("platforms")
        listOfPlatformAdapter.toJson(writer, value_.platforms)

        writer.name("currentPrices")
        listOfPriceAdapter.toJson(writer, value_.currentPrices)

        writer.endObject()
    }
}
