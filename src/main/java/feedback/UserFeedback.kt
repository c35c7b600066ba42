/*
 * Holds a feedback record (content, rating, device details, user type, timestamp, email and
 * optional recipient and message), turns it into an ordered map with toMap, and reads and writes
 * it with a hand-written kotlinx.serialization serializer. Callers outside the class use the
 * secondary constructor; deserialize uses the private nine-argument one. The descriptor assigns
 * indices 0 to 8, and childSerializers, serialize and deserialize all rely on that order. The
 * device values go through a contextual serializer for Any with no fallback, so the format's
 * serializers module must register one for Any.
 */
package feedback

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = UserFeedback.UserFeedbackSerializer::class)
class UserFeedback private constructor(
	@SerialName("id")
	private val id: String,
	@SerialName("content")
	private val content: String,
	@SerialName("rate")
	private val rate: Int,
	@SerialName("device")
	private val device: Map<String, Any>,
	@SerialName("userType")
	private val userType: String,
	@SerialName("createdTime")
	private val createdTime: String,
	@SerialName("email")
	private val email: String,
	@SerialName("to")
	private val to: String?,
	@SerialName("message")
	private val message: EmailMessage?
) {
	/**
	 * Fixes userType to "Support" and to to a fixed recipient address. Taking a LinkedHashMap
	 * keeps device entries in insertion order.
	 */
	constructor(
		id: String,
		content: String,
		rate: Int,
		device: LinkedHashMap<String, Any>,
		createdTime: String,
		email: String,
		message: EmailMessage?
	) : this(id, content, rate, device, "Support", createdTime, email, "support@app.example", message)

	/**
	 * The seven required fields always appear first; to and message are added only when non-null,
	 * with message nested as EmailMessage.toMap. A record built by the secondary constructor with
	 * a null message therefore yields 8 entries.
	 */
	fun toMap(): LinkedHashMap<String, Any> {
		return linkedMapOf<String, Any>(
			"id" to id,
			"content" to content,
			"rate" to rate,
			"device" to device,
			"userType" to userType,
			"createdTime" to createdTime,
			"email" to email,
		).apply {
			to?.let {put("to", it)}
			message?.let { put("message", it.toMap())}
		}
	}

	/**
	 * Compares id, content, rate, device, userType and createdTime; email, to and message do not
	 * affect the result.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is UserFeedback) return false
		if (id != other.id
			|| content != other.content
			|| rate != other.rate
			|| device != other.device
			|| userType != other.userType
			|| createdTime != other.createdTime
			) return false
		return true
	}

	/**
	 * Combines the same six fields as equals so that equal objects hash equally; a change to
	 * either method needs the same change in the other.
	 */
	override fun hashCode() = (((((((id.hashCode() * 31 + content.hashCode()) * 31 + rate) * 31 + device.hashCode()) * 31 + userType.hashCode()) * 31 + createdTime.hashCode())))


	override fun toString(): String =
		"UserFeedback(id=$id, content=$content, rate=$rate, device=$device, userType=$userType, createdTime=$createdTime)"


	@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
	internal object UserFeedbackSerializer : GeneratedSerializer<UserFeedback> {
		/**
		 * Elements 0 to 6 are required; to and message are optional, so they may be absent from
		 * encoded input.
		 */
		override val descriptor = buildClassSerialDescriptor("controller.sony.playstation.remote.features.setting.model.UserFeedback") {
			element("id", String.serializer().descriptor, isOptional = false)
			element("content", String.serializer().descriptor, isOptional = false)
			element("rate", Int.serializer().descriptor, isOptional = false)
			// The map serializer here must match the one used in childSerializers, serialize and
			// deserialize.
			element("device", MapSerializer(String.serializer(), ContextualSerializer(Any::class, null, emptyArray())).descriptor, isOptional = false)
			element("userType", String.serializer().descriptor, isOptional = false)
			element("createdTime", String.serializer().descriptor, isOptional = false)
			element("email", String.serializer().descriptor, isOptional = false)
			element("to", String.serializer().nullable.descriptor, isOptional = true)
			element("message", EmailMessage.serializer().nullable.descriptor, isOptional = true)
		}

		override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
			String.serializer(),
			String.serializer(),
			Int.serializer(),
			MapSerializer(String.serializer(), ContextualSerializer(Any::class, null, emptyArray())),
			String.serializer(),
			String.serializer(),
			String.serializer(),
			String.serializer().nullable,
			EmailMessage.serializer().nullable
		)

		/**
		 * Writes the seven required elements unconditionally and in index order.
		 */
		override fun serialize(encoder: Encoder, value: UserFeedback) {
			val e = encoder.beginStructure(descriptor)
			e.encodeStringElement(descriptor, index = 0, value.id)
			e.encodeStringElement(descriptor, index = 1, value.content)
			e.encodeIntElement(descriptor, index = 2, value.rate)
			e.encodeSerializableElement(descriptor, index = 3, MapSerializer(String.serializer(), ContextualSerializer(Any::class, null, emptyArray())), value.device)
			e.encodeStringElement(descriptor, index =  4, value.userType)
			e.encodeStringElement(descriptor, index =  5, value.createdTime)
			e.encodeStringElement(descriptor, index = 6, value.email)
			// to is written when non-null or when the format asks to encode defaults; with
			// defaults off, a null to is left out entirely. message follows the same rule.
			if (e.shouldEncodeElementDefault(descriptor, index = 7) || value.to != null) e.encodeNullableSerializableElement(descriptor, index = 7, String.serializer(), value.to)
			if (e.shouldEncodeElementDefault(descriptor, index = 8) || value.message != null) e.encodeNullableSerializableElement(descriptor, index = 8, EmailMessage.serializer(), value.message)
			e.endStructure(descriptor)
		}

		override fun deserialize(decoder: Decoder): UserFeedback {
			val dec = decoder.beginStructure(descriptor)
			// the answer is not used; elements are always read by index
			dec.decodeSequentially()
			var id: String? = null
			var content: String? = null
			// An Int cannot start as null, so 0 is a placeholder; the 0x4 bit check below
			// guarantees a real value was read.
			var rate: Int = 0
			var device: Map<String, Any>? = null
			var userType: String? = null
			var createdTime: String? = null
			var email: String? = null
			var to: String? = null
			var message: EmailMessage? = null
			// Bit i is set when index i is decoded, and 0x7f covers indices 0 to 6. Input without
			// email leaves seen at 0x3f, so the check throws.
			var seen = 0
			loop@ while (true) {
				when (val i = dec.decodeElementIndex(descriptor)) {
					CompositeDecoder.DECODE_DONE -> break@loop
					0 -> { id = dec.decodeStringElement(descriptor, 0); seen = seen or 0x1 }
					1 -> { content = dec.decodeStringElement(descriptor, 1); seen = seen or 0x2 }
					2 -> { rate = dec.decodeIntElement(descriptor, 2); seen = seen or 0x4 }
					// The current device is passed as the previous value, which a format may use
					// when the element appears more than once.
					3 -> { device = dec.decodeSerializableElement(descriptor, 3, MapSerializer(String.serializer(), ContextualSerializer(Any::class, null, emptyArray())), device); seen = seen or 0x8 }
					4 -> { userType = dec.decodeStringElement(descriptor, 4); seen = seen or 0x10 }
					5 -> { createdTime = dec.decodeStringElement(descriptor, 5); seen = seen or 0x20 }
					6 -> { email = dec.decodeStringElement(descriptor, 6); seen = seen or 0x40 }
					7 -> { to = dec.decodeNullableSerializableElement(descriptor, 7, String.serializer(), to); seen = seen or 0x80 }
					8 -> { message = dec.decodeNullableSerializableElement(descriptor, 8, EmailMessage.serializer(), message); seen = seen or 0x100 }
					else -> throw SerializationException("An unknown field for index $i")
				}
			}
			dec.endStructure(descriptor)
			// the first seven elements are required, "to" and "message" stay null when absent
			if ((seen and 0x7f) != 0x7f) throwMissingFieldException(seen, 0x7f, descriptor)
			// The !! calls cannot throw, because the mask check proved that every required
			// variable was assigned.
			return UserFeedback(id!!, content!!, rate, device!!, userType!!, createdTime!!, email!!, to, message)
		}
	}
}
