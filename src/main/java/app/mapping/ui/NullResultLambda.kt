/*
 * Ignores its argument and always returns null, whatever the input.
 */
package app.mapping.ui

internal object NullResultLambda : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = null
}
