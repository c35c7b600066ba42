/*
 * Wraps a callback so invoking this object simply runs it.
 */
package app.music

class InvokeAudioLitCallback(val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
