/*
 * Holds an email subject and HTML body, turns them into an ordered string map, and reads and
 * writes them with a hand-written kotlinx.serialization serializer. The serializer's descriptor
 * puts subject at index 0 and html at index 1. serialize writes them in that order, and
 * deserialize matches decoded indices to the same positions, so the descriptor, childSerializers,
 * serialize and deserialize must change together. UserFeedback uses this type as its optional
 * message element and nests toMap's result in its own map.
 */
package feedback

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/*
	subject:string,
	html:string
*/
@Serializable(with = EmailMessage.EmailMessageSerializer::class)
class EmailMessage(
	@SerialName("subject")
	private val subject: String,

	@SerialName("html")
	private val html: String)
{
	/**
	 * Keys match the serial names, and the LinkedHashMap keeps subject ahead of html when
	 * iterated.
	 */
	fun toMap(): LinkedHashMap<String, String> {
		return linkedMapOf(
			"subject" to subject,
			"html" to html
		)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is EmailMessage) return false
		if (subject != other.subject) return false
		if (html != other.html) return false
		return true
	}

	/**
	 * Uses the same two fields as equals, so equal messages hash equally, for example 31 *
	 * subject.hashCode() + html.hashCode(); Int overflow wraps silently.
	 */
	override fun hashCode(): Int {
		var result = subject.hashCode()
		result = 31 * result + html.hashCode()
		return result
	}

	/**
	 * The full HTML body is included, so the output grows with the message.
	 */
	override fun toString(): String = "EmailMessage(subject=$subject, html=$html)"

	@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
	internal object EmailMessageSerializer : GeneratedSerializer<EmailMessage> {
		/**
		 * Element order fixes indices 0 and 1 for serialize and deserialize; neither element is
		 * optional, so input missing either one fails to decode.
		 */
		override val descriptor = buildClassSerialDescriptor("controller.sony.playstation.remote.features.setting.model.EmailMessage") {
			element("subject", String.serializer().descriptor, isOptional = false)
			element("html", String.serializer().descriptor, isOptional = false)
		}

		/**
		 * Same order as the descriptor elements.
		 */
		override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

		/**
		 * Both elements are always written; endStructure must come after the last element.
		 */
		override fun serialize(encoder: Encoder, value: EmailMessage) {
			val e = encoder.beginStructure(descriptor)
			e.encodeStringElement(descriptor, 0, value.subject)
			e.encodeStringElement(descriptor, 1, value.html)
			e.endStructure(descriptor)
		}

		override fun deserialize(decoder: Decoder): EmailMessage {
			val dec = decoder.beginStructure(descriptor)
			// the answer is not used; elements are always read by index
			dec.decodeSequentially()
			var subject: String? = null
			var html: String? = null
			// Bit mask of decoded elements: 1 for subject, 2 for html; input carrying only subject
			// leaves seen = 1, so the required check below reports html missing.
			var seen = 0
			loop@ while (true) {
				when (val i = dec.decodeElementIndex(descriptor)) {
					CompositeDecoder.DECODE_DONE -> break@loop
					// A repeated key overwrites the earlier value, and its bit simply stays set.
					0 -> { subject = dec.decodeStringElement(descriptor, 0); seen = seen or 1 }
					1 -> { html = dec.decodeStringElement(descriptor, 1); seen = seen or 2 }
					else -> throw SerializationException("An unknown field for index $i")
				}
			}
			dec.endStructure(descriptor)
			// both elements are required
			if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
			// The !! cannot throw here, because both bits being set means both variables were
			// assigned.
			return EmailMessage(subject!!, html!!)
		}
	}
}
