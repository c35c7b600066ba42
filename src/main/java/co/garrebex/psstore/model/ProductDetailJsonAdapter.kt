/*
 * Converts ProductDetail objects to and from JSON objects through Moshi, handing each field to an
 * adapter for its own type. fromJson reads keys in any order into local variables and tracks, in a
 * bit mask, which of the seven list fields were present. If all seven were seen it calls the
 * ProductDetail constructor directly; otherwise it calls the constructor that takes a default
 * mask, found by reflection and cached in constructorRef. toJson writes every field under the same
 * key names in one fixed order.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every field adapter is fetched from moshi once, when the adapter is built, and reused on every
 * call; fields of the same Java type share one adapter, so currentPrices and minPrices both go
 * through listOfPriceAdapter.
 */
class ProductDetailJsonAdapter(moshi: Moshi) : JsonAdapter<ProductDetail>() {
    /**
     * selectName returns the position of a key in this list, and each branch in fromJson is tied
     * to that position, so adding or reordering a name shifts every later branch.
     */
    private val options = JsonReader.Options.of("id", "slug", "name", "description", "image", "release", "contentRating", "publisher", "contentType", "store", "maxNumberOfPlayers", "dlc", "exclusive", "canSubscribe", "active", "prices", "genres", "platforms", "media", "currentPrices", "minPrices", "screenLanguages", "spokenLanguages")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")
    /**
     * Both string adapters come from the same String lookup; a null result is rejected only by the
     * explicit throw checks on the required fields in fromJson.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "slug")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "contentRating")
    private val publisherAdapter: JsonAdapter<Publisher> = moshi.adapter(Publisher::class.java, emptySet(), "publisher")
    private val nullableContentTypeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java, emptySet(), "contentType")
    private val storeAdapter: JsonAdapter<Store> = moshi.adapter(Store::class.java, emptySet(), "store")
    private val nullableBooleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "dlc")
    private val nullablePriceAdapter: JsonAdapter<Price> = moshi.adapter(Price::class.java, emptySet(), "prices")
    private val listOfGenreAdapter: JsonAdapter<List<Genre>> = moshi.adapter(Types.newParameterizedType(List::class.java, Genre::class.java), emptySet(), "genres")
    private val listOfPlatformAdapter: JsonAdapter<List<Platform>> = moshi.adapter(Types.newParameterizedType(List::class.java, Platform::class.java), emptySet(), "platforms")
    private val listOfMediaAdapter: JsonAdapter<List<Media>> = moshi.adapter(Types.newParameterizedType(List::class.java, Media::class.java), emptySet(), "media")
    private val listOfPriceAdapter: JsonAdapter<List<Price>> = moshi.adapter(Types.newParameterizedType(List::class.java, Price::class.java), emptySet(), "currentPrices")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "screenLanguages")

    /**
     * Filled on the first read that is missing a list field and reused after that; volatile makes
     * the stored reference visible to other threads, though two threads racing may each look it up
     * once.
     */
    @Volatile private var constructorRef: Constructor<ProductDetail>? = null

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(")
            append("ProductDetail")
            append(')')
        }
    }

    /**
     * Explicit JSON nulls for required fields fail inside the loop with unexpectedNull, while keys
     * that never appear fail only after endObject, with missingProperty; if a key repeats, the
     * later value wins.
     */
    override fun fromJson(reader: JsonReader): ProductDetail {
        reader.beginObject()
        // Starts with every bit set; bits 16 to 22 stand for genres through spokenLanguages and
        // are cleared as each one is read, so a bit still set marks a field whose default should
        // be used.
        var mask = -1
        var id: Int? = null
        var slug: String? = null
        var name: String? = null
        var description: String? = null
        var image: String? = null
        var release: String? = null
        var contentRating: Int? = null
        var publisher: Publisher? = null
        var contentType: ContentType? = null
        var store: Store? = null
        var maxNumberOfPlayers: Int? = null
        var dlc: Boolean? = null
        var exclusive: Boolean? = null
        var canSubscribe: Boolean? = null
        var active: Boolean? = null
        var prices: Price? = null
        var genres: List<Genre>? = null
        var platforms: List<Platform>? = null
        var media: List<Media>? = null
        var currentPrices: List<Price>? = null
        var minPrices: List<Price>? = null
        var screenLanguages: List<String>? = null
        var spokenLanguages: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are skipped together with their values, so extra
                    // fields in the JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    // slug, image, contentRating, contentType and the remaining nullable fields
                    // are not tracked in mask, so a missing key is passed to the constructor as
                    // null.
                    slug = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                3 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                }
                4 -> {
                    image = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    release = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("release", "release", reader)
                }
                6 -> {
                    contentRating = nullableIntAdapter.fromJson(reader)
                }
                7 -> {
                    publisher = publisherAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publisher", "publisher", reader)
                }
                8 -> contentType = nullableContentTypeAdapter.fromJson(reader)
                9 -> {
                    store = storeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("store", "store", reader)
                }
                10 -> maxNumberOfPlayers = nullableIntAdapter.fromJson(reader)
                11 -> dlc = nullableBooleanAdapter.fromJson(reader)
                12 -> exclusive = nullableBooleanAdapter.fromJson(reader)
                13 -> canSubscribe = nullableBooleanAdapter.fromJson(reader)
                14 -> active = nullableBooleanAdapter.fromJson(reader)
                15 -> prices = nullablePriceAdapter.fromJson(reader)
                16 -> {
                    genres = listOfGenreAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("genres", "genres", reader)
                    // Bit 16 (0x00010000) is the position of genres among the constructor
                    // parameters; the bit is cleared only after a non-null list was read.
                    mask = mask and 0x00010000.inv()
                }
                17 -> {
                    platforms = listOfPlatformAdapter.fromJson(reader)
                    if (platforms == null) {
                        throw Util.unexpectedNull("platforms", "platforms", reader)
                    } else {
                        mask = mask and 0x00020000.inv()
                        // continue only returns to the hasNext check, which is also where the when
                        // would go next.
                        continue
                    }
                }
                18 -> {
                    media = listOfMediaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("media", "media", reader)
                    mask = mask and 0x00040000.inv()
                }
                19 -> {
                    currentPrices = listOfPriceAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currentPrices", "currentPrices", reader)
                    mask = mask and 0x00080000.inv()
                }
                20 -> {
                    minPrices = listOfPriceAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("minPrices", "minPrices", reader)
                    mask = mask and 0x00100000.inv()
                }
                21 -> {
                    screenLanguages = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("screenLanguages", "screenLanguages", reader)
                    mask = mask and 0x00200000.inv()
                }
                22 -> {
                    spokenLanguages = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("spokenLanguages", "spokenLanguages", reader)
                    mask = mask and 0x00400000.inv()
                }
            }
        }
        reader.endObject()
        // 0xff80ffff is -1 with bits 16 to 22 cleared, so it matches only when all seven list
        // fields were read; for example, with media missing, bit 18 stays set and the mask is
        // 0xff84ffff, which takes the reflective path.
        if (mask == 0xff80ffff.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ProductDetail(id ?: throw Util.missingProperty("id", "id", reader), slug,
                name ?: throw Util.missingProperty("name", "name", reader),
                description ?: throw Util.missingProperty("description", "description", reader), image,
                release ?: throw Util.missingProperty("release", "release", reader), contentRating,
                publisher ?: throw Util.missingProperty("publisher", "publisher", reader), contentType,
                store ?: throw Util.missingProperty("store", "store", reader), maxNumberOfPlayers, dlc, exclusive,
                canSubscribe, active, prices, genres as List<Genre>, platforms as List<Platform>,
                media as List<Media>, currentPrices as List<Price>, minPrices as List<Price>,
                screenLanguages as List<String>, spokenLanguages as List<String>)
        } else {
            // At least one list field is missing, so the constructor that takes a default mask is
            // used, letting ProductDetail fill in its own defaults for the parameters whose bits
            // are still set.
            @Suppress("UNCHECKED_CAST")
            var constructor = this.constructorRef
            if (constructor == null) {
                // The parameter types must match that constructor exactly: the 23 properties in
                // declaration order, then an Int for the mask, then the marker type.
                constructor = ProductDetail::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaObjectType, Publisher::class.java,
                    ContentType::class.java, Store::class.java, Int::class.javaObjectType,
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType, Price::class.java,
                    MutableList::class.java, List::class.java, List::class.java, MutableList::class.java,
                    MutableList::class.java, MutableList::class.java, MutableList::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            }
            // Missing list fields are passed as null and replaced by the constructor's defaults
            // because of their set bits; the trailing null fills the marker parameter.
            return constructor.newInstance(*arrayOf(id
                    ?: throw Util.missingProperty("id", "id", reader), slug, name
                    ?: throw Util.missingProperty("name", "name", reader), description
                    ?: throw Util.missingProperty("description", "description", reader), image, release
                    ?: throw Util.missingProperty("release", "release", reader), contentRating, publisher
                    ?: throw Util.missingProperty("publisher", "publisher", reader), contentType, store
                    ?: throw Util.missingProperty("store", "store", reader), maxNumberOfPlayers, dlc, exclusive,
                    canSubscribe, active, prices, genres, platforms, media, currentPrices,
                    minPrices, screenLanguages, spokenLanguages, mask, null))
        }
    }

    /**
     * A null value is rejected; callers that need to write null must wrap the adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: ProductDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as the options list, and every field is written, so
        // nullable fields go through their adapters even when they hold null.
        writer.name("id")
        intAdapter.toJson(writer, value_.id)

        writer.name("slug")
        nullableStringAdapter.toJson(writer, value_.slug)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("description")
        stringAdapter.toJson(writer, value_.description)

        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)

        writer.name("release")
        stringAdapter.toJson(writer, value_.release)

        writer.name("contentRating")
        nullableIntAdapter.toJson(writer, value_.contentRating)

        writer.name("publisher")
        publisherAdapter.toJson(writer, value_.publisher)

        writer.name("contentType")
        nullableContentTypeAdapter.toJson(writer, value_.contentType)

        writer.name("store")
        storeAdapter.toJson(writer, value_.store)

        writer.name("maxNumberOfPlayers")
        nullableIntAdapter.toJson(writer, value_.maxNumberOfPlayers)

        writer.name("dlc")
        nullableBooleanAdapter.toJson(writer, value_.dlc)

        writer.name("exclusive")
        nullableBooleanAdapter.toJson(writer, value_.exclusive)

        writer.name("canSubscribe")
        nullableBooleanAdapter.toJson(writer, value_.canSubscribe)

        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value_.active)

        writer.name("prices")
        nullablePriceAdapter.toJson(writer, value_.prices)

        writer.name("genres")
        listOfGenreAdapter.toJson(writer, value_.genres)

        writer.name("platforms")
        listOfPlatformAdapter.toJson(writer, value_.platforms)

        writer.name("media")
        listOfMediaAdapter.toJson(writer, value_.media)

        writer.name("currentPrices")
        listOfPriceAdapter.toJson(writer, value_.currentPrices)

        writer.name("minPrices")
        listOfPriceAdapter.toJson(writer, value_.minPrices)

        writer.name("screenLanguages")
        listOfStringAdapter.toJson(writer, value_.screenLanguages)

        writer.name("spokenLanguages")
        listOfStringAdapter.toJson(writer, value_.spokenLanguages)

        writer.endObject()
    }
}
