/*
 * Converts Page to and from JSON, handing each field to a sub-adapter obtained from the Moshi
 * instance: PageInfo's adapter and list adapters for Product and Aggregation elements. fromJson
 * collects fields in any order into nullable locals and then builds the Page. pageInfo is
 * mandatory, while the two lists fall back to empty. For any non-null Page, toJson writes all
 * three keys, with empty lists written as [].
 */
package co.garrebex.psstore.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Page>() {
    /**
     * Positions 0, 1 and 2 select the when branches in fromJson, so this order and those branches
     * must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pageInfo", "data",
            "aggregations")

    private val pageInfoAdapter: JsonAdapter<PageInfo> = moshi.adapter(PageInfo::class.java,
            emptySet(), "pageInfo")

    /**
     * The parameterized type carries the element type, so Moshi supplies a list adapter that
     * decodes each element with the Product adapter.
     */
    private val listOfProductAdapter: JsonAdapter<List<Product>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Product::class.java)
           ,
            emptySet(), "data")

    private val listOfAggregationAdapter: JsonAdapter<List<Aggregation>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            Aggregation::class.java), emptySet(), "aggregations")

    override fun toString(): String = "GeneratedJsonAdapter(" + "Page" + ")"

    override fun fromJson(reader: JsonReader): Page {
        var pageInfo: PageInfo? = null
        var data_: List<Product>? = null
        var aggregations: List<Aggregation>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pageInfo = pageInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageInfo", "pageInfo", reader)
                // An explicit "data": null still throws, even though an absent data key is
                // accepted and becomes an empty list.
                1 -> data_ = listOfProductAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                2 -> aggregations = listOfAggregationAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("aggregations", "aggregations", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown top-level keys are discarded with their whole value, and reading
                    // continues with the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"pageInfo":{...}} alone yields a Page with empty data and aggregations; a body
        // without pageInfo throws missingProperty.
        return Page(
            pageInfo = pageInfo ?: throw Util.missingProperty("pageInfo", "pageInfo", reader),
            data = data_ ?: emptyList(),
            aggregations = aggregations ?: emptyList()
        )
    }

    /**
     * This adapter refuses a null Page rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Page?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pageInfo")
        pageInfoAdapter.toJson(writer, value_.pageInfo)
        writer.name("data")
        listOfProductAdapter.toJson(writer, value_.data)
        writer.name("aggregations")
        listOfAggregationAdapter.toJson(writer, value_.aggregations)
        writer.endObject()
    }
}
