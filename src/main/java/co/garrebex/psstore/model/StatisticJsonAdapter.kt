/*
 * Converts Statistic to and from a JSON object with Moshi, writing all eight fields in a fixed
 * order. All four lists go through one shared List<Product> adapter, and all four counts go
 * through one Int adapter. While reading, a bit mask records which keys appeared. If every key was
 * present, the primary constructor is called directly. Otherwise a cached reflective constructor
 * lets Kotlin fill the absent fields with their defaults.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StatisticJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Statistic>() {
  /**
   * Each index here matches a when branch in fromJson, and index n owns bit n of the mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("freePreview", "newFreeCount",
      "discountPreview", "newDiscountCount", "psPlusPreview", "newPsPlusCount",
      "allProductsPreview", "newAllProductsCount")

  private val listOfProductAdapter: JsonAdapter<List<Product>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Product::class.java), emptySet(),
      "freePreview")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "newFreeCount")

  /**
   * Caches the default-filling constructor after its first lookup. Volatile makes a write from one
   * thread visible to the others, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Statistic>? = null

  override fun fromJson(reader: JsonReader): Statistic {
    var localFreePreview: List<Product>? = null
    // Counts start at 0 rather than null because the reflective constructor takes primitive ints
    // and cannot accept null. The value is ignored whenever its mask bit stays set.
    var localNewFreeCount: Int? = 0
    var localDiscountPreview: List<Product>? = null
    var localNewDiscountCount: Int? = 0
    var localPsPlusPreview: List<Product>? = null
    var localNewPsPlusCount: Int? = 0
    var localAllProductsPreview: List<Product>? = null
    var localNewAllProductsCount: Int? = 0
    // Each cleared bit marks a parameter that was read from the JSON
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null here fails at once instead of falling back to the default; only a
            // missing key gets the default.
            localFreePreview = listOfProductAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("freePreview", "freePreview", reader)
            // Clears bit 0. If the same key appears twice, the last value wins and the mask does
            // not change again.
            mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
            localNewFreeCount = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("newFreeCount", "newFreeCount",
                reader)
            mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
            localDiscountPreview = listOfProductAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("discountPreview", "discountPreview", reader)
            mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
            localNewDiscountCount = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("newDiscountCount", "newDiscountCount", reader)
            mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
            localPsPlusPreview = listOfProductAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("psPlusPreview", "psPlusPreview", reader)
            mask = mask and 0xffffffef.toInt()
        }
        5 -> {
            localNewPsPlusCount = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("newPsPlusCount", "newPsPlusCount", reader)
            mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
            localAllProductsPreview = listOfProductAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("allProductsPreview", "allProductsPreview", reader)
            mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
            localNewAllProductsCount = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("newAllProductsCount", "newAllProductsCount", reader)
            // Bit 7 is the highest bit used, so once all eight keys are read the low byte of the
            // mask is zero.
            mask = mask and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // This fails unless the reader is at the end of the object, so every value must have been
    // consumed by the loop above.
    reader.endObject()

    // For example, an object with only freePreview and newFreeCount leaves the mask at 0xfffffffc.
    // This test then fails, and the reflective path fills the other six fields with defaults.
    return if (mask == 0xffffff00.toInt()) {
      // All parameters with defaults are set, call primary constructor directly
      @Suppress("UNCHECKED_CAST")
      Statistic(
          freePreview = localFreePreview as List<Product>,
          newFreeCount = localNewFreeCount!!,
          discountPreview = localDiscountPreview as List<Product>,
          newDiscountCount = localNewDiscountCount!!,
          psPlusPreview = localPsPlusPreview as List<Product>,
          newPsPlusCount = localNewPsPlusCount!!,
          allProductsPreview = localAllProductsPreview as List<Product>,
          newAllProductsCount = localNewAllProductsCount!!
      )
    } else {
      // Reflectively invoke constructor, as at least one parameter has a default value
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Statistic> = this.constructorRef ?:
          Statistic::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Stores the constructor so that later objects with missing keys skip the reflective
            // lookup.
            this.constructorRef = it
          }
      // The set bits of the mask tell the constructor which arguments to replace with their
      // defaults.
      localConstructor.newInstance(
          /* freePreview = */ localFreePreview,
          /* newFreeCount = */ localNewFreeCount,
          /* discountPreview = */ localDiscountPreview,
          /* newDiscountCount = */ localNewDiscountCount,
          /* psPlusPreview = */ localPsPlusPreview,
          /* newPsPlusCount = */ localNewPsPlusCount,
          /* allProductsPreview = */ localAllProductsPreview,
          /* newAllProductsCount = */ localNewAllProductsCount,
          /* mask = */ mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(
    writer: JsonWriter,
    value: Statistic?
  ) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written, including empty lists and zero counts, so the output always carries
    // all eight keys.
    writer.beginObject()
    writer.name("freePreview")
    listOfProductAdapter.toJson(writer, value.freePreview)
    writer.name("newFreeCount")
    intAdapter.toJson(writer, value.newFreeCount)
    writer.name("discountPreview")
    listOfProductAdapter.toJson(writer, value.discountPreview)
    writer.name("newDiscountCount")
    intAdapter.toJson(writer, value.newDiscountCount)
    writer.name("psPlusPreview")
    listOfProductAdapter.toJson(writer, value.psPlusPreview)
    writer.name("newPsPlusCount")
    intAdapter.toJson(writer, value.newPsPlusCount)
    writer.name("allProductsPreview")
    listOfProductAdapter.toJson(writer, value.allProductsPreview)
    writer.name("newAllProductsCount")
    intAdapter.toJson(writer, value.newAllProductsCount)
    writer.endObject()
  }

  /**
   * The capacity of 31 is the exact length of the returned text.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Statistic").append(')') }
}
