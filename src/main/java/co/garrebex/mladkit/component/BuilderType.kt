/*
 * Lists the two builder kinds, layout or template, that a native ad builder configuration selects
 * between.
 */
package co.garrebex.mladkit.component

enum class BuilderType {
    LAYOUT,
    TEMPLATE
}
