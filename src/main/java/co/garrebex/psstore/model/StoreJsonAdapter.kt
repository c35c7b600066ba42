/*
 * Converts Store objects to and from JSON objects with Moshi, using one adapter per value type
 * taken from the supplied Moshi instance. Reading walks the object's keys once, matches each
 * against a fixed name list, stores the value in a local and clears that key's bit in a mask.
 * After the object closes, the mask decides whether the plain constructor or a cached reflective
 * defaults constructor builds the result. Writing emits all twelve keys in a fixed order through
 * the same value adapters.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class StoreJsonAdapter(moshi: Moshi) : JsonAdapter<Store>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the when
     * branches 0 to 11 and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id",
            "name",
            "fullName",
            "slug",
            "currencyCode",
            "currency",
            "countryCode",
        "languageCode",
            "currencyBefore",
        "hasStreamingGames",
        "hasPSPlusExtra",
        "region"
    )

    /**
     * The boxed Integer type is requested so that the adapter deals in Int? values that can be
     * null rather than primitive ints.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, kotlin.collections.emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "name")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, kotlin.collections.emptySet(), "currencyBefore")

    private val nullableRegionAdapter: JsonAdapter<Region?> =
        moshi.adapter(Region::class.java, kotlin.collections.emptySet(), "region")

    /**
     * Caches the reflective constructor after its first lookup so later reads skip
     * getDeclaredConstructor; being volatile, a reference written by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<Store>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Store)"

    /**
     * Expects the reader positioned at a JSON object and consumes it completely, including its
     * closing brace.
     */
    override fun fromJson(reader: JsonReader): Store {
        return reader.run {
            var id: Int? = null
            var name: String? = null
            var fullName: String? = null
            var slug: String? = null
            var currencyCode: String? = null
            var currency: String? = null
            var countryCode: String? = null
            var languageCode: String? = null
            var currencyBefore: Boolean? = null
            var hasStreamingGames: Boolean? = null
            var hasPSPlusExtra: Boolean? = null
            var region: Region? = null
            // Starts with all 32 bits set; each key found clears its bit, so a set bit among the
            // low twelve marks a property absent from the JSON. With only id and name present,
            // mask ends as 0xfffffffc, leaving bits 2 to 11 set for the other ten properties.
            var mask = -1
            beginObject()
            while (hasNext()) {
                // A key repeated in the input is read again and overwrites the earlier value; its
                // bit is simply cleared a second time.
                when (selectName(options)) {
                    0 -> {
                        id = nullableIntAdapter.fromJson(reader)
                        mask = mask.and(1.inv())
                    }
                    1 -> {
                        name = nullableStringAdapter.fromJson(reader)
                        mask = mask.and(2.inv())
                    }
                    2 -> {
                        fullName = nullableStringAdapter.fromJson(reader)
                        mask = mask.and(4.inv())
                    }
                    3 -> {
                        slug = nullableStringAdapter.fromJson(reader)
                        mask = mask.and(8.inv())
                    }
                    4 -> {
                        currencyCode = nullableStringAdapter.fromJson(reader)
                        mask = mask.and(0x10.inv())
                    }
                    5 -> {
                        currency = nullableStringAdapter.fromJson(reader)
                        mask = mask.and(0x20.inv())
                    }
                    6 -> {
                        countryCode = nullableStringAdapter.fromJson(reader)
                        mask = mask.and(0x40.inv())
                    }
                    7 -> {
                        languageCode = nullableStringAdapter.fromJson(reader)
                        mask = mask.and(0x80.inv())
                    }
                    8 -> {
                        currencyBefore = nullableBooleanAdapter.fromJson(reader)
                        mask = mask.and(0x100.inv())
                    }
                    9 -> {
                        hasStreamingGames = nullableBooleanAdapter.fromJson(reader)
                        mask = mask.and(0x200.inv())
                    }
                    10 -> {
                        hasPSPlusExtra = nullableBooleanAdapter.fromJson(reader)
                        mask = mask.and(0x400.inv())
                    }
                    11 -> {
                        region = nullableRegionAdapter.fromJson(reader)
                        mask = mask.and(0x800.inv())
                    }
                    -1 -> {
                        // Keys not in the options list are dropped together with their whole
                        // value, nested objects included, so extra fields never cause a failure.
                        skipName()
                        skipValue()
                    }
                }
            }
            // Must run before building the result so a malformed or unclosed object fails here
            // instead of yielding a Store.
            endObject()
            // Every property was present: call the primary constructor directly;
            // otherwise let the synthetic defaults constructor fill in the missing ones.
            if (mask == 0xfffff000.toInt()) {
                Store(
                    id = id,
                    name = name,
                    fullName = fullName,
                    slug = slug,
                    currencyCode = currencyCode,
                    currency = currency,
                    countryCode = countryCode,
                    languageCode = languageCode,
                    currencyBefore = currencyBefore,
                    hasStreamingGames = hasStreamingGames,
                    hasPSPlusExtra = hasPSPlusExtra,
                    region = region
                )
            } else {
                // Looks up the constructor that takes the twelve properties plus an int mask and a
                // DefaultConstructorMarker; any change to Store's parameter list or types must be
                // mirrored in this type list.
                val localConstructor = constructorRef ?: Store::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Region::class.java,
                    Int::class.javaPrimitiveType,
                    kotlin.jvm.internal.DefaultConstructorMarker::class.java
                ).also { constructorRef = it }
                // The mask is passed unchanged, so the constructor substitutes each property's
                // default wherever its bit is still set; the trailing null fills the marker
                // parameter.
                localConstructor.newInstance(
                    id, name, fullName, slug, currencyCode, currency, countryCode, languageCode,
                    currencyBefore, hasStreamingGames, hasPSPlusExtra, region, mask, null
                )
            }
        }
    }

    /**
     * Writes all twelve keys in a fixed order regardless of which values are null; whether a null
     * value appears in the output is left to the writer's own null settings.
     */
    override fun toJson(writer: JsonWriter, store: Store?) {
        // Only a non-null Store can be written here; a null argument throws, as the message says,
        // unless this adapter is wrapped with nullSafe().
        if (store == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            // Key names are written literally here and must stay equal to the options list and the
            // @Json names for output to read back in.
            writer.name("id")
            nullableIntAdapter.toJson(this, store.id)
            writer.name("name")
            nullableStringAdapter.toJson(this, store.name)
            writer.name("fullName")
            nullableStringAdapter.toJson(this, store.fullName)
            writer.name("slug")
            nullableStringAdapter.toJson(this, store.slug)
            writer.name("currencyCode")
            nullableStringAdapter.toJson(this, store.currencyCode)
            writer.name("currency")
            nullableStringAdapter.toJson(this, store.currency)
            writer.name("countryCode")
            nullableStringAdapter.toJson(this, store.countryCode)
            writer.name("languageCode")
            nullableStringAdapter.toJson(this, store.languageCode)
            writer.name("currencyBefore")
            nullableBooleanAdapter.toJson(this, store.currencyBefore)
            writer.name("hasStreamingGames")
            nullableBooleanAdapter.toJson(this, store.hasStreamingGames)
            writer.name("hasPSPlusExtra")
            nullableBooleanAdapter.toJson(this, store.hasPSPlusExtra)
            writer.name("region")
            nullableRegionAdapter.toJson(this, store.region)
            endObject()
        }
    }
}
