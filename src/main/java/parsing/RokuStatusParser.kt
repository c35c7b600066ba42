package parsing

import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

/**
 * The Roku /query/media-player answer is XML (<player error="false" state="play"><position>1200
 * ms</position>...</player>). This gives it as JSON: each element becomes an object holding its
 * attributes and child elements; an element with only text becomes that text. Null for a body
 * that is not XML.
 */
class RokuStatusParser(private val source: RokuStatusSource) {
  /** The answer's text as read from the device. */
  class RokuStatusSource(val xml: String)

  val json: JSONObject?
    get() = try {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(source.xml))
        val root = JSONObject()
        val stack = ArrayList<Pair<String, JSONObject>>()
        val text = StringBuilder()
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    val node = JSONObject()
                    for (i in 0 until parser.attributeCount) {
                        node.put(parser.getAttributeName(i), parser.getAttributeValue(i))
                    }
                    stack.add(parser.name to node)
                    text.setLength(0)
                }
                XmlPullParser.TEXT -> text.append(parser.text)
                XmlPullParser.END_TAG -> {
                    val (name, node) = stack.removeAt(stack.size - 1)
                    val value: Any = if (node.length() == 0) text.toString().trim() else node
                    (if (stack.isEmpty()) root else stack.last().second).put(name, value)
                    text.setLength(0)
                }
            }
            event = parser.next()
        }
        root
    } catch (e: Exception) {
        null
    }
}
