/*
 * Pairs a builder type with a layout id and an optional template style that defaults to null.
 */
package co.garrebex.mladkit.component

import co.garrebex.mladkit.view.template.NativeTemplateStyle

data class NativeAdBuilderConfig(
    val builderType: BuilderType,
    val layoutId: Int,
    val templateStyle: NativeTemplateStyle? = null
)
