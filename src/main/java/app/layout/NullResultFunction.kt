/*
 * Returns null for every argument, whatever its type or value.
 */
package app.layout

import kotlin.jvm.functions.Function1

object NullResultFunction : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return null
    }
}
