/*
 * Second function object whose invocation does nothing, for slots requiring a callback.
 */
package co.garrebex.fluttv.service.samsung

object PlayStateNoOp2 : () -> Unit {
    override fun invoke() {}
}
