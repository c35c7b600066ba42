/*
 * Reads and writes Device as JSON through Moshi, delegating each field to an adapter for its type.
 * fromJson collects fields into locals and tracks in a bit mask which of the two defaulted key
 * parameters appeared. It then builds the Device with its primary constructor, or, when a key was
 * absent, with the reflective defaults constructor, cached after first use. isBroadcast is no
 * constructor parameter, so it is set on the built instance afterwards.
 */
package controller.sony.playstation.remote.features.devices.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.remote.model.ConsoleModel
import java.lang.reflect.Constructor

class DeviceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Device>() {
  /**
   * These indexes 0 to 6 are the cases selectName returns below; an unrecognised name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type", "host",
      "rpRegistKey", "rpKey", "isBroadcast")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val typeAdapter: JsonAdapter<ConsoleModel> =
      moshi.adapter(ConsoleModel::class.java, emptySet(), "type")

  private val byteArrayAdapter: JsonAdapter<ByteArray?> =
      moshi.adapter(ByteArray::class.java, emptySet(), "rpRegistKey")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isBroadcast")

  /**
   * Volatile so a constructor found on one thread is seen by others; concurrent first calls just
   * repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Device>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Device").append(')') }

  override fun fromJson(reader: JsonReader): Device {
    var id: String? = null
    var name: String? = null
    var type: ConsoleModel? = null
    var host: String? = null
    var rpRegistKey: ByteArray? = null
    var rpKey: ByteArray? = null
    var isBroadcast: Boolean? = null
    // All bits start set, meaning "use the default"; reading field 4 or 5 clears bit 4 or 5.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        3 -> host = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("host", "host", reader)
        4 -> {
          // A JSON null key is accepted and still clears the bit, so an explicit null counts as
          // provided.
          rpRegistKey = byteArrayAdapter.fromJson(reader)
          mask = mask and (1 shl 4).inv()
        }
        5 -> {
          rpKey = byteArrayAdapter.fromJson(reader)
          mask = mask and (1 shl 5).inv()
        }
        6 -> isBroadcast = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBroadcast",
            "isBroadcast", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both defaulted parameters were read, so the primary constructor can be used
    if (mask == 0xffffffcf.toInt()) {
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (name == null) throw Util.missingProperty("name", "name", reader)
        if (type == null) throw Util.missingProperty("type", "type", reader)
        if (host == null) throw Util.missingProperty("host", "host", reader)
        return Device(
            id = id,
            name = name,
            type = type,
            host = host,
            rpRegistKey = rpRegistKey,
            rpKey = rpKey
        ).apply {
            // An absent isBroadcast keeps the initializer's value, true.
            this.isBroadcast = isBroadcast ?: this.isBroadcast
        }
    } else {
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Device> = constructorRef ?:
            Device::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                ConsoleModel::class.java, String::class.java, ByteArray::class.java,
                ByteArray::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }

        // Required fields are checked in argument order, so the first absent one among id, name,
        // type and host is reported.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            host ?: throw Util.missingProperty("host", "host", reader),
            rpRegistKey,
            rpKey,
            mask,
            null
        ).apply {
            this.isBroadcast = isBroadcast ?: this.isBroadcast
        }
    }
  }

  override fun toJson(writer: JsonWriter, value_: Device?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("host")
    stringAdapter.toJson(writer, value_.host)
    writer.name("rpRegistKey")
    byteArrayAdapter.toJson(writer, value_.rpRegistKey)
    writer.name("rpKey")
    byteArrayAdapter.toJson(writer, value_.rpKey)
    writer.name("isBroadcast")
    // isBroadcast is written even though it is not a constructor parameter, so fromJson can
    // restore it on a round trip.
    booleanAdapter.toJson(writer, value_.isBroadcast)
    writer.endObject()
  }
}
